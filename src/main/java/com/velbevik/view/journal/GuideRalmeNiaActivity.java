/*
 * Journal screen activity. onCreateValidate sets the journal layout. onCreate registers an
 * IntentHandler built from the launching intent as a fragment-attach listener, so fragments
 * attached afterwards are passed to it. Back simply finishes. launch starts this activity through
 * NavigationHelper.
 */
package com.velbevik.view.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.guide.action.NavigationHelper;

import common.IntentHandler;
import app.travel.util.TravelUtils;

public class GuideRalmeNiaActivity extends BaseActivity {
    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);

        setContentView(R.layout.journal_activity);
    }

    @Override
    public void backButton() {
        finish();
    }

    public static void launch(Activity activity) {
        // Does nothing when TravelUtils reports the calling activity unavailable, so no start is
        // attempted from it.
        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }

        NavigationHelper.startActivityOfClass(activity, GuideRalmeNiaActivity.class, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            IntentHandler f = new IntentHandler(intent);
            fragmentManager.addFragmentOnAttachListener(f);
        }
    }
}
