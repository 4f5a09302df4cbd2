package files;

import android.content.Context;

import java.io.File;

import app.trip.TripQueries;

public final class FileOpener {
    private FileOpener() {
    }

    /**
     * Makes the document's file ready for the viewer: downloads it from its url into path, unless
     * the file is already there and replace is off. True when the file is ready.
     */
    public static boolean openWithViewer(int documentId, String url, String path, boolean replace, Context context) {
        File file = new File(path);
        if (file.exists() && file.length() > 0L && !replace) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return TripQueries.fetchUrl(url, path);
    }
}
