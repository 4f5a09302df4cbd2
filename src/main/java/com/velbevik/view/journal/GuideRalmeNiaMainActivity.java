/*
 * Journal main screen that sets its own layout and, on back, opens the exploration map through
 * NavigationHelper instead of finishing.
 */
package com.velbevik.view.journal;

import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.guide.action.NavigationHelper;

public class GuideRalmeNiaMainActivity extends BaseActivity {
    public static final int requestCode = 0;

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);

        setContentView(R.layout.journal_main_activity);
    }

    @Override
    public final void backButton() {
        NavigationHelper.openExplorationMap(this);
    }
}
