/*
 * Same waiting-GPS icon behaviour, inherited whole, but inflated from a different layout.
 */
package com.velbevik.view.map.gps;

import com.alivetravel.app.R;

public class WaitingGPSFragmentOnly extends WaitingGPSFragment {

    public WaitingGPSFragmentOnly() {
        super();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.gps_waiting_navigation_text_medium_white;
    }
}
