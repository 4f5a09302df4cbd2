package download;

import app.database.TravelDatabase;
import app.dialog2.BaseDialog;

/**
 * Screen that DispatchTask kind 7 renames the main trip for; it closes once the new name is saved.
 */
public class DownloadInfo extends BaseDialog {

    public final TravelDatabase requireDb() {
        return getDatabase();
    }

    public static void onTripRenamed(DownloadInfo f) {
        f.dismiss();
    }
}
