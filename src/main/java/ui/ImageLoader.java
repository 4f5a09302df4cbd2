/*
 * Static helpers that show images from local files with Glide and fall back to a remote URL. The
 * entry methods resolve a base directory and a URL, loadImage checks them and runs ImageLoadTask
 * on the background executor, and that task calls loadImageIntoView with a file-time signature.
 * When the URL is a valid http address, the local request gets an error fallback that downloads
 * the image and passes it to ImageCacheListener. recycleImage, clearImage and stopLoading reach
 * the ImageLoadCallback of the three custom image view types.
 */
package ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.velbevik.view.component.ChatBubbleImageView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.ZoomableImageView;

import java.io.File;

import com.bumptech.glide.signature.ObjectKey;
import app.config.ImageUrls;
import com.bumptech.glide.util.Preconditions;
import app.executor2.BackgroundExecutor;
import app.model3.Place2;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;

public abstract class ImageLoader
{
	/**
	 * Shared stateless listener reused by every local request.
	 */
	public static final ImageClearListener clearListener = new ImageClearListener();

    /**
     * Calls cancelLoad on the callback of the three custom view types; other ImageView types and
     * null callbacks are left alone.
     */
    public static void recycleImage(ImageView imageview)
    {
        if(imageview instanceof ImageViewWithCallBack)
        {
            ImageViewWithCallBack imageviewwithcallback = (ImageViewWithCallBack)imageview;
            ImageLoadCallback imageloadcallback1 = imageviewwithcallback.loadCallback;
            if(imageloadcallback1 != null)
                imageloadcallback1.cancelLoad();
        } else
        if(imageview instanceof ChatBubbleImageView)
        {
            ChatBubbleImageView chatbubbleimageview = (ChatBubbleImageView)imageview;
            ImageLoadCallback imageloadcallback = chatbubbleimageview.loadCallback;
            if(imageloadcallback != null)
                imageloadcallback.cancelLoad();
        } else
        if(imageview instanceof ZoomableImageView)
        {
            ZoomableImageView zoomableimageview = (ZoomableImageView)imageview;
            ImageLoadCallback imageloadcallback2 = zoomableimageview.loadCallback;
            if(imageloadcallback2 != null)
                imageloadcallback2.cancelLoad();
        }
    }

    /**
     * Glide's clear cancels the view's request and frees its resource before the callback is
     * reached; loadImageWithFallback runs this before it starts a new load.
     */
    public static void clearImage(ImageView imageview)
    {
        RequestManager requestmanager = Glide.with(imageview);
        requestmanager.clear(imageview);
        if(imageview instanceof ImageViewWithCallBack)
        {
            ImageViewWithCallBack imageviewwithcallback1 = (ImageViewWithCallBack)imageview;
            ImageLoadCallback imageloadcallback1 = imageviewwithcallback1.loadCallback;
            if(imageloadcallback1 != null)
                imageloadcallback1.isPending();
        } else
        if(imageview instanceof ChatBubbleImageView)
        {
            ChatBubbleImageView chatbubbleimageview = (ChatBubbleImageView)imageview;
            ImageLoadCallback imageloadcallback = chatbubbleimageview.loadCallback;
            if(imageloadcallback != null)
                imageloadcallback.isPending();
        } else
        if(imageview instanceof ZoomableImageView)
        {
            ZoomableImageView zoomableimageview = (ZoomableImageView)imageview;
            ImageLoadCallback imageloadcallback2 = zoomableimageview.loadCallback;
            if(imageloadcallback2 != null)
                imageloadcallback2.cancelLoad();
        }
    }

    /**
     * s is the file name, s1 the URL passed on for the fallback, s2 the base directory. A blank
     * base or a name that fails isCacheable only calls stopLoading, and any exception is
     * swallowed, so a failed start shows nothing new.
     */
    public static void loadImage(String s, String s1, String s2, Priority priority, ImageView imageview)
    {
        if(imageview == null)
            return;
        try
        {
            Context context = imageview.getContext();
            if(AppUtils.isBlank(s2) || !AppContextHelper.isCacheable(s))
                stopLoading(imageview);
            else
            {
                // The local file is base/name; for example, /img and a.jpg give /img/a.jpg. The
                // task reads its modification time off the calling thread.
                File file = new File((new StringBuilder()).append(s2).append("/").append(s).toString());
                ImageLoadTask task = new ImageLoadTask(s2, s, file, imageview, s1, priority, context);
                BackgroundExecutor backgroundexecutor = BackgroundExecutor.getInstance();
                Handler handler = backgroundexecutor.handler;
                BackgroundExecutor.execute(false, false, backgroundexecutor.executor, handler, task);
            }
        }
        catch(Exception exception) { }
    }

    public static void loadImageOrDefault(String s, boolean flag, ImageView imageview)
    {
        String s1;
        if(imageview == null)
            return;
        Context applicationcontext = imageview.getContext();
        // flag true uses the configured local path as the base and false the remote URL value; no
        // fallback URL is passed.
        if(flag)
            s1 = AppContextHelper.getImageConfig(applicationcontext).localPath;
        else
            s1 = AppContextHelper.getImageConfig(applicationcontext).remoteUrl();
        loadImage(s, null, s1, Priority.NORMAL, imageview);
    }

