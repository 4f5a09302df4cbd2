package textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/** The dropdown end icon of a text field: its text view and the icon, hidden from accessibility while touch exploration runs. */
public final class DropdownIconDelegate {
    public AutoCompleteTextView autoCompleteTextView;
    public View endIconView;
}
