/*
 * Glide listener for the remote fallback load. On success it cancels the view's earlier load
 * callback and hands the bitmap, file name and dir/file path to a BackgroundAction on the shared
 * background executor. On failure it signals the view through stopLoading. Both methods return
 * false, so Glide still delivers the bitmap or the error to the target as usual.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import app.location.tracking.BackgroundAction;
import app.executor2.BackgroundExecutor;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import app.travel.util.AppContextHelper;

public final class ImageCacheListener implements RequestListener<Bitmap>
{
	/**
	 * Base directory, joined with fileName as dirName/fileName for the background action.
	 */
	public final String dirName;
	
	public final String fileName;
	
	public ImageCacheListener(final String dirName, final String fileName)
    {
        this.dirName = dirName;
        this.fileName = fileName;
    }
	
	@Override
	public final boolean onLoadFailed(GlideException obj, Object model, Target<Bitmap> loadtarget, boolean isFirstResource)
    {
        // Only ImageView targets have a view whose callback can be reached.
        if(loadtarget instanceof ImageViewTarget)
            ImageLoader.stopLoading(((ImageViewTarget<Bitmap>)loadtarget).getView());
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap obj, Object obj1, Target<Bitmap> loadtarget, DataSource dataSource, boolean isFirstResource)
    {
        Bitmap bitmap = obj;
        if(loadtarget instanceof ImageViewTarget)
        {
            ImageView imageview = ((ImageViewTarget<Bitmap>)loadtarget).getView();
            // Cancels the view's pending callback before the fresh bitmap is displayed.
            ImageLoader.recycleImage(imageview);
            String as = (new StringBuilder()).append(dirName).append("/").append(fileName).toString();
            Context context = imageview.getContext();
            // Only names that pass isCacheable are handed off; other bitmaps are just displayed.
            if(AppContextHelper.isCacheable(fileName))
            {
            	BackgroundAction backgroundaction = new BackgroundAction(10, fileName, context, bitmap, as, false);
            	BackgroundExecutor backgroundexecutor = BackgroundExecutor.getInstance();
            	Handler handler = backgroundexecutor.handler;
            	BackgroundExecutor.execute(false, false, backgroundexecutor.executor, handler, backgroundaction);
            }
        }
        return false;
    }
}
