package androidx.media3.ui;

import android.content.Context;
import android.view.View;

import com.velbevik.view.component.EditTextFrameLayout;

import app.contact.CreateContactDialogFragment;
import app.flight.FlightAlertDialog;
import app.guide.action.NavigationHelper;
import app.trip.flight.Invitee;

/** Click listeners holding three values; kind picks the action. */
public final class FlightActionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public FlightActionClickListener(Object target, Object a, Object b, Object c, int kind) {
        this.target = target;
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // The new contact joins the flight row the dialog was opened for.
                CreateContactDialogFragment dialog = (CreateContactDialogFragment) target;
                Invitee invitee = new Invitee(((EditTextFrameLayout) a).getText().toString(),
                        ((EditTextFrameLayout) b).getText().toString(), ((EditTextFrameLayout) c).getText().toString());
                if (dialog.getParentFragment() instanceof FlightAlertDialog) {
                    ((FlightAlertDialog) dialog.getParentFragment()).addPassenger(dialog.parentPosition, invitee);
                }
                dialog.dismiss();
                return;
            }
            default:
                // The airline's page (manage flight, baggage policy) opens in a browser tab.
                NavigationHelper.openCustomTabUrl((Context) c, (String) b);
                return;
        }
    }
}
