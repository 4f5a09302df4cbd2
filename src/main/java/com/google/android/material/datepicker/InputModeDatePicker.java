package com.google.android.material.datepicker;

import android.view.View;

import com.google.android.material.internal.CheckableImageButton;

/**
 * The date picker dialog as its header toggle sees it: t0 the confirm button, r0 the toggle
 * between calendar and text input, Y the input mode (0 calendar, 1 text). k0 gives the selector,
 * o0 updates the toggle's description and n0 shows the picker of the current mode.
 */
public abstract class InputModeDatePicker {
    public View t0;
    public CheckableImageButton r0;
    public int Y;

    public abstract DateSelector<?> k0();

    public abstract void o0(CheckableImageButton toggle);

    public abstract void n0();
}
