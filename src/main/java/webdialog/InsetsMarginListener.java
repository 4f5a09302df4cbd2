/*
 * Keeps views clear of the system bars by turning window insets into margins, then passes the
 * insets on to the default handling of the view they were sent to. Mode 0 sets the held view's top
 * margin; any other mode adjusts two banner views found inside the held view.
 */
package webdialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alivetravel.app.R;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsMarginListener implements OnApplyWindowInsetsListener {

    public final int mode;
    public final View view;

    public InsetsMarginListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (mode) {
            case 0: {
                int top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                View wd = this.view;
                // This cast needs a FrameLayout parent and fails for any other layout params.
                // Example: a 63 px status bar inset gives topMargin 63.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wd.getLayoutParams();
                params.topMargin = top;
                wd.setLayoutParams(params);
                return ViewCompat.onApplyWindowInsets(view, windowInsets);
            }
            default: {
                WindowInsetsCompat insets = windowInsets;
                int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                View wd = this.view;
                View l = wd.findViewById(R.id.bannerTopGuidePhotoLL);
                // Both banners must sit in a ConstraintLayout. The top banner gets the status bar
                // height as its top margin, and the lower banner gets the navigation bar height as
                // its bottom margin.
                ViewGroup.MarginLayoutParams params =  (ConstraintLayout.LayoutParams) l.getLayoutParams();
                params.topMargin = top;
                l.setLayoutParams(params);
                int bot = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                l = wd.findViewById(R.id.bannerDownGuidePhotoLL);
                params =  (ConstraintLayout.LayoutParams) l.getLayoutParams();
                params.bottomMargin = bot;
                l.setLayoutParams(params);
                return ViewCompat.onApplyWindowInsets(view, windowInsets);
            }

        }
    }

}
