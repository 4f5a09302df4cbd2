package com.velbevik.view.travel.destination.map.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.guide.action.NavigationHelper;

import util.AppUtils;

import app.location5.Activatable;

public class CruiseNavigationMapActivity extends BaseActivity {

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.map_view_route_to_ship_activity);

        Intent intent = getIntent();
        if (intent != null && intent.getIntExtra("NOTIFICATION_ID", -1) != -1) {
            AppUtils.cancelNotification(intent.getIntExtra("NOTIFICATION_ID", -1), getApplicationContext());
        }
    }

    @Override
    public final void backButton() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.map_ex_routing_fragment);
        if (frag != null && ((Activatable) frag).handleBackPressed()) {
            return;
        }
        if (!NavigationHelper.handleBackStack(getSupportFragmentManager(), this)) {
            return;
        }
        finish();
    }

}
