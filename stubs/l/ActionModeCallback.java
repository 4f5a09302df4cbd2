// Plain stand-in for appcompat's ActionMode.Callback as its internal wrapper names it, named by
// app/bridge/TaskHolder, which the app never builds as one.
package l;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;

public interface ActionModeCallback {
    boolean b(ActionMode mode, MenuBuilder menu);

    boolean d(ActionMode mode, MenuBuilder menu);

    void f(ActionMode mode);

    boolean g(ActionMode mode, MenuItem item);
}
