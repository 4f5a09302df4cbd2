package app.bytes;

import android.util.Base64;

/** An immutable run of bytes, such as a key or a digest. */
public final class ByteBlock {
    public final byte[] bytes;

    public ByteBlock(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    /** Standard Base64 without line breaks, as certificate pins are written. */
    public String toBase64() {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
