package app.cruise.ui;

/**
 * Both action values end in resetValidateButton, whatever result arrives.
 */
public final class CruiseDialogResultListener implements e.b_2 {
    public final int action;

    public final CruiseRouteMapDialog dialog;

    public CruiseDialogResultListener(CruiseRouteMapDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void b(Object result) {
        final e.a_2 it = (e.a_2) result;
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
