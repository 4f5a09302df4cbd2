// Plain stand-in for androidx.fragment's internal FragmentManagerState, named by ParcelCreator case 3.
package records;

import android.os.Parcel;

import java.util.ArrayList;

import named.NamedId;

public final class StateRecord {
    public ArrayList<String> active;
    public ArrayList<String> added;
    public ArrayList<ItemRecord> backStack;
    public int backStackIndex;
    public String primaryNavActiveWho;
    public ArrayList<String> backStackStateKeys = new ArrayList<>();
    public ArrayList<ListRecord> backStackStates = new ArrayList<>();
    public ArrayList<NamedId> launchedFragments;

    public StateRecord(Parcel parcel) {
        active = parcel.createStringArrayList();
        added = parcel.createStringArrayList();
        backStack = ListRecord.readRecords(parcel);
        backStackIndex = parcel.readInt();
        primaryNavActiveWho = parcel.readString();
        backStackStateKeys = parcel.createStringArrayList();
        int count = parcel.readInt();
        backStackStates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            backStackStates.add(parcel.readInt() != 0 ? new ListRecord(parcel) : null);
        }
        count = parcel.readInt();
        launchedFragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (parcel.readInt() != 0) {
                String who = parcel.readString();
                launchedFragments.add(new NamedId(parcel.readInt(), who));
            } else {
                launchedFragments.add(null);
            }
        }
    }
}
