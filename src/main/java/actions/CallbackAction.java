package actions;

import androidx.core.util.Consumer;

import com.velbevik.view.travel.segment.transport.AddTransportFragment;

import app.travel.util.TravelUtils;
import app.ui.callback.MultiCallback;
import events.EventBus;

/**
 * Runs once the event it waits for has arrived. Kind 20: the sync started after a transport was
 * saved has reported, so the saved result (814) is delivered and the transport form closes.
 */
public final class CallbackAction implements Consumer<Object> {
    public final MultiCallback owner;
    public final int kind;

    public CallbackAction(MultiCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        if (kind == 20) {
            AddTransportFragment fragment = (AddTransportFragment) owner.target;
            if (!TravelUtils.isFragmentDetached(fragment)) {
                EventBus.post(814, fragment.getActivity());
                fragment.dismissOrGoBack();
            }
        }
    }
}
