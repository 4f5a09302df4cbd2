/*
 * A view that draws an ArcSpinnerDrawable in the app's main colour across its whole area. The
 * drawable is started when the view becomes visible and stopped otherwise.
 */
package com.velbevik.view.component.waiting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alivetravel.app.R;

import app.waiting.ArcSpinnerDrawable;

public class CircularProgressView extends View {

    /**
     * A field initialiser runs after the View superclass constructor, so getContext() is already
     * available here.
     */
    public final ArcSpinnerDrawable progressDrawable = new ArcSpinnerDrawable(ContextCompat.getColor(getContext(), R.color.mainColor));

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registering the view as callback lets the drawable request redraws. verifyDrawable below
        // accepts it, so those requests are honoured.
        progressDrawable.setCallback(this);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Drawing after super.draw puts the spinner over everything the view paints, including its
        // background.
        super.draw(canvas);
        progressDrawable.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int prevW, int prevH) {
        super.onSizeChanged(w, h, prevW, prevH);
        // The drawable always fills the view, starting from the top-left corner.
        progressDrawable.setBounds(0, 0, w, h);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes, and visibility is the new value
        // for changedView.
        if (visibility == VISIBLE) {
            progressDrawable.start();
        } else {
            progressDrawable.stop();
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }

}
