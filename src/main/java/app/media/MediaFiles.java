package app.media;

import android.graphics.BitmapFactory;

/**
 * Helpers for decoding media files.
 */
public final class MediaFiles {

    private MediaFiles() {
    }

    /**
     * The largest power of two that keeps the decoded width at or above reqWidth, for options
     * filled by a bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth) {
            int halfWidth = width / 2;
            while (halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
