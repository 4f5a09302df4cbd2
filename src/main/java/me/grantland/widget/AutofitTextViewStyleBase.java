/*
 * A styled text view that registers itself with an AutofitHelper, which resizes its text to fit,
 * and then applies its style from the same attributes. Line-count and text-size changes are
 * forwarded to the helper, which refits only when the maximum line count actually changes. Both
 * constructors run the same steps, differing only in the default style passed on.
 */
package me.grantland.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velbevik.view.component.police.TextViewStyleBase;

import java.util.ArrayList;

import autofit.AutofitHelper;
import autofit.AutofitTarget;

public class AutofitTextViewStyleBase extends TextViewStyleBase implements AutofitTarget {

	public AutofitHelper autofitHelper;

	public AutofitTextViewStyleBase(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// A helper is created only when the view is enabled. Otherwise autofitHelper stays
		// null, and the getters and setters below that read it without a null check require a
		// helper.
		if (this.isEnabled()) {
			final AutofitHelper helper = AutofitHelper.create(this, attrs, 0);
			// The helper's listener list may be null right after create, so it is created here
			// before this view is added.
			if (helper.listeners == null) {
				helper.listeners = new ArrayList<>();
			}
			helper.listeners.add(this);
			autofitHelper = helper;
		}
		TextViewStyleBase.applyStyle(this, attrs);
	}

	public AutofitTextViewStyleBase(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (this.isEnabled()) {
			final AutofitHelper helper = AutofitHelper.create(this, attrs, defStyle);
			if (helper.listeners == null) {
				helper.listeners = new ArrayList<>();
			}
			helper.listeners.add(this);
			autofitHelper = helper;
		}
		TextViewStyleBase.applyStyle(this, attrs);
	}

	public AutofitHelper getAutofitHelper() {
		return this.autofitHelper;
	}

	public float getMaxTextSize() {
		return this.autofitHelper.maxTextSize;
	}

	public float getMinTextSize() {
		return this.autofitHelper.minTextSize;
	}

	public float getPrecision() {
		return this.autofitHelper.precision;
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		final AutofitHelper helper = this.autofitHelper;
		// Refits only on a real change, so repeating the current count does no work. setLines and
		// setMaxLines both write the helper's single maxLines.
		if ((helper != null) && (helper.maxLines != lines)) {
			helper.maxLines = lines;
			helper.autofit();
		}
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		final AutofitHelper helper = this.autofitHelper;
		if ((helper != null) && (helper.maxLines != maxLines)) {
			helper.maxLines = maxLines;
			helper.autofit();
		}
	}

	public void setMaxTextSize(float size) {
		this.autofitHelper.setMaxTextSize(size);
	}

	public void setMinTextSize(int size) {
		this.autofitHelper.setMinTextSize(size, 2);
	}

	public void setPrecision(float precision) {
		this.autofitHelper.setPrecision(precision);
	}

	public void setSizeToFit(boolean sizeToFit) {
		this.autofitHelper.setEnabled(sizeToFit);
	}
	
	@Override
	public final void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (this.autofitHelper != null) {
			// Every explicit size change is passed on. The null check covers a view that was
			// disabled at construction.
			this.autofitHelper.setTextSizeInternal(unit, size);
		}
	}

}
