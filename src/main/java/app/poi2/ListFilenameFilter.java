package app.poi2;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Kinds 0, 1 and 2 accept a file whose name is listed in values, which must then be an ArrayList.
 * Any other kind needs values to be a String, the prefix an accepted name starts with (the crash
 * file store's session filter).
 */
public final class ListFilenameFilter implements FilenameFilter {

    public final int kind;

    public final Serializable values;

    public ListFilenameFilter(final int kind, final Serializable values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public final boolean accept(final File dir, final String filename) {
        switch (this.kind) {
            case 0: {
                return ((ArrayList)values).contains(filename);
            }
            case 1: {
                return ((ArrayList)values).contains(filename);
            }
            case 2: {
                return ((ArrayList)values).contains(filename);
            }
        }

        return filename.startsWith((String) this.values);
    }
}
