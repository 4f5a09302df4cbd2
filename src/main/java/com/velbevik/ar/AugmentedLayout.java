package com.velbevik.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import app.overlay.shape.TransformedShape;
import ar.ui.ArScene;
import items.ArItem;
import math.Matrix4;

/**
 * Overlay drawn above the camera preview: every enabled ArScene item is drawn at its projected
 * screen point, farthest first so nearer markers cover it. callback, when set, runs after each
 * frame.
 */
public class AugmentedLayout extends View {
    public Runnable callback;

    public AugmentedLayout(Context context) {
        super(context);
    }

    public AugmentedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (ArScene.listLock) {
            List<ArItem> sorted = ArScene.updateAndSort();
            for (ArItem item : sorted) {
                if (!item.enabled) {
                    continue;
                }
                // Same projection as the touch hit test in BaseAugmentedActivity.
                Matrix4 transform = item.transform;
                Matrix4 parent = item.parent;
                if (parent != null) {
                    transform.setPosition(parent.x, parent.y, parent.z);
                }
                float[] position = item.position.clone();
                transform.transformPoint(position);
                TransformedShape shape = item.shape;
                shape.translateX = position[0];
                shape.translateY = position[1];
                shape.draw(canvas);
            }
        }
        Runnable frameCallback = callback;
        if (frameCallback != null) {
            frameCallback.run();
        }
    }
}
