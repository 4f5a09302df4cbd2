package viewer;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.document.DocumentDialog;

/**
 * Opens a PDF link in the in-app document viewer.
 */
public final class PdfViewer {

    /**
     * Returns false when there is no activity to show the viewer in.
     */
    public static boolean open(FragmentActivity activity, String url) {
        if (activity == null || activity.isFinishing()) return false;
        String fileName = Uri.parse(url).getLastPathSegment();
        DocumentDialog.showDocumentDialog(-1, null, fileName, url, null, fileName, false, false, false, activity.getSupportFragmentManager());
        return true;
    }
}
