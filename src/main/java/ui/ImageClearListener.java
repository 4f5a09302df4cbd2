package ui;

import android.graphics.Bitmap;

import java.util.Objects;

import loading.LoadListener;
import targets.ImageTarget;
import targets.LoadTarget;

/**
 * Shared listener for loads that have no cache-back step. A failure stops loading, and success
 * cancels the view's callback load.
 */
public final class ImageClearListener implements LoadListener
{
	   @Override
	   public final void onLoadFailed(Object obj, LoadTarget loadtarget)
	    {
	        Objects.toString(obj);
	        // Only ImageTarget is handled. Any other target type is ignored.
	        if(loadtarget instanceof ImageTarget)
	            ImageLoader.stopLoading(((ImageTarget)loadtarget).view);
	    }

	    @Override
	    public final void onResourceReady(Object obj, Object obj1, LoadTarget loadtarget)
	    {
	        Bitmap bitmap = (Bitmap)obj;
	        Objects.toString(obj1);
	        if(loadtarget instanceof ImageTarget)
	            ImageLoader.recycleImage(((ImageTarget)loadtarget).view);
	    }

}
