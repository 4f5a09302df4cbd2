/*
 * Serves as both a window-insets listener and a function for the AR activity it was built with. On
 * each insets pass it reads the left edge of inset type 128 and the bottom of inset type 2. It
 * then pushes those values into the margins of the description row and the exit and settings
 * controls, and passes the insets on through ViewCompat. As a function it takes a CameraRuntime,
 * stores it on the shared ArConfig singleton and returns that singleton.
 */
package ar.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import camera.CameraRuntime;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.velbevik.ar.BaseAugmentedActivity;

import config.ArConfig;

import androidx.arch.core.util.Function;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class ArPaddingListener implements OnApplyWindowInsetsListener, Function {
    public final BaseAugmentedActivity activity;

    public ArPaddingListener(BaseAugmentedActivity baseAugmentedActivity) {
        this.activity = baseAugmentedActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        BaseAugmentedActivity baseAugmentedActivity = this.activity;
        int i = BaseAugmentedActivity.DEFAULT_FLAGS;
        baseAugmentedActivity.getClass();
        WindowInsetsCompat insetsImpl = windowInsetsCompat;
        int cutoutLeft = insetsImpl.getInsets(128).left;
        // The bottom margin never drops below the default margin dimension: with a bottom inset of
        // 0 and a 16 px dimension it is 16, and with an inset of 48 it is 48.
        int max = Math.max(insetsImpl.getInsets(2).bottom, baseAugmentedActivity.getResources().getDimensionPixelSize(R.dimen.md_default_margin));
        View findViewById = baseAugmentedActivity.findViewById(R.id.arDescriptionLL);
        // The cast assumes arDescriptionLL sits in a LinearLayout; any other layout params throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
        layoutParams.leftMargin = cutoutLeft;
        findViewById.setLayoutParams(layoutParams);
        ConstraintLayout constraintLayout = baseAugmentedActivity.findViewById(R.id.arConstraintLayout);
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        // Cloning copies the layout's current constraints, so applying the set changes only the
        // three margins set below.
        constraintSet.clone(constraintLayout);
        constraintSet.setMargin(R.id.exitARTV, 6, cutoutLeft);
        constraintSet.setMargin(R.id.exitARTV, 4, max);
        constraintSet.setMargin(R.id.settingsARTV, 4, max);
        constraintSet.applyTo(constraintLayout);
        return ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        BaseAugmentedActivity baseAugmentedActivity = this.activity;
        // Any argument other than a CameraRuntime throws ClassCastException here.
        CameraRuntime country = (CameraRuntime) obj;
        ArConfig arConfig = ArConfig.INSTANCE;
        arConfig.country = country;
        e_2.getApplicationContext(baseAugmentedActivity);
        return arConfig;
    }
}
