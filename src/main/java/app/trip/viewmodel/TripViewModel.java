/*
 * Subclass of GatedMutableLiveData that adds nothing beyond a distinct type.
 */
package app.trip.viewmodel;

import app.live.GatedMutableLiveData;

public final class TripViewModel extends GatedMutableLiveData {}
