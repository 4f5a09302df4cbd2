/*
 * Handles activity results for two of the dialog's launchers: action 0 serves the
 * registerContractLauncher4 launcher and action 1 the UrlEntry helper. In both cases the validate
 * button leaves its waiting state.
 */
package app.cruise.ui;

public final class CruiseDialogResultListener implements androidx.activity.result.ActivityResultCallback {
    public final int action;

    public final CruiseRouteMapDialog dialog;

    public CruiseDialogResultListener(CruiseRouteMapDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onActivityResult(Object result) {
        final androidx.activity.result.ActivityResult it = (androidx.activity.result.ActivityResult) result;
        switch (action){
            case 0: {
                dialog.resetValidateButton();
                break;
            }
            default:{
                dialog.resetValidateButton();
                break;
            }
        }
    }
}
