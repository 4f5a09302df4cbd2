package compat;

import android.os.Bundle;

import session.ControllerConnector;

/** Registered with a session's side channel; passes its events on to the controller callback. */
public final class CallbackStub {
    public final ControllerConnector.Callback callback;

    public CallbackStub(ControllerConnector.Callback callback) {
        this.callback = callback;
    }

    public void onEvent(int what, Object obj, Bundle data) {
        callback.postMessage(what, obj, data);
    }
}
