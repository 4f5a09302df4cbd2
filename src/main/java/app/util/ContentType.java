package app.util;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.component.ChatBubbleImageView;

import app.executor2.BackgroundExecutor;
import app.guide.map.MultiTypeHandler;
import app.handler.ActionHandler;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import chat.PresignedUrlLoader;
import chatbinding.ChatItemBinding;
import common.ChatImageHolder;

/**
 * Load callback of a chat picture bubble. When the local file cannot be shown, the bubble gets the
 * cloud placeholder and the picture is fetched through its presigned URL: from the trip thread when
 * the message carries a trip id, else from the account thread.
 */
public final class ContentType implements ui.ImageLoadCallback {
    public final int tripId;
    public final String fileName;
    public final String threadId;
    public final String messageId;
    public final boolean isSelf;
    public final MultiTypeHandler holder;

    public ContentType(int tripId, String fileName, String threadId, String messageId, boolean isSelf, MultiTypeHandler holder) {
        this.tripId = tripId;
        this.fileName = fileName;
        this.threadId = threadId;
        this.messageId = messageId;
        this.isSelf = isSelf;
        this.holder = holder;
    }

    /** The local picture was shown; nothing more to load. */
    @Override
    public void cancelLoad() {
    }

    @Override
    public boolean isPending() {
        ChatBubbleImageView view = (ChatBubbleImageView) holder.target;
        ChatItemBinding binding = new ChatItemBinding();
        binding.bubble = view;
        ActionHandler remoteCallback = new ActionHandler(new ChatImageHolder(binding), 3);
        remoteCallback.isPending();
        if (AppUtils.isBlank(fileName) || AppUtils.isBlank(messageId)) {
            return false;
        }
        // The loader only shows its result while the view is still tagged with this message.
        view.setTag(messageId);
        Context context = view.getContext();
        String cachePath = AppContextHelper.getInstance(context).getTripDirectory(tripId) + "/" + fileName;
        BaseTask loader = tripId > 0
                ? new PresignedUrlLoader(tripId, threadId, messageId, holder, cachePath, messageId, remoteCallback, fileName)
                : new PresignedUrlLoader(threadId, messageId, holder, cachePath, messageId, remoteCallback, fileName, tripId);
        BackgroundExecutor.runOnIo(loader);
        return false;
    }
}
