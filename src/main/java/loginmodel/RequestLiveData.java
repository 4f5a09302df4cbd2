package loginmodel;

import app.live.GatedMutableLiveData;

/** The sign-in steps of the login screen, as login.LoginEvent values. */
public final class RequestLiveData extends GatedMutableLiveData {
}
