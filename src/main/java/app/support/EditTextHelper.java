package app.support;

import android.widget.EditText;

/**
 * Emoji support of an edit text.
 */
public final class EditTextHelper {
    public final EditText editText;

    public EditTextHelper(EditText editText) {
        this.editText = editText;
    }
}
