package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

import ui.ImageLoadCallback;

/**
 * Image view of a chat bubble (its corners follow a shape model); carries the callback of its
 * image load
 */
public class ChatBubbleImageView extends ShapeableImageView {

    public ImageLoadCallback loadCallback;

    public ChatBubbleImageView(Context context) {
        super(context);
    }

    public ChatBubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageLoadCallback getImageCallBack() {
        return loadCallback;
    }

    public void setImageCallBack(ImageLoadCallback callback) {
        this.loadCallback = callback;
    }
}
