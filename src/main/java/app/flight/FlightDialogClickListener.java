/*
 * Routes clicks for a FlightAlertDialog by kind: 0 dismisses the dialog, and every other kind
 * flips its editing flag through setEditing with false.
 */
package app.flight;

import android.view.View;

public final class FlightDialogClickListener implements View.OnClickListener {
  public final int kind;
  public final FlightAlertDialog owner;

  public FlightDialogClickListener(FlightAlertDialog o, int k) {
    kind = k;
    owner = o;
  }

  @Override
  public final void onClick(View v) {
    final FlightAlertDialog f = owner;
    switch (kind) {
      case 0:
        f.dismiss();
        break;
      default:
        f.setEditing(!f.editing, false);
        break;
    }
  }
}
