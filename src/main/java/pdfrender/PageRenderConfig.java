package pdfrender;

import android.graphics.Bitmap;

/** Size in pixels at which PDF pages are rendered; every page uses the same bitmap config. */
public class PageRenderConfig {
    public static final Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public int width;
    public int height;
}
