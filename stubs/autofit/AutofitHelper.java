// Stand-in for the autofittextview library's AutofitHelper (me.grantland, not on the class path): shrinks a TextView's
// text between its max and min size until it fits the view's width and line count.
package autofit;

import android.text.Editable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

public class AutofitHelper {
    public final TextView textView;
    public ArrayList listeners;
    public float maxTextSize;
    public float minTextSize;
    public float precision = 0.5f;
    public int maxLines;
    public boolean enabled;
    private boolean autofitting;

    private AutofitHelper(TextView view) {
        textView = view;
        maxTextSize = view.getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, view.getResources().getDisplayMetrics());
        maxLines = view.getMaxLines();
    }

    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                helper.autofit();
            }
        });
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> helper.autofit());
        helper.setEnabled(true);
        return helper;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        autofit();
    }

    public void setMaxTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, textView.getResources().getDisplayMetrics());
        autofit();
    }

    public void setMinTextSize(float size, int unit) {
        minTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        autofit();
    }

    public void setPrecision(float precision) {
        this.precision = precision;
        autofit();
    }

    /** A size set from outside becomes the new maximum; the helper's own changes are ignored. */
    public void setTextSizeInternal(int unit, float size) {
        if (!autofitting) {
            maxTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        }
    }

    public void autofit() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (!enabled || width <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = maxTextSize;
        if (!fits(text, paint, size, width)) {
            float low = minTextSize;
            float high = maxTextSize;
            while (high - low > precision) {
                float middle = (low + high) / 2;
                if (fits(text, paint, middle, width)) {
                    low = middle;
                } else {
                    high = middle;
                }
            }
            size = low;
        }
        float oldSize = textView.getTextSize();
        if (size != oldSize) {
            autofitting = true;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            autofitting = false;
            if (listeners != null) {
                for (Object listener : listeners) {
                    ((AutofitTarget) listener).onTextSizeChange(size, oldSize);
                }
            }
        }
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int width) {
        paint.setTextSize(size);
        if (maxLines == 1) {
            return paint.measureText(text, 0, text.length()) <= width;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
        return maxLines <= 0 || layout.getLineCount() <= maxLines;
    }
}
