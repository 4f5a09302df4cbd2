/*
 * Holds a single final TextViewStyleBase reference, fixed when either constructor runs.
 */
package app.style;

import android.widget.LinearLayout;

import com.velbevik.view.component.police.TextViewStyleBase;

public final class LayoutStyleHolder {
    public final TextViewStyleBase layoutStyle;

    public LayoutStyleHolder(LinearLayout layout, TextViewStyleBase style) {
        layoutStyle = style;
    }

    public LayoutStyleHolder(TextViewStyleBase styleObj) {
        layoutStyle = styleObj;
    }

}
