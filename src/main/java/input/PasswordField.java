package input;

import android.widget.EditText;

/** A password field whose end icon shows or hides the text, then refreshes its icon. */
public abstract class PasswordField {
    public EditText textView;

    public abstract void refresh();
}
