package com.velbevik.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util5.FontLoader;

/**
 * Image view that shows an icon glyph, in the app's icon font, while it has no image.
 */
public class IconImageView extends ImageViewWithCallBack {

    public String noImageIcon;
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconImageView(Context context) {
        super(context);
        init();
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        iconPaint.setColor(Color.LTGRAY);
        iconPaint.setTextAlign(Paint.Align.CENTER);
        if (!isInEditMode()) {
            iconPaint.setTypeface(FontLoader.getAppTypeface(getContext()));
        }
    }

    public void setNoImageIcon(String icon) {
        this.noImageIcon = icon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null && noImageIcon != null && noImageIcon.length() > 0) {
            // The glyph takes a third of the smaller side, centred.
            iconPaint.setTextSize(Math.min(getWidth(), getHeight()) / 3f);
            float y = getHeight() / 2f - (iconPaint.descent() + iconPaint.ascent()) / 2;
            canvas.drawText(noImageIcon, getWidth() / 2f, y, iconPaint);
        }
    }
}
