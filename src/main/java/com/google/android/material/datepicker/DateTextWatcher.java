package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

/**
 * Date text watcher of the picker's text input: a is the layout that shows errors, c the format
 * dates are typed in. a() is called after an invalid date was reported.
 */
public abstract class DateTextWatcher {
    public final TextInputLayout a;
    public final DateFormat c;

    public DateTextWatcher(TextInputLayout layout, DateFormat format) {
        this.a = layout;
        this.c = format;
    }

    public void a() {
    }
}
