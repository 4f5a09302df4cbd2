package app.widget;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

/** Tints the button drawable of a check box or radio button. */
public final class CompoundButtonTint {
    private CompoundButtonTint() {
    }

    public static void apply(CompoundButton button, ColorStateList tint) {
        CompoundButtonCompat.setButtonTintList(button, tint);
    }
}
