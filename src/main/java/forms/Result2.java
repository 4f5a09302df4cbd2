package forms;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

/**
 * The views of the B+ form: its username and password fields, the waiting submit button and the
 * root view, and whether the form activates B+ or unlinks it.
 */
public final class Result2 {
    public final boolean activate;
    public WaitingButton waitingButton;
    public View rootView;
    public final View usernameField;
    public final View passwordField;

    public Result2(boolean activate, WaitingButton waitingButton, View rootView) {
        this.activate = activate;
        this.waitingButton = waitingButton;
        this.rootView = rootView;
        this.usernameField = rootView.findViewById(R.id.usernameET);
        this.passwordField = rootView.findViewById(R.id.passwordET);
    }
}
