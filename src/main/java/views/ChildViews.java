package views;

import android.view.View;

import app.messages2.ViewUtils;

/**
 * The child view lookup of app.messages2.ViewUtils under the name the settings screens call.
 */
public final class ChildViews {

    private ChildViews() {
    }

    public static View find(View rootView, int id) {
        return ViewUtils.findChildViewById(rootView, id);
    }
}
