package app.sort.viewmodel;

import app.live.ActiveGatedLiveData;

/**
 * Adds no fields or behaviour to ActiveGatedLiveData; for factories needing plain live data.
 */
public final class EmptyViewModel extends ActiveGatedLiveData {

    /** Hands the email address to the observers. */
    public final void submitEmail(String email) {
        setValue(email);
    }
}
