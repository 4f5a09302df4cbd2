package support;

import android.Manifest;
import android.database.Cursor;
import androidx.fragment.app.Fragment;

public final class SupportUtils {
    public static final int LOCATION_REQUEST_CODE = 731;

    private SupportUtils() {
    }

    public static void requestLocationAccess(Fragment fragment) {
        fragment.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
    }

    /** 0 when the column is missing or NULL. */
    public static long getLong(String column, Cursor cursor) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }
}
