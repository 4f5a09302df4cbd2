/*
 * Click listener for the converter's back button, action 0, which dismisses the dialog, and its
 * decimal-point button, any other action.
 */
package app.currency;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
	public final int action;
	public final CurrencyConverterFragment dialog;

	public DialogButtonListener(final CurrencyConverterFragment dialog, final int i) {
		action = i;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		switch (action) {
			case 0:
				dialog.dismiss();
				break;
			default:
				final var converterDialog = dialog;
				final var st = converterDialog.amountField.getText().toString();
				// A dot is added only once, and only while the amount has at most seven
				// characters.
				if (!(st.length() > 7) && !st.contains(".")) {
					converterDialog.amountField.setText(st.concat("."));
				}
				break;
		}
	}
}
