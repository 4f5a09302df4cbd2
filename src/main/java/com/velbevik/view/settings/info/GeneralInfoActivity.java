/*
 * Hosts the general-info list screen. It attaches an IntentHandler to fragment attachment before
 * super.onCreate, then sets the layout and logs a view event once creation is validated. On back,
 * the tagged GeneralInfoFragment gets the first chance to consume the press; otherwise the
 * activity opens the guide screen or the exploration map, chosen by the MODE_KEY extra.
 */
package com.velbevik.view.settings.info;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.location5.Activatable;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.guide.GuideActivity;

import common.IntentHandler;

import app.guide.action.NavigationHelper;

import app.util5.EventReporter;

public class GeneralInfoActivity extends BaseActivity {
    @Override
    public final void backButton() {
        // The fragment is looked up under its class's toString() as the tag, so it must have been
        // added under that same tag. If it is absent, or its handleBackPressed returns false, the
        // fallback navigation runs.
        Activatable activatable = (Activatable) getSupportFragmentManager().findFragmentByTag(GeneralInfoFragment.class.toString());
        if (activatable == null || !activatable.handleBackPressed()) {
            // When MODE_KEY is true the guide activity is launched if it is not already running.
            // The default of false opens the exploration map.
            if (getIntent().getBooleanExtra("MODE_KEY", false)) {
                GuideActivity.launchIfNotRunning(this);
            } else {
                NavigationHelper.openExplorationMap(this);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            IntentHandler intentHandler = new IntentHandler(intent);
            // The listener is added before super.onCreate so it is already in place when fragments
            // restored during super.onCreate attach.
            supportFragmentManager.addFragmentOnAttachListener(intentHandler);
        }
        super.onCreate(bundle);
    }

    @Override
    public final void onCreateValidate(Bundle bundle) {
        super.onCreateValidate(bundle);
        setContentView(R.layout.guide_general_info_panel_list_activity);
        EventReporter.logActivityView(getApplicationContext(), "General info");
    }
}
