package com.github.anastr.speedviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.waiting.ArcSpinnerDrawable;

/**
 * Animator listener built as new ArcSpinnerRepeatListener(owner, kind). Kind 1: each repeat of an arc spinner's length
 * animation flips its growing/shrinking mode and, on entering the growing mode, moves the arc's
 * base angle on by twice the 30-degree minimum sweep.
 */
public final class ArcSpinnerRepeatListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int kind;

    public ArcSpinnerRepeatListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (kind) {
            case 1: {
                ArcSpinnerDrawable drawable = (ArcSpinnerDrawable) owner;
                drawable.reversed = !drawable.reversed;
                if (drawable.reversed) {
                    drawable.baseAngle = (drawable.baseAngle + 60.0f) % 360.0f;
                }
                return;
            }
            default:
                return;
        }
    }
}
