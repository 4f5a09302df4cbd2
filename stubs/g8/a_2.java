// Stand-in for Material's internal accessibility command of BottomSheetBehavior (f = perform on a view),
// named by app/login/session/LocationRequestCallback.
package g8;

import android.view.View;

public interface a_2 {
    boolean f(View view);
}
