/*
 * Binds the back button of this guide list fragment to an ActionClickListener holding the
 * fragment.
 */
package com.velbevik.view.browse.map.guide;

import android.view.View;

import com.alivetravel.app.R;

import app.agenda.ActionClickListener;

import app.guide9.GuideListFragment;

public class DravoLiaListMapFragment extends GuideListFragment {
    @Override
    public final void bindBackButton() {
        View view = getView();
        // Skips binding while the fragment has no view.
        if (view == null) {
            return;
        }
        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this, 13));
    }
}
