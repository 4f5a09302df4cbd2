package com.velbevik.view.travel.notification.badge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.velbevik.view.component.CrossLinearLayout;

import app.messages.MessageViewModelFactory;

import app.messages.MessageViewModel;

import app.compat.ColorUtils;

import launcher.ActivityLauncher;

import app.badge.BadgeObserver;

import app.badge.BadgeSnapshotListener;

import ui.tint.TintViewModel;
import ui.tint.TintViewModelFactory;

import app.util5.SessionStore;
import util.AppUtils;

import app.location5.BaseDialogFragment;

import app.travel.util.TravelUtils;

import app.agenda.ActionClickListener;

import app.locale.UserPrefs;

public class BadgeNotificationViewFragment extends BaseDialogFragment {
    public ColorStateList iconColorWhite;
    public TextView iconText;
    public TextView countItemText;
    public CrossLinearLayout enableLayout;
    public BadgeObserver messageObserver = new BadgeObserver(this, 0);
    public ColorStateList darkGrayIconColors;
    public MessageViewModelFactory notificationViewModel;
    public ActivityLauncher waitingHandle;
    public ColorStateList badgeColors;
    public ListenerRegistration listenerRegistration;
    public int iconStateReset = -1;
    public int notificationCenterColor;
    public int inactiveIconColor;
    public int activeIconColor;
    public int destructiveColor;
    public int listenState;
    public int dimmedColor;
    public ColorStateList buttonIconColors;
    public boolean isActive = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_view_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableLayout = view.findViewById(R.id.enableLayout);

        iconText = view.findViewById(R.id.notificationIconTV);
        iconText.setOnClickListener(createIconClickListener());
        iconText.setText("\u1e10");

        countItemText = view.findViewById(R.id.countItemBtn);
        buttonIconColors = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_button_notification_color);
        darkGrayIconColors = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_dark_gray_color);
        iconColorWhite = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_white_color);
        destructiveColor = ColorUtils.getColor(getContext(), R.color.buttonDestructiveColor);
        activeIconColor = ColorUtils.getColor(getContext(), R.color.MainTxtWhiteColor);
        inactiveIconColor = ColorUtils.getColor(getContext(), R.color.darkGreyColor);
        notificationCenterColor = ColorUtils.getColor(getContext(), R.color.notificationCenterColor);

        resetIconState();
        BadgeObserver notificationFacade = new BadgeObserver(this, 1);
        FragmentActivity activity = requireActivity();
        ((TintViewModel) TravelUtils.getActivityViewModel(TintViewModelFactory.class, activity).liveData).observe(activity, notificationFacade);

        updateEnableLayout();
        waitingHandle = ActivityLauncher.register(new BadgeObserver(this, 2), getActivity());

        if (!AppUtils.isBlank("")) {
            FragmentActivity messagesActivity = getActivity();
            MessageViewModelFactory factory = TravelUtils.getActivityViewModel(MessageViewModelFactory.class, messagesActivity);
            ((MessageViewModel) factory.getData(true)).observe(messagesActivity, messageObserver);
            notificationViewModel = factory;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        subscribeMessages();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        iconText = null;
        buttonIconColors = null;
        darkGrayIconColors = null;
        iconColorWhite = null;
        countItemText = null;
        enableLayout = null;
        listenerRegistration = null;
        badgeColors = null;
        if (notificationViewModel != null) {
            notificationViewModel.removeObserver(messageObserver);
            notificationViewModel = null;
            messageObserver = null;
        }
        ActivityLauncher.unregister(waitingHandle);
        waitingHandle = null;
    }

    public View.OnClickListener createIconClickListener() {
        return new ActionClickListener(this, 24);
    }

    public final void updateBackgroundColor(int baseColor) {
        boolean blockPushNotification = UserPrefs.getInstance(getContext()).getBoolean("PERMISSION_DTA_N", false);
        enableLayout.setBackgroundColor(blockPushNotification ? baseColor : destructiveColor);
    }

    public void resetIconState() {
        iconText.setText("\u0243");
        setIconColor(darkGrayIconColors);
        updateBackgroundColor(inactiveIconColor);
        countItemText.setVisibility(View.GONE);
    }

    public final void setIconColor(ColorStateList darkGrayIconColors) {
        iconText.setTextColor(darkGrayIconColors);
    }

    public final void updateEnableLayout() {
        enableLayout.setShow2Error(!AppUtils.isPushEnabled(getContext()) && !AppUtils.canPostNotifications(getContext()));
        enableLayout.setVisibility(!AppUtils.isPushEnabled(getContext()) || !AppUtils.canPostNotifications(getContext())
                ? View.VISIBLE : View.GONE);
    }

    public void subscribeMessages() {
        if (listenerRegistration != null) {
            return;
        }
        final Context ctx = getContext();

        Query messages = FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages")
                .whereEqualTo("deleted", false).whereEqualTo("userId", SessionStore.getShareId(ctx))
                .whereEqualTo("read", false);

        iconStateReset = 0;
        listenerRegistration = messages.addSnapshotListener(new BadgeSnapshotListener(this, 1));
    }
}
