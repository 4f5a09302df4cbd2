/*
 * Upper-cases every text set on the autofit view, using the default locale, so fitting measures
 * the text as shown.
 */
package me.grantland.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import app.util5.AppUtils;

public class AutofitTextViewStyleBaseUpper extends AutofitTextViewStyleBase {
	
	public AutofitTextViewStyleBaseUpper(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AutofitTextViewStyleBaseUpper(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public final void setText(final CharSequence text, final TextView.BufferType type) {
		// Case mapping follows the default locale; in a Turkish locale, for example, i becomes
		// dotted capital İ.
		super.setText(AppUtils.toStringOrEmpty(text).toUpperCase(Locale.getDefault()), type);
	}

}
