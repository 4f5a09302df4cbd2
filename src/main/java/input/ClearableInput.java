package input;

import android.widget.EditText;

/** A text field with a clear button: the field it clears, and the state it refreshes after. */
public abstract class ClearableInput {
    public EditText inputField;

    public abstract void refresh();
}
