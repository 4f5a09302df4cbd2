// Plain stand-in for appcompat's internal AppCompatDelegateImpl, named by app/bridge/TaskHolder's
// action-mode wrapper kind, which the app never builds.
package h;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewPropertyAnimatorCompat;

public abstract class AppCompatDelegateImpl {
    public Window X;
    public Object Z;
    public ActionMode o0;
    public View p0;
    public PopupWindow q0;
    public Runnable r0;
    public ViewPropertyAnimatorCompat s0;
    public ViewGroup u0;

    public abstract void N();
}
