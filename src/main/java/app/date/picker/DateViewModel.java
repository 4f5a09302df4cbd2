/*
 * Typed live-data holder that DatePickerViewModel creates and posts DateRangeState values into.
 */
package app.date.picker;

import app.live.GatedMutableLiveData;

public final class DateViewModel extends GatedMutableLiveData {}
