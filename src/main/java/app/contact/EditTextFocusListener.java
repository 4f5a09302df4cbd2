/*
 * On every focus change, whether focus is gained or lost, passes the inner edit text of an
 * EditTextFrameLayout to AppUtils.focusEditText and ignores any other view.
 */
package app.contact;

import android.view.View;

import com.velbevik.view.component.EditTextFrameLayout;

import app.util5.AppUtils;

public final class EditTextFocusListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditTextFrameLayout) {
            AppUtils.focusEditText(((EditTextFrameLayout) v).getEditText());
        }
    }
}
