package editor;

import android.view.KeyEvent;
import android.widget.TextView;

import com.velbevik.view.travel.segment.transport.AddTransportFragment;

/**
 * Keyboard action on a form field; kind picks the form. 3: the transport name, whose edit may
 * change whether the form can be sent. The action is never consumed.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public EditorActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 3:
                ((AddTransportFragment) target).updateSubmitState();
                return false;
            default:
                return false;
        }
    }
}
