package app.zip;

/** Where a zip file's central directory starts and how long it is, read from its end record. */
public final class CentralDirectory {
    public final int kind;
    public long offset;
    public long size;

    public CentralDirectory(int kind) {
        this.kind = kind;
    }
}
