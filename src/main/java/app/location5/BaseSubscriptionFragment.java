package app.location5;

import android.os.Bundle;
import android.view.View;

import app.compat3.ErrorCodes;
import launcher.ActivityLauncher;
import app.task4.TaskChangeObserver;

public abstract class BaseSubscriptionFragment extends BaseDialogFragment {
    public ActivityLauncher subscription;

    public abstract void bindData(ErrorCodes errorCodes);

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLauncher.unregister(this.subscription);
        this.subscription = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registered for each created view, replacing any earlier one, and released in onDestroy,
        // after super has released the dialog launchers.
        if (this.subscription != null) {
            ActivityLauncher.unregister(this.subscription);
        }
        this.subscription = ActivityLauncher.register(new TaskChangeObserver(this, 23), getActivity());
    }
}
