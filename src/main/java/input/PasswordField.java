package input;

import android.widget.TextView;

/** A password field whose end icon shows or hides the text, then refreshes its icon. */
public abstract class PasswordField {
    public TextView textView;

    public abstract void refresh();
}
