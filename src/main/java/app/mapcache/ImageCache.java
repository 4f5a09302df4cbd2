package app.mapcache;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stores tile bitmaps by id and exposes a shared pixel buffer.
 */
public interface ImageCache
{
    ByteBuffer getBuffer();

    void putBitmap(final int tileId, final Bitmap bitmap, final ByteBuffer buffer);

    boolean containsTile(final int tileId);
}
