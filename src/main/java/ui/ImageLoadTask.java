/*
 * Background step of a local image load. The worker turns the path and the file's modification
 * time into a Glide signature, and the completion step passes that signature and the stored
 * request data to ImageLoader.loadImageIntoView.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Priority;

import java.io.File;

import com.bumptech.glide.signature.ObjectKey;

/**
 * `doInBackground` builds a cache key, and `onPostExecute` starts the image load with it. `onPostExecute` expects its argument to be
 * that ObjectKey.
 */
public final class ImageLoadTask extends BaseTask
{
	public final String fileName;
	
	public final File file;
	public final String baseDir;
	public final ImageView view;
	/**
	 * Remote URL candidate; loadImageIntoView adds it as the fallback only when it is a valid http
	 * URL.
	 */
	public final String subPath;
	/**
	 * Glide request priority, passed through unchanged.
	 */
	public final Priority requestManager;
	public final Context context;
	
	public ImageLoadTask(final String baseDir1, final String fileName1, final File file, final ImageView view, final String subPath, final Priority requestManager, final Context context)
    {
        this.baseDir = baseDir1;
        this.fileName = fileName1;
        this.file = file;
        this.view = view;
        this.subPath = subPath;
        this.requestManager = requestManager;
        this.context = context;
    }
	
	@Override
	public final void onPostExecute(Object obj)
    {
        ObjectKey cachekey = (ObjectKey)obj;
        View view1 = view;
        boolean flag;
        // When the view's context is a finishing activity, the load is skipped so Glide does not
        // start for a screen that is being torn down.
        if(((view1.getContext() instanceof FragmentActivity) && ((FragmentActivity)view1.getContext()).isFinishing()) || ((view1.getContext() instanceof Activity) && ((Activity)view1.getContext()).isFinishing()))
            flag = true;
        else
            flag = false;
        if(!flag)
            ImageLoader.loadImageIntoView(fileName, subPath, null, file, baseDir, requestManager, cachekey, view, context);
    }

	@Override
	public final Object doInBackground() {
		
        // Including lastModified changes the key whenever the file is rewritten, so Glide reloads
        // instead of serving a stale cached copy; File.lastModified returns 0 for a missing file.
        // For example, base /img, name a.jpg and modification time 1700 give /img/a.jpg/1700.
        return new ObjectKey((new StringBuilder()).append(baseDir).append("/").append(fileName).append("/").append(file.lastModified()).toString());
	}

}
