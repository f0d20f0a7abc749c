package app.leads;

/**
* A file name together with the file's bytes
*/
public final class DocumentUpload {
	/**
	 * Keeps the caller's array itself, not a copy.
	 */
	public final byte[] data;
	public final String name;

	public DocumentUpload(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
}
