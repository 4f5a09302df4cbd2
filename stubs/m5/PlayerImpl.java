// Plain stand-in for media3's internal TsExtractor state, named by app/bridge/TaskHolder kind 24,
// which the app never builds.
package m5;

import android.util.SparseArray;

public final class PlayerImpl {
    public final SparseArray<Object> g = new SparseArray<>();
    public int m;
}
