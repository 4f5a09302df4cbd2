// Stand-in for media3's FlagSet as the app's listener-set copy builds it (its constructor and array are private in media3).
package media;

import android.util.SparseBooleanArray;

public final class EventFlags {
    public final SparseBooleanArray flags;

    public EventFlags(SparseBooleanArray flags) {
        this.flags = flags;
    }

    /** The flag at index. */
    public int get(int index) {
        return flags.keyAt(index);
    }
}
