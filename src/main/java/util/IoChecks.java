package util;

/**
 * Argument checks for buffer reads and writes.
 */
public final class IoChecks {

    /** Fails unless `byteCount` bytes from `offset` lie within a buffer of `size` bytes. */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
