/*
 * Serves two roles over one set of fields, chosen by the constructor. Built with a start and a
 * step, it generates sequential ids: out holds the prefix text, entryCount the first id, head the
 * step, size the last id (Integer.MIN_VALUE before any) and table the latest id string. Built with
 * a Buffer, it encodes HPACK: table is a HeaderEntry array filled from the end, head is the next
 * free slot, entryCount and size count entries and size units, and out receives the encoded bytes.
 * Most methods cast the fields to one role's types, so they only work on an instance built for
 * that role.
 */
package app.http.hpack;

import java.io.Serializable;
import java.util.Arrays;

import okio.Buffer;
import okio.ByteString;
import com.velbevik.dao.model.container.travel.StringHelper;

public final class HpackWriter implements TrackIdGenerator {
    public int entryCount;
    public int size;
    public Serializable table;
    public final Object out;
    public int head;

    // Sequential id generator mode: ids start at width and grow by height
    public HpackWriter(int width, int height) {
        this(Integer.MIN_VALUE, width, height);
    }

    public HpackWriter(int prefix, int start, int step) {
        super();
        // Integer.MIN_VALUE stands for no prefix, giving an empty prefix string.
        out = prefix == Integer.MIN_VALUE ? "" : StringHelper.prependInt(prefix, "/");
        entryCount = start;
        head = step;
        size = Integer.MIN_VALUE;
        table = "";
    }


    /**
     * entryCount and size stay at their default 0, matching an empty table.
     */
    public HpackWriter(Buffer out) {
        super();
        HeaderEntry[] initialTable = new HeaderEntry[8];
        table = initialTable;
        head = 7;
        this.out = out;
    }

    public void generateNewId() {
        int current = size;
        // The first call yields start, and each later call adds the step; with start 10 and step 5
        // the ids run 10, 15, 20.
        current = current == Integer.MIN_VALUE ? entryCount : current + head;
        size = current;
        Object prefix = out;
        Object id = size;
        table = (((String) prefix) + id);
    }

    public void insertEntry(HeaderEntry entry) {
        int delta = entry.size;
        // Uses a fixed limit of 4096: a larger entry empties the table and is not stored.
        if (delta > 4096) {
            Arrays.fill(((HeaderEntry[]) table), null);
            head = ((HeaderEntry[]) table).length - 1;
            entryCount = 0;
            size = 0;
        } else {
            int bytesToRecover = delta + size - 4096;
            if (bytesToRecover > 0) {
                int entriesToEvict = 0;
                // Drops entries from the oldest end, the last slot, until the excess is covered,
                // then shifts the survivors up to end at the last slot again.
                for (int index = ((HeaderEntry[]) table).length - 1; index >= head && bytesToRecover > 0; index--) {
                    bytesToRecover -= ((HeaderEntry[]) table)[index].size;
                    size -= ((HeaderEntry[]) table)[index].size;
                    entryCount--;
                    entriesToEvict++;
                }
                System.arraycopy(table, head + 1, table, head + 1 + entriesToEvict, entryCount);
                head += entriesToEvict;
            }
            int newCount = entryCount + 1;
            HeaderEntry[] current = (HeaderEntry[]) table;
            // Doubling only happens when the array is full, so the old entries fill it completely
            // and keep their order in the upper half.
            if (newCount > current.length) {
                HeaderEntry[] biggerTable = new HeaderEntry[current.length * 2];
                System.arraycopy(current, 0, biggerTable, current.length, current.length);
                head = current.length - 1;
                table = biggerTable;
            }
            int index = head--;
            ((HeaderEntry[]) table)[index] = entry;
            entryCount++;
            size += delta;
        }
    }

    /**
     * Throws until generateNewId has run at least once.
     */
    public void checkIdGenerated() throws IllegalStateException {
        if (size == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }

    public void writeByteString(ByteString value) {
        // Flag bits 0 leave the Huffman bit clear, so the length goes in a 7-bit prefix followed
        // by the raw bytes.
        writeInteger(value.size(), 127, 0);
        ((Buffer) out).write(value);
    }

    /**
     * Encodes i with prefixMask's bits in the first byte, ORed with bits. Larger values carry the
     * rest in 7-bit groups, low group first, with the high bit set on all but the last. Example
     * with mask 31 and i 1337: bytes 31, 154, 10.
     */
    public void writeInteger(int i, final int prefixMask, final int bits) {
        Buffer out = (Buffer) this.out;
        if(i < prefixMask) {
            out.writeByte(i | bits);
        } else {
            out.writeByte(bits | prefixMask);

            for(i -= prefixMask; i >= 128; i >>>= 7) {
                out.writeByte(i & 127 | 128);
            }

            out.writeByte(i);
        }
    }
}
