package decode;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class MarkableBufferedStream extends BufferedInputStream {
    public MarkableBufferedStream(InputStream in, int size) {
        super(in, size);
    }

    public byte[] getBuffer() {
        return buf;
    }

    public int getMarkLimit() {
        return marklimit;
    }

    public void setMarkLimit(int markLimit) {
        marklimit = markLimit;
    }
}
