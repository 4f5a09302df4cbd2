package session;

import android.graphics.Bitmap;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

/** Turns media items into the descriptions and ids of a legacy session queue. */
public final class QueueConversions {

    private QueueConversions() {
    }

    public static MediaDescriptionCompat toDescription(MediaItem item, Bitmap artwork) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId(item.mediaId.equals(MediaItem.DEFAULT_MEDIA_ID) ? null : item.mediaId);
        MediaMetadata metadata = item.mediaMetadata;
        if (artwork != null) {
            builder.setIconBitmap(artwork);
        }
        return builder.setTitle(metadata.title)
                .setSubtitle(metadata.subtitle)
                .setDescription(metadata.description)
                .setIconUri(metadata.artworkUri)
                .setMediaUri(item.requestMetadata.mediaUri)
                .setExtras(metadata.extras)
                .build();
    }

    /** The queue id of the item at the index: ids follow the positions. */
    public static long queueIdFor(int index) {
        return index;
    }
}
