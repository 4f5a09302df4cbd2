package webdialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alivetravel.app.R;

import x1.c2_2;
import x1.e2_2;
import x1.y_2;
import x1.z0_2;

/**
 * Turns inset values into margins. Mode 0 sets one view's top margin; any other mode sets the top
 * and bottom banner margins inside that view.
 */
public final class InsetsMarginListener implements y_2 {

    public final int mode;
    public final View view;

    public InsetsMarginListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final e2_2 l(View view, e2_2 windowInsets) {
        switch (mode) {
            case 0: {
                int top = windowInsets.a.f(1).b;
                View wd = this.view;
                // The view must sit in a FrameLayout or this cast throws.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wd.getLayoutParams();
                params.topMargin = top;
                wd.setLayoutParams(params);
                return z0_2.l(view, windowInsets);
            }
            default: {
                c2_2 insets = windowInsets.a;
                int top = insets.f(1).b;
                View wd = this.view;
                View l = wd.findViewById(R.id.bannerTopGuidePhotoLL);
                // Both banner views must exist inside view and have ConstraintLayout params. Top
                // gets f(1).b and bottom gets f(2).d.
                ViewGroup.MarginLayoutParams params =  (ConstraintLayout.LayoutParams) l.getLayoutParams();
                params.topMargin = top;
                l.setLayoutParams(params);
                int bot = insets.f(2).d;
                l = wd.findViewById(R.id.bannerDownGuidePhotoLL);
                params =  (ConstraintLayout.LayoutParams) l.getLayoutParams();
                params.bottomMargin = bot;
                l.setLayoutParams(params);
                return z0_2.l(view, windowInsets);
            }

        }
    }

}
