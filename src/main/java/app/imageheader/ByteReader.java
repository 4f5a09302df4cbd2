package app.imageheader;

import java.io.IOException;

/** Reads the bytes of an image header, most significant byte first. */
public interface ByteReader {
    int readBigEndianShort() throws IOException;

    short readByte() throws IOException;

    long skip(long byteCount) throws IOException;

    int readIntoBuffer(int byteCount, byte[] buffer) throws IOException;
}
