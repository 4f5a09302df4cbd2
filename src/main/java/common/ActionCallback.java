package common;

import permission.location.DialogOptions;

/** Location permission flow options with a single action, run once permission is granted. */
public abstract class ActionCallback implements DialogOptions {

    public abstract void run();

    @Override
    public final void proceed() {
        run();
    }
}
