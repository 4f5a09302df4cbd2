package app.mapcache;

import android.content.Context;

import app.travel.util.TravelUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map from keys to file ids. Past maxSize, the least recently used entry is dropped
 * and its file under the app's /ch/0 directory is deleted.
 */
public final class FileLruCache extends LinkedHashMap
{
    public final int maxSize;

    public final Context context;

    public FileLruCache(final int capacityHint, final Context context, final int maxSize)
    {
        super(capacityHint, 0.6f, true);
        this.maxSize = maxSize;
        this.context = context;
    }

    @Override
    public final boolean removeEldestEntry(final Map.Entry eldest)
    {
        if (size() > maxSize)
        {
            // The entry is removed here and false is returned, so the map itself never removes a
            // second one.
            remove(eldest.getKey());
            final int fileId = (Integer) eldest.getValue();

            final String pathPrefix = TravelUtils.getExternalAppDirectory(context).getAbsolutePath() + "/ch/0";

            final String sb = pathPrefix + "/" + fileId;

            final File file = new File(sb);

            // A file that cannot be deleted now is queued for deletion at JVM exit.
            if (!file.delete())
            {
                file.deleteOnExit();
            }
        }

        return false;
    }

}
