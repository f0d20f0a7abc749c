/*
 * Pairs a name with a byte array, stored as passed and not copied.
 */
package app.leads;

public final class FileData {
    public final byte[] data;
    public final String name;

    public FileData(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
