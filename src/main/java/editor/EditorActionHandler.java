package editor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velbevik.view.component.police.WaitingButton;

/**
 * Keyboard action that submits a form through its button. Kind 1: Send or Done on the booking
 * reference runs the login button's task and consumes the action.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final WaitingButton button;
    public final int kind;

    public EditorActionHandler(WaitingButton button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            button.runWaitingTask(false);
            return true;
        }
        return false;
    }
}
