package com.google.android.material.datepicker;

import android.view.View;

import com.google.android.material.internal.CheckableImageButton;

/**
 * The date picker dialog as its header toggle sees it: the confirm button, the toggle between
 * calendar and text input, and the input mode (0 calendar, 1 text). It gives the selector, updates
 * the toggle's description and shows the picker of the current mode.
 */
public abstract class InputModeDatePicker {
    public View confirmButton;
    public CheckableImageButton headerToggleButton;
    public int inputMode;

    public abstract DateSelector<?> getDateSelector();

    public abstract void updateToggleContentDescription(CheckableImageButton toggle);

    public abstract void startPickerFragment();
}
