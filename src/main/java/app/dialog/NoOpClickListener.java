/*
 * Dialog button listener that carries an integer action code given at construction; a click reads
 * that code and returns without calling anything else.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener
    implements DialogInterface.OnClickListener
{

    public final int action;

    public NoOpClickListener(final int pAction) {
        action = pAction;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        int action = this.action;
    }

    private final void onCancelClick(DialogInterface paramDialogInterface, int paramInt) {}

    private final void onConfirmClick(DialogInterface paramDialogInterface, int paramInt) {}
}
