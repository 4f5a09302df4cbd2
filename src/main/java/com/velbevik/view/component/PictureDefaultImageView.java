/*
 * Image view that paints a faint text glyph centred behind its image, using a Paint of its own.
 * init builds that Paint (40 dp text, grey colour, or red in the editor) before the setters use
 * it. Each onDraw draws the glyph first and then lets the image draw over it. The setters only
 * change the Paint or the string and do not request a redraw.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

import app.util5.FontLoader;
import app.util5.AppUtils;

/**
 * ImageView that draws a faint centered symbol behind its content
 */
public class PictureDefaultImageView extends ImageViewWithCallBack {

    public String symbol = "\u03A9"; // omega
    public int color;
    public Paint paint;


    public PictureDefaultImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public PictureDefaultImageView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public final void init() {
        if (this.isInEditMode()) {
            this.color = Color.RED;
        } else {
            this.color = ColorUtils.getColor(getContext(),R.color.lightGreyColor);
        }

        int fontSize = (int) AppUtils.dpToPx(40, getResources().getDisplayMetrics());
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);

        // These setters dereference paint, so they must run after it is created just above.
        setTextColor(color);
        setTypeface(FontLoader.getAppTypeface(getContext()));
    }

    public final void drawSymbol(Canvas canvas, String str) {
        if (AppUtils.isBlank(str)) return;

        float textWidth = paint.measureText(str);
        // Centres the glyph horizontally; width/2 is integer division, so an odd width rounds
        // down.
        float startX = ((float) (this.getWidth()/2)) - textWidth/2f;

        final int h = this.getHeight();
        // Ascent is negative, so subtracting the midpoint of ascent and descent moves the baseline
        // down enough to centre the glyph box vertically. Example: height 100, ascent -30 and
        // descent 8 give startY = 50 + 11 = 61.
        float startY = (h/2) - ((paint.descent() + paint.ascent())/2);

        // Applied on every draw because setTextColor resets the alpha to that of the new colour;
        // 50 out of 255 keeps the glyph faint.
        paint.setAlpha(50);

        // A glyph wider than the view starts at the left edge instead of being cut on both sides,
        // and the baseline never goes below the bottom of the view.
        if (startX < 0) startX = 0;
        if (startY > h) startY = h;

        canvas.drawText(str, startX, startY, paint);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        try {
            // Drawn before super.onDraw so the image covers the glyph. Any exception ends drawing
            // for that frame, and if drawSymbol throws, the image is not drawn either.
            drawSymbol(canvas, symbol);

            super.onDraw(canvas);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * symbol drawn behind the image
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }


    /**
     * color of symbol
     */
    public void setTextColor(int textColor) {
        this.paint.setColor(textColor);
    }

    /**
     * size in pixels
     */
    public void setTextSize(float textSize) {
        this.paint.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        this.paint.setTypeface(typeface);
    }
}
