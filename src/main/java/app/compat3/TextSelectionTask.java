package app.compat3;

import android.widget.EditText;

/**
 * Work posted to a view once its text is set. Kind 13 focuses the EditText and puts the cursor
 * after the text it was given.
 */
public final class TextSelectionTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public TextSelectionTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            EditText editText = (EditText) target;
            editText.requestFocus();
            editText.setSelection(((String) value).length());
        }
    }
}
