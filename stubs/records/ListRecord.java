// Plain stand-in for androidx.fragment's internal BackStackState, named by ParcelCreator case 4.
package records;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class ListRecord {
    public final List<String> fragments;
    public final List<ItemRecord> transactions;

    public ListRecord(Parcel parcel) {
        fragments = parcel.createStringArrayList();
        transactions = readRecords(parcel);
    }

    static ArrayList<ItemRecord> readRecords(Parcel parcel) {
        int count = parcel.readInt();
        if (count < 0) {
            return null;
        }
        ArrayList<ItemRecord> records = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            records.add(parcel.readInt() != 0 ? new ItemRecord(parcel) : null);
        }
        return records;
    }
}
