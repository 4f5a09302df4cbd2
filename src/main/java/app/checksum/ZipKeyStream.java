/*
 * Implements the key stream of the traditional PKWARE ZIP cipher: updateKeys folds each byte into
 * three keys, and nextByte derives the next stream byte from the third key.
 */
package app.checksum;

public final class ZipKeyStream {
    
    public final static int[] CRC_TABLE = new int[256];

    public final int[] keys = new int[3];

    static {
        // Fills the standard reflected CRC-32 table (polynomial 0xEDB88320), with one entry per
        // byte value.
        for (int i = 0; i < 256; i++) {
            int r = i;
            for (int j = 0; j < 8; j++) {
                if ((r & 1) == 1) {
                    r = (r >>> 1) ^ 0xedb88320;
                } else {
                    r >>>= 1;
                }
            }
            CRC_TABLE[i] = r;
        }
    }

    public final byte nextByte() {
        final int lTmp = keys[2] | 2;
        return (byte) (lTmp * (lTmp ^ 1) >>> 8);
    }

    public final void updateKeys(final byte pByte) {
        keys[0] = (CRC_TABLE[(keys[0] ^ pByte) & 0xff] ^ (keys[0] >>> 8));
        // keys[1] takes the low byte of keys[0] and then steps a linear congruential generator.
        keys[1] = (keys[1] + (keys[0] & 0xff)) * 134775813 + 1;
        keys[2] = (CRC_TABLE[(keys[2] ^ (byte) (keys[1] >> 24)) & 0xff] ^ (keys[2] >>> 8));
    }
}
