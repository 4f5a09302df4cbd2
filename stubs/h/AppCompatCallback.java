// Plain stand-in for appcompat's AppCompatCallback as its internal delegate calls it, named by
// app/bridge/TaskHolder, which the app never builds as one.
package h;

import androidx.appcompat.view.ActionMode;

public interface AppCompatCallback {
    void onSupportActionModeFinished(ActionMode mode);
}
