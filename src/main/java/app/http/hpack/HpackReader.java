/*
 * Decodes HPACK header data from a frame source. readInteger parses prefix-coded integers, and
 * readByteString reads a length-prefixed string that may be Huffman-coded. getHeaderName resolves
 * an index against the static table first and then against a dynamic table of inserted entries.
 * The dynamic table lives in the array table and is filled from the high end downward, so the
 * newest entry sits at headIndex + 1 and the oldest at the last slot. insertEntry keeps tableSize
 * within instantSettingsMaxTableSize by evicting the oldest entries through evictEntries.
 */
package app.http.hpack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okio.RealBufferedSource;
import okio.ByteString;
import huffman.HuffmanNode;

public final class HpackReader {
    /**
     * Every entry passed to insertEntry, in order, including ones too large to be kept in the
     * dynamic table.
     */
    public final ArrayList entries = new ArrayList();
    public final RealBufferedSource source;
    public HeaderEntry[] table = new HeaderEntry[8];
    /**
     * Next free slot: entries occupy headIndex + 1 through table.length - 1, and -1 means the
     * array is full.
     */
    public int headIndex = 7;
    public int entryCount = 0;
    public int tableSize = 0;
    public int maxTableSize = 4096;
    public int instantSettingsMaxTableSize = 4096;

    public HpackReader(FrameSource _source) {
        source = new RealBufferedSource(_source);
    }

    /**
     * Frees at least amt size units by dropping entries from the oldest end and returns how many
     * it dropped. A non-positive amt drops none. Example: length 8, headIndex 4, sizes 40, 50, 60
     * in slots 5 to 7 and amt 70: slot 7 leaves 10, slot 6 leaves -40, so 2 are evicted.
     */
    public int evictEntries(int amt) {
        int entriesToEvict = 0;
        if (amt > 0) {
            for(int j = this.table.length - 1; j >= this.headIndex && amt > 0; --j) {
                amt -= this.table[j].size;
                tableSize -= this.table[j].size;
                --this.entryCount;
                ++entriesToEvict;
            }

            // Moves the surviving entryCount entries up by the number evicted, so they end at the
            // last slot again; in the example, slot 5 moves to slot 7 and headIndex becomes 6.
            System.arraycopy(this.table, this.headIndex + 1, this.table, this.headIndex + 1 + entriesToEvict, this.entryCount);
            this.headIndex += entriesToEvict;
        }

        return entriesToEvict;
    }

    public ByteString getHeaderName(int index) throws IOException {
        // Indexes are zero-based here: 0 through staticTable.length - 1 hit the static table, and
        // the next index is the newest dynamic entry.
        if (index >= 0 && index <= HpackTables.staticTable.length - 1) {
            return HpackTables.staticTable[index].name;
        } else {
            // With a static table of length S, index S maps to headIndex + 1 (the newest entry),
            // and S + 1 maps to the one before it.
            int headerTableIndex = this.headIndex + 1 + (index - HpackTables.staticTable.length);
            if (headerTableIndex >= 0 && headerTableIndex < this.table.length) {
                return this.table[headerTableIndex].name;
            } else {
                // The message reports the index plus one.
                throw new IOException("Header index too large " + (index + 1));
            }
        }
    }

    public void insertEntry(HeaderEntry itemr) {
        this.entries.add(itemr);
        int delta = itemr.size;
        // An entry larger than the whole limit empties the table and is not stored, though it was
        // still added to entries above.
        if (delta > this.instantSettingsMaxTableSize) {
            Arrays.fill(this.table, (Object)null);
            this.headIndex = this.table.length - 1;
            this.entryCount = 0;
            this.tableSize = 0;
        } else {
            // Passes only the excess over the limit; when the new entry already fits, the amount
            // is not positive and nothing is evicted.
            this.evictEntries(this.tableSize + delta - this.instantSettingsMaxTableSize);
            // Growth only happens when every slot is taken, so the old array fills slots 0 to
            // length - 1. Copying it into the upper half of a doubled array keeps the order, and
            // the first free slot becomes old length - 1.
            if (this.entryCount + 1 > this.table.length) {
                HeaderEntry[] biggerTable = new HeaderEntry[this.table.length * 2];
                System.arraycopy(this.table, 0, biggerTable, this.table.length, this.table.length);
                this.headIndex = this.table.length - 1;
                this.table = biggerTable;
            }

            // Stores at the current free slot, then moves headIndex down one slot, ready for the
            // next entry.
            int index = this.headIndex--;
            this.table[index] = itemr;
            ++this.entryCount;
            this.tableSize += delta;
        }

    }

