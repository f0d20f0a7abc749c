package app.leads;

/**
 * A file name paired with its bytes. The array reference is stored as passed.
 */
public final class FileData {
    public final byte[] data;
    public final String name;

    public FileData(String str, byte[] bArr) {
        this.name = str;
        this.data = bArr;
    }
}
