package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import app.location.tracking.BackgroundAction;
import app.executor2.BackgroundExecutor;
import loading.LoadListener;
import targets.ImageTarget;
import targets.LoadTarget;
import app.travel.util.AppContextHelper;

/**
 * Listener for the remote request. Once the image arrives, it is handed with its path to a
 * background action.
 */
public final class ImageCacheListener implements LoadListener
{
	public final String dirName;
	
	public final String fileName;
	
	public ImageCacheListener(final String dirName, final String fileName)
    {
        this.dirName = dirName;
        this.fileName = fileName;
    }
	
	@Override
	public final void onLoadFailed(Object obj, LoadTarget loadtarget)
    {
        if(loadtarget instanceof ImageTarget)
            ImageLoader.stopLoading(((ImageTarget)loadtarget).view);
    }

    @Override
    public final void onResourceReady(Object obj, Object obj1, LoadTarget loadtarget)
    {
        Bitmap bitmap = (Bitmap)obj;
        if(loadtarget instanceof ImageTarget)
        {
            ImageView imageview = ((ImageTarget)loadtarget).view;
            ImageLoader.recycleImage(imageview);
            // The path joins directory and name, e.g. "/img" and "a.jpg" give "/img/a.jpg".
            String as = (new StringBuilder()).append(dirName).append("/").append(fileName).toString();
            Context context = imageview.getContext();
            // Only names accepted by `isCacheable` are queued. The image is shown either way.
            if(AppContextHelper.isCacheable(fileName))
            {
            	BackgroundAction backgroundaction = new BackgroundAction(10, fileName, context, bitmap, as, false);
            	BackgroundExecutor backgroundexecutor = BackgroundExecutor.getInstance();
            	Handler handler = backgroundexecutor.handler;
            	BackgroundExecutor.execute(false, false, backgroundexecutor.executor, handler, backgroundaction);
            }
        }
    }
}
