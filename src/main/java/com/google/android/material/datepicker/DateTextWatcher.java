package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

/**
 * Date text watcher of the picker's text input: textInputLayout is the layout that shows errors,
 * dateFormat the format dates are typed in. onInvalidDate() is called after an invalid date was
 * reported.
 */
public abstract class DateTextWatcher {
    public final TextInputLayout textInputLayout;
    public final DateFormat dateFormat;

    public DateTextWatcher(TextInputLayout layout, DateFormat format) {
        this.textInputLayout = layout;
        this.dateFormat = format;
    }

    public void onInvalidDate() {
    }
}
