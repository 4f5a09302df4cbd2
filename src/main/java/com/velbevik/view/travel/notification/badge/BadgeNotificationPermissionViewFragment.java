package com.velbevik.view.travel.notification.badge;

import app.executor.UrlEntry;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.CrossLinearLayout;

import app.listener.ActionClickListener;

import app.compat.ColorUtils;

import app.db.stmt.ActionDispatcher;

import app.flight2.TypedDelegate;

import util.AppUtils;

import app.location5.BaseDialogFragment;

import app.locale.UserPrefs;

public class BadgeNotificationPermissionViewFragment extends BaseDialogFragment {
    public ColorStateList topBarIconColors;
    public CrossLinearLayout enableLayout;
    public TextView iconText;
    public UrlEntry permissionHelper;
    public int iconColor;
    public int destructiveColor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_view_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableLayout = view.findViewById(R.id.enableLayout);

        iconText = view.findViewById(R.id.notificationIconTV);
        iconText.setOnClickListener(new ActionClickListener(this, view, 23));
        iconText.setText("\u1e10");

        View countItemBtn = view.findViewById(R.id.countItemBtn);
        countItemBtn.setVisibility(View.GONE);

        topBarIconColors = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_white_top_bar_color);
        destructiveColor = ColorUtils.getColor(getContext(), R.color.buttonDestructiveColor);
        iconColor = ColorUtils.getColor(getContext(), R.color.topBarTextIconColor);
        iconText.setText("\u1e10");
        iconText.setTextColor(topBarIconColors);

        boolean isGranted = UserPrefs.getInstance(getContext()).getBoolean("PERMISSION_DTA_N", false);
        enableLayout.setBackgroundColor(isGranted ? iconColor : destructiveColor);

        enableLayout.setVisibility(View.VISIBLE);
        permissionHelper = new UrlEntry(true, new TypedDelegate(this, 2),
                new ActionDispatcher(this, 21), this);
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String acceptToken, Object options) {
        super.onPositiveBtnClick(requestCode, acceptToken, options);
        UrlEntry.handlePositive(requestCode, permissionHelper, this);
        if (requestCode == 59800) {
            UrlEntry.handlePermissionConfirmed(requestCode, permissionHelper,  this);
        }
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String dismissToken, Object options) {
        super.onNegativeBtnClick(requestCode, dismissToken, options);
        UrlEntry.handleNegative(requestCode, permissionHelper);
        if (requestCode == 59800) {
            updateVisibility();
        }
    }

    @Override
    public final void onNeutralBtnClick(int requestCode, String neutralToken, Object options) {
        UrlEntry.handleNeutral(requestCode, permissionHelper, this);
        if (requestCode == 59800) {
            updateVisibility();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        iconText = null;
        topBarIconColors = null;
        enableLayout = null;
        UrlEntry.release(permissionHelper);
        permissionHelper = null;
    }

    public final void updateVisibility() {
        View view = getView();
        if (view != null) {
            view.setVisibility(AppUtils.canPostNotifications(getContext()) ? View.GONE : View.VISIBLE);
        }
    }
}
