/*
 * Wraps one final TextViewStyleBase reference, set once when either constructor runs.
 */
package app.style;

import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.WaitingButton;

public final class TextStyleHolder {
    public final TextViewStyleBase style;

    public TextStyleHolder(TextViewStyleBase style, WaitingButton button) {
        this.style = style;
    }

    public TextStyleHolder(TextViewStyleBase style, TextViewStyleBase style2) {
        this.style = style2;

    }
}
