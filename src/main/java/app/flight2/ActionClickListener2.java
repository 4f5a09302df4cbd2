/*
 * A click listener that picks its action from the kind passed in. Kind 0 resumes the location
 * permission flow for the host, which must also be a LocationFragment or the cast throws. Any
 * other kind opens a web page dialog in the host's child fragment manager.
 */
package app.flight2;

import android.view.View;

import app.dialog2.LocationFragment;
import app.dispatch.WebViewDialogFragment;
import permission.location.LocationPermissionFlow;

public final class ActionClickListener2 implements View.OnClickListener {
  public final int kind;
  public final FlightBaseFragment host;

  public ActionClickListener2(FlightBaseFragment host, int kind) {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        LocationPermissionFlow.resumeFlow(host.locationHelper, (LocationFragment) host);
        return;
      default:
        // Every kind other than 0 ends here, so new kinds need their own case above this branch.
        WebViewDialogFragment.showDialogForUrl(
            -1,
            "https://www.company.example",
            true,
            host.getChildFragmentManager());
    }
  }
}
