package media;

import java.util.HashMap;
import java.util.Map;

/** The type each known media metadata key takes: 0 long, 1 text, 2 bitmap, 3 rating. */
public final class MetadataKeys {

    public static final Map<String, Integer> KEY_TYPES = new HashMap<>();

    static {
        String[] texts = {"TITLE", "ARTIST", "AUTHOR", "WRITER", "COMPOSER", "COMPILATION", "DATE", "GENRE",
                "ALBUM_ARTIST", "ART_URI", "ALBUM_ART_URI", "ALBUM", "DISPLAY_TITLE", "DISPLAY_SUBTITLE",
                "DISPLAY_DESCRIPTION", "DISPLAY_ICON_URI", "MEDIA_ID", "MEDIA_URI"};
        String[] longs = {"DURATION", "YEAR", "TRACK_NUMBER", "NUM_TRACKS", "DISC_NUMBER", "BT_FOLDER_TYPE",
                "ADVERTISEMENT", "DOWNLOAD_STATUS"};
        String[] bitmaps = {"ART", "ALBUM_ART", "DISPLAY_ICON"};
        String[] ratings = {"USER_RATING", "RATING"};
        for (String key : texts) {
            KEY_TYPES.put("android.media.metadata." + key, 1);
        }
        for (String key : longs) {
            KEY_TYPES.put("android.media.metadata." + key, 0);
        }
        for (String key : bitmaps) {
            KEY_TYPES.put("android.media.metadata." + key, 2);
        }
        for (String key : ratings) {
            KEY_TYPES.put("android.media.metadata." + key, 3);
        }
    }

    private MetadataKeys() {
    }
}
