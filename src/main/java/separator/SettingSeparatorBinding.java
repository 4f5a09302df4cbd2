package separator;

import android.view.View;

/** View binding of the separator line included between the rows of the settings screens. */
public final class SettingSeparatorBinding {
    public final View rootView;

    private SettingSeparatorBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static SettingSeparatorBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SettingSeparatorBinding(rootView);
    }
}
