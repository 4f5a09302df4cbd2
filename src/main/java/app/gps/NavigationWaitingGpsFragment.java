/*
 * Specializes WaitingGPSFragment with its own layout and a tint for inactive text, which is built
 * from a color-state resource in onCreate and released in onDestroy.
 */
package app.gps;

import android.content.res.ColorStateList;
import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.map.gps.WaitingGPSFragment;

import app.compat.ColorUtils;

public class NavigationWaitingGpsFragment extends WaitingGPSFragment {
    public ColorStateList buttonTint;

    @Override
    public final int getLayoutResId() {
        return R.layout.gps_waiting_navigation_text_medium_green;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        buttonTint = ColorUtils.getColorStateList(getContext(), R.drawable._txt_icon_button_main_color);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        buttonTint = null;
    }

    @Override
    public final ColorStateList getInactiveTextColor() {
        // This is null before onCreate and after onDestroy, so a caller outside that window gets
        // no tint.
        return buttonTint;
    }
}
