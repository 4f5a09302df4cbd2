package app.text;

import java.util.function.IntFunction;

import java.util.Comparator;

import org.apache.commons.io.monitor.FileEntry;

public final class IndexedMapper implements IntFunction {
    public final int kind;

    public IndexedMapper(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 0 returns the 1-based position, so index 4 gives 5. Kinds 1 to 3 and any other kind
     * give a new array of that length (String, Comparator, FileEntry, String).
     */
    @Override
    public Object apply(int index) {
        switch (kind) {
            case 0: {
                return index + 1;
            }
            case 1: {
                return new String[index];
            }
            case 2: {
                return new Comparator[index];
            }
            case 3: {
                return new FileEntry[index];
            }
        }
        return new String[index];
    }
}
