// Plain stand-in for media3-ui's internal PlayerControlViewLayoutManager, named by app/guide/ClickRouter action 5,
// which the app never builds.
package androidx.media3.ui;

import android.animation.AnimatorSet;

public class a0_2 {
    public AnimatorSet q;
    public AnimatorSet r;

    public void g() {
    }
}
