package permission;

import permission.location.DialogOptions;

/**
 * Location permission flow options under the names its subclasses use: requestLocation2 runs once
 * permission is granted, onCancel when the user declines, onPrepare when the dialog closes.
 */
public abstract class PermissionCallback implements DialogOptions {

    public abstract void requestLocation2();

    public abstract void onCancel();

    public abstract void onPrepare();

    @Override
    public final void proceed() {
        requestLocation2();
    }

    @Override
    public final void confirm() {
        onCancel();
    }

    @Override
    public final void dismiss() {
        onPrepare();
    }
}
