package widget;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Switch listener whose kind picks the action. 1: a checked "same as pick-up" switch hides the
 * arrival block (the view passed in); unchecked shows it again.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 1:
                ((View) target).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
