// Plain stand-in for appcompat's internal action-mode fade listener, named by app/bridge/TaskHolder,
// which the app never builds.
package h;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class AnimationListener extends ViewPropertyAnimatorListenerAdapter {
    public final Object owner;
    public final int kind;

    public AnimationListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
