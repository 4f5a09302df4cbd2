package app.cruise.state;

import org.json.JSONObject;

import app.live.GatedMutableLiveData;

/**
 * Carries the deep-link referral parameters to the observers of the login screen.
 */
public final class CruiseMapViewModel extends GatedMutableLiveData {

    /** Posts the referral, so it also reaches observers when called off the main thread. */
    public final void handleReferral(JSONObject referringParams) {
        postValue(referringParams);
    }
}