    /**
     * Adds in long arithmetic so a result above Integer.MAX_VALUE is rejected instead of wrapping
     * negative.
     */
    private static int checkedSum(int base, long addend) {
        long sum = (long) base + addend;
        if (sum > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HPACK integer too large");
        }
        return (int) sum;
    }

    public ByteString readByteString() throws IOException {
        byte firstByte = this.source.readByte();
        // The high bit of the first byte flags Huffman coding; the low seven bits begin the
        // length.
        boolean huffmanDecode = (firstByte & 128) == 128;
        int length = this.readInteger(firstByte & 255, 127);
        if (huffmanDecode) {
            RealBufferedSource source = this.source;
            HuffmanDecoder huffmanDecoder = HuffmanDecoder.INSTANCE;
            // okio's require throws EOFException if fewer than length bytes can be buffered, so
            // the buffer read below gets the whole string.
            source.require((long)length);
            byte[] data = this.source.getBuffer().readByteArray((long)length);
            HuffmanNode root = huffmanDecoder.root;
            int accumulatedBits = 0;
            int accumulatedBitCount = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            HuffmanNode node = root;

            // Each byte is appended to a bit accumulator. While at least 8 bits are unread, the
            // top 8 index the current node's child table. A leaf emits its symbol and consumes
            // only its own bitCount, leaving the rest for the next symbol. An inner node consumes
            // all 8 bits and becomes the node to search next.
            for(byte b : data) {
                accumulatedBits = accumulatedBits << 8 | b & 255;
                accumulatedBitCount += 8;
                while (accumulatedBitCount >= 8) {
                    int index = accumulatedBits >>> accumulatedBitCount - 8 & 255;
                    HuffmanNode subNode = ((HuffmanNode[])node.children)[index];
                    if (subNode.children == null) {
                        baos.write(subNode.symbol);
                        accumulatedBitCount -= subNode.bitCount;
                        node = root;
                    } else {
                        accumulatedBitCount -= 8;
                        node = subNode;
                    }
                }
            }

            // Fewer than 8 bits remain. They are shifted left to fill an 8-bit index and decoded
            // while they still hold a whole symbol.
            while(accumulatedBitCount > 0) {
                int index = accumulatedBits << 8 - accumulatedBitCount & 255;
                HuffmanNode subNode = ((HuffmanNode[])node.children)[index];
                // Stops when the remaining bits cannot complete a symbol; those bits are dropped.
                if (subNode.children == null && subNode.bitCount <= accumulatedBitCount) {
                    baos.write(subNode.symbol);
                    accumulatedBitCount -= subNode.bitCount;
                    node = root;
                } else {
                    break;
                }
            }

            return ByteString.of(baos.toByteArray());
        } else {
            return this.source.readByteString((long) length);
        }
    }

    /**
     * Decodes an HPACK integer whose prefix holds prefixMask's bits. Below the mask the prefix is
     * the value. Otherwise each following byte adds seven bits, low group first, until a byte with
     * a clear high bit. Example with mask 31: bytes 31, 154, 10 give 31 + 26 + (10 << 7) = 1337.
     */
    public int readInteger(int firstByte, int prefixMask) {
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask) {
            return prefix;
        } else {
            int result = prefixMask;

            for(int shift = 0; true; shift += 7) {
                // Allows shifts 0 through 28, that is at most five continuation bytes, before
                // failing.
                if (shift > 28) {
                    throw new IllegalArgumentException("HPACK integer too large");
                }
                byte b = this.source.readByte();
                if ((b & 128) == 0) {
                    return checkedSum(result, (long)(b & 255) << shift);
                }

                result = checkedSum(result, (long)(b & 127) << shift);
            }
        }
    }
}
