package lifecycleutil;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleContexts {
    private LifecycleContexts() {
    }

    /** The context behind a lifecycle owner: a fragment's host context, or the owner itself when it is a context. */
    public static Context contextOf(LifecycleOwner owner) {
        if (owner instanceof Fragment) {
            return ((Fragment) owner).requireContext();
        }
        return (Context) owner;
    }
}
