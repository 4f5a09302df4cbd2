// Stand-in for android.support.design.widget.TextInputLayoutM (no library has it): a material TextInputLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputLayoutM extends TextInputLayout {
    public TextInputLayoutM(Context context) {
        super(context);
    }

    public TextInputLayoutM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
