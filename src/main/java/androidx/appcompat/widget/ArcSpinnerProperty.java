package androidx.appcompat.widget;

import android.util.Property;

import app.waiting.ArcSpinnerDrawable;

/**
 * An animatable float property picked by kind: 5 is a spinner's rotation angle and 6 the length
 * of its arc. Setting either redraws the spinner.
 */
public final class ArcSpinnerProperty extends Property<Object, Float> {
    public final int kind;

    public ArcSpinnerProperty(String name, int kind, Class<Float> type) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Float get(Object object) {
        ArcSpinnerDrawable spinner = (ArcSpinnerDrawable) object;
        return kind == 5 ? spinner.angle : spinner.arc;
    }

    @Override
    public void set(Object object, Float value) {
        ArcSpinnerDrawable spinner = (ArcSpinnerDrawable) object;
        if (kind == 5) {
            spinner.angle = value;
        } else {
            spinner.arc = value;
        }
        spinner.invalidateSelf();
    }
}
