package screens;

import android.view.View;
import android.view.ViewGroup;

/** The view a splash screen is shown in. */
public class MarkerList {
    private final View view;

    public MarkerList(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** Takes the splash screen's view out of the window. */
    public void remove() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
