package managers;

import app.bridge.SwitchedTask;
import com.bumptech.glide.manager.LifecycleListener;
import java.util.Map;

/** Drops the request manager kept for a lifecycle once that lifecycle is destroyed. */
public final class LifecycleRemovalListener implements LifecycleListener {
    private final SwitchedTask owner;
    private final androidx.lifecycle.Lifecycle lifecycle;

    public LifecycleRemovalListener(SwitchedTask owner, androidx.lifecycle.Lifecycle lifecycle) {
        this.owner = owner;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        ((Map<?, ?>) owner.first).remove(lifecycle);
    }
}
