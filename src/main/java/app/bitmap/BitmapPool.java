package app.bitmap;

import android.graphics.Bitmap;

/** Hands out bitmaps of a size and takes them back when they are no longer shown. */
public interface BitmapPool {
    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    void releaseBitmap(Bitmap bitmap);

    /** A bitmap whose pixels may still hold an earlier image; the caller overwrites them. */
    Bitmap getReusableBitmap(int width, int height, Bitmap.Config config);

    void trimMemory(int level);

    void clearMemory();
}
