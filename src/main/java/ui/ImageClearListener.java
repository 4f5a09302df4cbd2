/*
 * Listener attached to each local Glide request. Success cancels the view's pending callback
 * through recycleImage, failure calls stopLoading, and returning false leaves Glide's normal
 * delivery to the target in place.
 */
package ui;

import android.graphics.Bitmap;

import java.util.Objects;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public final class ImageClearListener implements RequestListener<Bitmap>
{
	   @Override
	   public final boolean onLoadFailed(GlideException obj, Object model, Target<Bitmap> loadtarget, boolean isFirstResource)
	    {
	        Objects.toString(obj);
	        // Only ImageViewTarget is handled. Any other target type is ignored.
	        if(loadtarget instanceof ImageViewTarget)
	            ImageLoader.stopLoading(((ImageViewTarget<Bitmap>)loadtarget).getView());
	        return false;
	    }

	    @Override
	    public final boolean onResourceReady(Bitmap obj, Object obj1, Target<Bitmap> loadtarget, DataSource dataSource, boolean isFirstResource)
	    {
	        Bitmap bitmap = obj;
	        Objects.toString(obj1);
	        if(loadtarget instanceof ImageViewTarget)
	            ImageLoader.recycleImage(((ImageViewTarget<Bitmap>)loadtarget).getView());
	        return false;
	    }

}
