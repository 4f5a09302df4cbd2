// Plain stand-in for androidx.fragment's internal FragmentState, named by ParcelCreator case 2.
package saved;

import android.os.Parcel;

public final class SavedEntry {
    public final String className;
    public final String who;
    public final boolean fromLayout;
    public final boolean inDynamicContainer;
    public final int fragmentId;
    public final int containerId;
    public final String tag;
    public final boolean retainInstance;
    public final boolean removing;
    public final boolean detached;
    public final boolean hidden;
    public final int maxLifecycleState;
    public final String targetWho;
    public final int targetRequestCode;
    public final boolean userVisibleHint;

    public SavedEntry(Parcel parcel) {
        className = parcel.readString();
        who = parcel.readString();
        fromLayout = parcel.readInt() != 0;
        inDynamicContainer = parcel.readInt() != 0;
        fragmentId = parcel.readInt();
        containerId = parcel.readInt();
        tag = parcel.readString();
        retainInstance = parcel.readInt() != 0;
        removing = parcel.readInt() != 0;
        detached = parcel.readInt() != 0;
        hidden = parcel.readInt() != 0;
        maxLifecycleState = parcel.readInt();
        targetWho = parcel.readString();
        targetRequestCode = parcel.readInt();
        userVisibleHint = parcel.readInt() != 0;
    }
}