    public static void loadImageWithCallback(String s, String s1, ImageViewWithCallBack imageviewwithcallback)
    {
        if(imageviewwithcallback == null)
            return;
        else
        {
            Context context = imageviewwithcallback.getContext();
            String s2 = AppContextHelper.getImageConfig(context).remoteUrl();
            loadImage(s, s1, s2, Priority.NORMAL, imageviewwithcallback);
            return;
        }
    }

    public static void loadImageWithPath(String s, String s1, String s2, ImageView imageview)
    {
        loadImage(s, s1, s2, Priority.NORMAL, imageview);
    }

    /**
     * The place's name, region and code become the file name, URL and base directory, in that
     * order.
     */
    public static void loadImageFromItem(Place2 place, ImageView imageview)
    {
        loadImageWithPath(place.name, place.region, place.code, imageview);
    }

    public static void loadImageIntoView(String s, String s1, Uri uri, File file, String s2, Priority priority, ObjectKey cachekey,
    		ImageView imageview, Context context)
    {
    	RequestManager requestmanager = Glide.with(imageview);
        // The local file is tried first, as a bitmap at the given priority; the signature makes a
        // rewritten file miss Glide's cache.
        RequestBuilder requestbuilder0 = (RequestBuilder)requestmanager.asBitmap().priority(priority);
        if(uri == null)
            uri = Uri.fromFile(file);
        RequestBuilder requestbuilder = (RequestBuilder)requestbuilder0.load(uri).signature(cachekey);
        // Only CENTER_INSIDE adds an explicit transform here.
        if(imageview.getScaleType() != ImageView.ScaleType.CENTER_CROP && imageview.getScaleType() == ImageView.ScaleType.CENTER_INSIDE)
            requestbuilder = (RequestBuilder)requestbuilder.centerInside();
        // The size comes from the max width and height when both are set, otherwise from the
        // laid-out size; Integer.MAX_VALUE is ImageView's unset maximum. For example, no max and a
        // 300 by 200 view give override(300, 200); with neither, no override is applied.
        if(imageview.getMaxWidth() > 0 && imageview.getMaxWidth() != 0x7fffffff && imageview.getMaxHeight() > 0 && imageview.getMaxHeight() != 0x7fffffff)
            requestbuilder = (RequestBuilder)requestbuilder.override(imageview.getMaxWidth(), imageview.getMaxHeight());
        else
        if(imageview.getWidth() > 0 && imageview.getWidth() != 0x7fffffff && imageview.getHeight() > 0 && imageview.getHeight() != 0x7fffffff)
            requestbuilder = (RequestBuilder)requestbuilder.override(imageview.getWidth(), imageview.getHeight());
        boolean flag = AppUtils.isValidHttpUrl(s1);
        RequestBuilder requestbuilder1;
        if(flag)
        {
            RequestBuilder requestbuilder2 = requestbuilder.listener(clearListener);
            // Throws NullPointerException with this message when context is null.
            Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // 0x80000000 is Integer.MIN_VALUE, Glide's Target.SIZE_ORIGINAL, so the fallback keeps
            // the source size and skips transformation, and ImageCacheListener receives the image
            // unaltered.
            RequestBuilder remoterequest = (RequestBuilder)((RequestBuilder)Glide.with(context).asBitmap().override(0x80000000, 0x80000000)).dontTransform();
            // error runs the remote request only when the local load fails.
            requestbuilder1 = requestbuilder2.error(remoterequest.load(s1).listener(new ImageCacheListener(s2, s)));
        } else
        {
            requestbuilder1 = requestbuilder.listener(clearListener);
        }
        // The view is made visible before into, which Glide requires to be called on the main
        // thread.
        imageview.setVisibility(View.VISIBLE);
        requestbuilder1.into(imageview);
    }

    /**
     * Calls isPending on the callback of the three custom view types and ignores the result.
     */
    public static void stopLoading(ImageView imageview)
    {
        if(imageview instanceof ImageViewWithCallBack)
        {
            ImageViewWithCallBack imageviewwithcallback = (ImageViewWithCallBack)imageview;
            ImageLoadCallback imageloadcallback = imageviewwithcallback.loadCallback;
            if(imageloadcallback != null)
                imageloadcallback.isPending();
        } else
        if(imageview instanceof ChatBubbleImageView)
        {
            ChatBubbleImageView chatbubbleimageview = (ChatBubbleImageView)imageview;
            ImageLoadCallback imageloadcallback1 = chatbubbleimageview.loadCallback;
            if(imageloadcallback1 != null)
                imageloadcallback1.isPending();
        } else
        if(imageview instanceof ZoomableImageView)
        {
            ZoomableImageView zoomableimageview = (ZoomableImageView)imageview;
            ImageLoadCallback imageloadcallback2 = zoomableimageview.loadCallback;
            if(imageloadcallback2 != null)
                imageloadcallback2.isPending();
        }
    }

    public static void loadImageWithFallback(String s, int j, String s1, ImageView imageview)
    {
        if(imageview == null)
            return;
        clearImage(imageview);
        Context context = imageview.getContext();
        // A blank s1 with a positive j builds the URL from j and the name through ImageUrls; a
        // blank s1 otherwise loads with no URL; a non-blank s1 is used as the URL directly.
        if(AppUtils.isBlank(s1))
            if(j > 0)
                loadImageWithPath(s, ImageUrls.imageUrl(j, s), AppContextHelper.getImageConfig(context).remoteUrl(), imageview);
            else
                loadImageOrDefault(s, false, imageview);
        else
            loadImageWithPath(s, s1, AppContextHelper.getImageConfig(context).remoteUrl(), imageview);
    }
}
