/*
 * A LocationFragment base that registers a ChangeObserver with ActivityLauncher when its view is
 * created and unregisters it in onDestroy. The registration is kept in a field between those two
 * points. Subclasses implement handleResult.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.View;

import app.compat3.ErrorCodes;
import launcher.ActivityLauncher;
import app.travel.list.ChangeObserver;

public abstract class LifecycleDialog extends LocationFragment {

    public ActivityLauncher subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLauncher.unregister(subscription);
        subscription = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = ActivityLauncher.register(new ChangeObserver(this, 10), getActivity());
    }

    public abstract void handleResult(ErrorCodes errorCode);

}
