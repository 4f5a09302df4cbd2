/*
 * Styles a text view from XML and outlines it with a rectangle while it shows text. An optional
 * font attribute sets the typeface, and a stroke paint in the separator colour is prepared for the
 * outline. Both constructors call applyStyleAttributes after the superclass has built the view, so
 * the paint exists before the first onDraw.
 */
package com.velbevik.view.component.flight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alivetravel.app.R;

import app.util5.AppUtils;
import app.util5.FontLoader;

import app.compat.ColorUtils;

import styles.StyleableAttrs;

public class DashedTextViewStyleBase extends AppCompatTextView
{
	/**
	 * Stays null until applyStyleAttributes runs, which is why onDraw checks it.
	 */
	public Paint borderPaint = null;

	public DashedTextViewStyleBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyStyleAttributes(attrs);
	}

	public DashedTextViewStyleBase(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyStyleAttributes(attrs);
	}

	public final void applyStyleAttributes(AttributeSet attrs)
	{
		if (attrs != null) {
			final Context ctx = getContext();
			// Index 0 reads the first attribute listed in StyleableAttrs.font.
			final TypedArray a = ctx.obtainStyledAttributes(attrs, StyleableAttrs.font, 0, 0);
			String fontName = a.getString(0);
			if (!AppUtils.isBlank(fontName)) {
				// The match ignores case, so any casing of defaultBold picks bold sans-serif, and
				// every other non-blank name is loaded from assets.
				if ("defaultBold".equalsIgnoreCase(fontName)) {
					setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				} else {
					setTypeface(FontLoader.loadFromAssets(ctx, fontName));
				}
			}
			a.recycle();
		}

		borderPaint = new Paint();
		borderPaint.setColor(isInEditMode() ? Color.YELLOW : ColorUtils.getColor(getContext(), R.color.flight_separator_color));
		borderPaint.setStyle(Paint.Style.STROKE);

		if (!isInEditMode()) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if ((borderPaint != null) && (getVisibility() == View.VISIBLE)) {
			if (!AppUtils.isEmptySequence(this.getText())) {
				// Subtracting 1 keeps the right and bottom strokes on the last pixel column and
				// row, so a 100 by 40 view gets a rectangle from (0,0) to (99,39).
				canvas.drawRect(0, 0, getMeasuredWidth() - 1, getMeasuredHeight() - 1, borderPaint);
			}
		}
	}
}
