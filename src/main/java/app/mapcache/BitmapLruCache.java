package app.mapcache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered tile bitmap cache that evicts the least recently used bitmap once maxSize is
 * passed.
 */
public final class BitmapLruCache extends LinkedHashMap
{
    public final TileCache owner;

    public final int maxSize;

    public final ArrayList recycled;

    public BitmapLruCache(
            final TileCache owner,
            final int capacityHint,
            final int maxSize,
            final ArrayList recycled)
    {
        super(capacityHint, 0.6f, true);
        this.owner = owner;
        this.maxSize = maxSize;
        this.recycled = recycled;
    }

    @Override
    public final boolean removeEldestEntry(final Map.Entry eldest)
    {
        if (size() > maxSize)
        {
            remove(eldest.getKey());

            // Once the owner is disabled, evicted bitmaps are freed. Until then they go to the
            // recycled list.
            if (owner.disabled)
            {
                ((Bitmap) eldest.getValue()).recycle();
            }
            else
            {
                final Bitmap bitmap = (Bitmap) eldest.getValue();

                recycled.add(bitmap);
            }
        }

        return false;
    }

}
