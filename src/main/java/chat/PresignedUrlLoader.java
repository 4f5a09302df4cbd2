/*
 * Background task that asks the chat API for a presigned URL of one message's image and fetches
 * that URL into cachePath on the worker thread. Back on the main thread, it loads the image into
 * the holder's ChatBubbleImageView. The constructor used decides kind: the first gives kind 0 and
 * an account-thread request, and the second gives kind 1 and a trip request that also needs tripId
 * above -1. onPostExecute acts only if the view's tag still equals expectedTag; a failed result
 * then goes to callback.isPending().
 */
package chat;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.component.ChatBubbleImageView;

import app.handler.ActionHandler;

import ui.ImageLoader;

import app.util5.AppUtils;

import app.net.http.HttpResult;

import app.net.http.ApiClient;

import app.config.ImageUrls;

import app.travel.util.AppContextHelper;

import app.trip.TripQueries;

import app.guide.map.MultiTypeHandler;

public final class PresignedUrlLoader extends BaseTask
{
    public final int kind;
    public final int tripId;
    public final String threadId;
    public final String messageId;
    public final ActionHandler callback;
    public final MultiTypeHandler holder;
    public final String cachePath;
    public final String expectedTag;
    public final String fileName;

    /**
     * Kind 0 constructor; tripId comes last here, but it is still used after the request to find
     * the trip directory.
     */
    public PresignedUrlLoader(String threadId, String messageId, MultiTypeHandler holder, final String cachePath,
                              final String expectedTag, final ActionHandler callback, String fileName, int tripId)
    {
        super();
        this.kind = 0;
        this.threadId = threadId;
        this.messageId = messageId;
        this.holder = holder;
        this.cachePath = cachePath;
        this.expectedTag = expectedTag;
        this.callback = callback;
        this.fileName = fileName;
        this.tripId = tripId;
    }

    /**
     * Kind 1 constructor, with tripId as the first argument, unlike the kind 0 one.
     */
    public PresignedUrlLoader(int tripId, String threadId, String messageId, MultiTypeHandler holder, final String cachePath,
                              final String expectedTag, final ActionHandler callback, String fileName)
    {
        super();
        this.kind = 1;
        this.tripId = tripId;
        this.threadId = threadId;
        this.messageId = messageId;
        this.holder = holder;
        this.cachePath = cachePath;
        this.expectedTag = expectedTag;
        this.callback = callback;
        this.fileName = fileName;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        switch (kind)
        {
            case 0:
            // Both kinds share this branch, because response handling does not depend on which
            // endpoint was called.
            default:
                HttpResult result1 = (HttpResult) result;
                ActionHandler callback = this.callback;
                MultiTypeHandler holder = this.holder;
                Object tag = ((ChatBubbleImageView) holder.target).getTag();

                // A tag mismatch drops the result without touching the callback; bindBubble clears
                // the tag on every rebind.
                if (this.expectedTag.equals(tag))
                {
                    if (HttpResult.isSuccessful(result1))
                    {
                        ChatBubbleImageView imageView = (ChatBubbleImageView) holder.target;
                        // The callback is installed on the view before the load starts.
                        imageView.setImageCallBack(callback);

                        Context context2 = imageView.getContext();
                        String url = (String) result1.body;
                        // The image is loaded as fileName under the directory for tripId, with the
                        // presigned URL taken from the response body.
                        String localRoot2 = AppContextHelper.getInstance(context2).getTripDirectory(tripId);
                        String localImagePath2 = this.fileName;

                        ImageLoader.loadImageWithPath(localImagePath2, url, localRoot2, imageView);
                    }
                    else
                    {
                        callback.isPending();
                    }
                }
        }
    }

    @Override
    public final Object doInBackground()
    {
        // The context is read from the view here, off the main thread, and is only used to build
        // the request.
        Context context = ((ChatBubbleImageView) this.holder.target).getContext();
        HttpResult result = null;

        switch (kind)
        {
            case 0:
                // Blank ids skip the request, leaving result null; it is still passed to
                // isSuccessful and returned to onPostExecute.
                if (!AppUtils.isBlank(this.threadId) && !AppUtils.isBlank(this.messageId))
                {
                    try
                    {
                        String formattedUrl = "https://api1.chatservice.example/v1/account_threads/" + threadId + "/message/" + messageId + "/presigned_url";

                        result = ApiClient.sendRequest(
                            "GET",
                            formattedUrl,
                            com.bumptech.glide.d_2.O(context, false),
                            "",
                            true,
                            context
                        );
                    }
                    catch (Exception e)
                    {
                        // A failed request leaves the result empty
                    }
                }

                // Only a successful response has its body, the presigned URL, fetched into
                // cachePath before control returns to the main thread.
                if (HttpResult.isSuccessful(result))
                {
                    TripQueries.fetchUrl((String) result.body, this.cachePath);
                }
                return result;

            default:
                // A tripId of -1 or lower skips the request, as a blank id does.
                if (this.tripId > -1 && !AppUtils.isBlank(this.threadId) && !AppUtils.isBlank(this.messageId))
                {
                    try
                    {
                        String SCHEME = "https";
                        String HOST = "api1.chatservice.example";

                        // The explicit locale argument, not the device default, decides how %d
                        // writes tripId into the path.
                        result = ApiClient.sendRequest(
                            "GET",
                            String.format(
                                ImageUrls.locale,
                                "%s://%s/v1/trips/%d/thread/%s/message/%s/presigned_url",
                                SCHEME, HOST, Integer.valueOf(this.tripId), this.threadId, this.messageId),
                            com.bumptech.glide.d_2.O(context, false),
                            "",
                            true,
                            context
                        );
                    }
                    catch (Exception e)
                    {
                        // A failed request leaves the result empty
                    }
                }

                if (HttpResult.isSuccessful(result))
                {
                    TripQueries.fetchUrl((String) result.body, this.cachePath);
                }
                return result;
        }
    }
}
