// Plain stand-in for androidx.fragment's internal BackStackRecordState, named by ParcelCreator case 5.
package records;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;

public final class ItemRecord {
    public final int[] ops;
    public final ArrayList<String> fragmentWhos;
    public final int[] oldMaxLifecycleStates;
    public final int[] currentMaxLifecycleStates;
    public final int transition;
    public final String name;
    public final int index;
    public final int breadCrumbTitleRes;
    public final CharSequence breadCrumbTitleText;
    public final int breadCrumbShortTitleRes;
    public final CharSequence breadCrumbShortTitleText;
    public final ArrayList<String> sharedElementSourceNames;
    public final ArrayList<String> sharedElementTargetNames;
    public final boolean reorderingAllowed;

    public ItemRecord(Parcel parcel) {
        ops = parcel.createIntArray();
        fragmentWhos = parcel.createStringArrayList();
        oldMaxLifecycleStates = parcel.createIntArray();
        currentMaxLifecycleStates = parcel.createIntArray();
        transition = parcel.readInt();
        name = parcel.readString();
        index = parcel.readInt();
        breadCrumbTitleRes = parcel.readInt();
        breadCrumbTitleText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        breadCrumbShortTitleRes = parcel.readInt();
        breadCrumbShortTitleText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        sharedElementSourceNames = parcel.createStringArrayList();
        sharedElementTargetNames = parcel.createStringArrayList();
        reorderingAllowed = parcel.readInt() != 0;
    }
}
