/*
 * Text view that keeps placeholder text for sizing but hides it, and instead paints its own
 * two-part line: priceText in an active colour followed by suffixText in an inactive colour, with
 * the baseline centred. init fixes the text, the typeface and a matching Paint, and picks the
 * colours from the white-mode resources because whiteMode is always true. onDraw clamps priceLevel
 * and draws nothing when it is below 1; in the layout editor it draws the placeholder instead.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

import app.util5.FontLoader;

/**
 * draws the price level instead of text
 */

public class PriceIconTextView extends AppCompatTextView {
    public final String priceText = "";
    public final String suffixText = "";
    public final boolean whiteMode = true;
    public float priceLevel;
    public Paint paint;
    public int activeColor;
    public int inactiveColor;

    public PriceIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        // The placeholder gives the view a text height to measure against; outside the editor its
        // colour is made transparent just below.
        setText("jjj"); // placeholder text
        Typeface typeface = FontLoader.getAppTypeface(getContext());
        setTypeface(typeface);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(this.isInEditMode() ? Color.WHITE : Color.TRANSPARENT);
        setWillNotDraw(false); // explicitly enable onDraw

        // get paint with the same text size as the parent text view
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        // Copies the view's current text size so the drawn line matches the height the placeholder
        // was measured with; a later setTextSize on the view does not reach this Paint.
        paint.setTextSize(this.getTextSize());
        paint.setTypeface(typeface);

        int activePriceId = this.whiteMode? R.color.pref_color_dollar_on_white_mode_draw : R.color.pref_color_dollar_on_draw;
        activeColor = ColorUtils.getColor(getContext(),activePriceId);

        int inactivePriceId = this.whiteMode? R.color.pref_color_dollar_off_white_mode_draw : R.color.pref_color_dollar_off_draw;
        inactiveColor = ColorUtils.getColor(getContext(),inactivePriceId);

        paint.setColor(activeColor);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // Any colour passed in, including the one from init, is replaced with transparent, so this
        // method never gives the view a visible background colour.
        super.setBackgroundColor(Color.TRANSPARENT);
    }


    public final Rect bounds = new Rect();
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        if (paint == null || priceText == null) {
            return;
        }
        float left = 1f;
        // Centres the glyphs vertically. Example: height 40, ascent -12 and descent 4 give
        // baseline = 20 - (-8)/2 = 24.
        float top = canvas.getHeight() / 2;
        float baseLineShifting = paint.descent();
        float baseLine = top - (paint.ascent() + baseLineShifting)/2;

        @SuppressWarnings("UnnecessaryLocalVariable") int fBaseLine = (int)baseLine;

        if (isInEditMode()) {
            canvas.drawText("jjj", left, fBaseLine, paint);
            return;
        }

        // The clamp is written back to the field, so a level above 3 is stored as 3 after the
        // first draw.
        if (priceLevel>3f) priceLevel = 3f;
        if (priceLevel<1f) {
            return;
        }

        bounds.setEmpty();
        paint.getTextBounds(priceText, 0, priceText.length(), bounds);
        float priceTextWidth = paint.measureText(priceText);
        float fRight = 0;

        {
            float x = 0;
            // The colour is reset before each part because the previous frame ended with the
            // inactive colour.
            paint.setColor(activeColor);
            canvas.drawText(priceText,x,fBaseLine,paint);
        }

        fRight += priceTextWidth;

        {
            // Starts where priceText's advance width ends, so the two parts join without a gap.
            float x = fRight;
            paint.setColor(inactiveColor);
            canvas.drawText(suffixText,x,fBaseLine,paint);
        }
    }
}
