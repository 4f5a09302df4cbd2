package app.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.resource.CachedResource;
import app.resource.RecyclableResource;

/**
 * Wraps a cached bitmap resource; the drawable is built from the bitmap each time it is asked for.
 */
public final class LazyDrawableResource implements CachedResource, RecyclableResource {
    private final Resources resources;
    private final CachedResource bitmapResource;

    public LazyDrawableResource(Resources resources, CachedResource bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    @Override
    public Object get() {
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }

    @Override
    public void recycle() {
        if (bitmapResource instanceof RecyclableResource) {
            ((RecyclableResource) bitmapResource).recycle();
        }
    }
}
