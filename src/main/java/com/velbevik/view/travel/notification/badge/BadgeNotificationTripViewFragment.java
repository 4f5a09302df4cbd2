package com.velbevik.view.travel.notification.badge;

import android.view.View;

import app.journal2.TargetUpdater;

import app.agenda.ActionClickListener;

import app.executor2.BackgroundExecutor;

public class BadgeNotificationTripViewFragment extends BadgeNotificationViewFragment {

    // Lets the background task run the base class's Firestore subscription.
    public static void subscribeBaseMessages(BadgeNotificationTripViewFragment fragment) {
        fragment.superSubscribeMessages();
    }

    @Override
    public final View.OnClickListener createIconClickListener() {
        return new ActionClickListener(this, 23);
    }

    @Override
    public final void subscribeMessages() {
        if (listenerRegistration != null) {
            return;
        }
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 26));
    }

    @Override
    public final void resetIconState() {
        iconText.setText("\u1e10");
        setIconColor(isActive ? iconColorWhite : darkGrayIconColors);
        updateBackgroundColor(isActive ? activeIconColor : inactiveIconColor);
        countItemText.setVisibility(View.GONE);
    }

    private void superSubscribeMessages() {
        super.subscribeMessages();
    }
}
