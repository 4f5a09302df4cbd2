/*
 * Image view that paints a text glyph centred behind its image, with switches to turn the glyph
 * off, keep its alpha unchanged, or draw a fixed glyph in place of the configured one. init sets
 * up a 40 dp Paint with the subjects typeface before the setters use it. onDraw draws the glyph
 * first and the image over it. The setters change only the Paint or the string and do not request
 * a redraw.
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
public class PositionImageView extends ImageViewWithCallBack {

    public String symbol = "\u1003";
    public int color;
    public Paint paint;
    /**
     * When true, onDraw draws a fixed glyph instead of symbol.
     */
    public boolean useDegree;

    public PositionImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public PositionImageView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * When false, onDraw draws only the image.
     */
    public boolean drawEnabled = true;
    /**
     * When false, drawSymbol keeps the Paint's current alpha; after an earlier draw that alpha is
     * still 50 until setTextColor sets a new colour.
     */
    public boolean alphaEnabled = true;

    public void init() {
        if (this.isInEditMode()) {
            this.color = Color.RED;
        } else {
            this.color = ColorUtils.getColor(getContext(),R.color.lightGreyColor);
        }

        // Called from both constructors; setTextColor and setTypeface below dereference the Paint
        // created here.
        int fontSize = (int) AppUtils.dpToPx(40, getResources().getDisplayMetrics());
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);

        setTextColor(color);
        setTypeface(FontLoader.getSubjectsTypeface(getContext()));
    }

    public final void drawSymbol(Canvas canvas, String str) {
        if (AppUtils.isBlank(str)) return;

        float textWidth = paint.measureText(str);
        // Horizontal centre, with integer division of the width, so an odd width rounds down.
        float startX = ((float) (this.getWidth()/2)) - textWidth/2f;

        final int h = this.getHeight();
        // Moves the baseline so the glyph box is centred vertically. Example: height 60, ascent
        // -24 and descent 6 give startY = 30 + 9 = 39.
        float startY = (h/2) - ((paint.descent() + paint.ascent())/2);

        if (alphaEnabled)
            paint.setAlpha(50);

        // A glyph wider than the view is pinned to the left edge, and the baseline is kept within
        // the height.
        if (startX < 0) startX = 0;
        if (startY > h) startY = h;

        canvas.drawText(str, startX, startY, paint);
    }

    /**
     * Sets the string and its typeface together, since the glyph that appears depends on both.
     */
    public final void applySymbol(String symbol, Typeface typeface) {
        setSymbol(symbol);
        setTypeface(typeface);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        try {
            if (drawEnabled) {
                // useDegree takes priority over symbol; neither glyph is drawn when drawEnabled is
                // false.
                if (useDegree) {
                    drawSymbol(canvas, "\u00b0");
                } else {
                    drawSymbol(canvas, symbol);
                }
            }

            // The image draws over the glyph; an exception thrown in drawSymbol skips the image
            // for that frame.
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
