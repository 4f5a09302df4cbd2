package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Media helpers of the journal. */
public final class AppUtils {

    private AppUtils() {
    }

    /** A frame near the start of the video file, or null when it can't be read. */
    public static Bitmap createVideoThumbnail(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
