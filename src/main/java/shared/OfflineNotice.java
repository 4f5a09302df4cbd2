package shared;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.alivetravel.app.R;
import common.CommonUtils;

public final class OfflineNotice {
    private OfflineNotice() {
    }

    /** Tells the user the device is offline; a toast when asked for or when there is no view to anchor a snackbar. */
    public static void show(boolean asToast, View container, Fragment fragment) {
        if (asToast || container == null) {
            if (fragment.getContext() != null) {
                CommonUtils.showToastRes(R.string.You_are_not_connected_to_the_Internet, fragment.getContext(), 1);
            }
        } else {
            CommonUtils.showSnackbarRes(container, R.string.You_are_not_connected_to_the_Internet);
        }
    }
}
