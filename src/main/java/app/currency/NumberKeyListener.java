/*
 * Routes one keypad button of the currency converter to CurrencyConverterFragment.appendDigit with
 * the matching digit string resource, or to a cancel action.
 */
package app.currency;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.tasks.DispatchRunnable;

public final class NumberKeyListener implements View.OnClickListener {
	public final int key;
	public final CurrencyConverterFragment converter;
	public final TextView display;

	public NumberKeyListener(final CurrencyConverterFragment c, final TextView d, final int k) {
		key = k;
		converter = c;
		display = d;
	}

	@Override
	public final void onClick(final View v) {
		// The codes follow the table in onViewCreated: 0 to 6 map to number_3 to number_9, 8 and 9
		// map to number_0 and number_1, and any other code maps to number_2.
		switch (key) {
			case 0:
				converter.appendDigit(display, R.string.number_3);
				break;
			case 1:
				converter.appendDigit(display, R.string.number_4);
				break;
			case 2:
				converter.appendDigit(display, R.string.number_5);
				break;
			case 3:
				converter.appendDigit(display, R.string.number_6);
				break;
			case 4:
				converter.appendDigit(display, R.string.number_7);
				break;
			case 5:
				converter.appendDigit(display, R.string.number_8);
				break;
			case 6:
				converter.appendDigit(display, R.string.number_9);
				break;
			case 7:
				final var parent = converter;
				// The cancel key posts a DispatchRunnable with code 24 to the hosting activity's
				// UI thread.
				parent.getActivity().runOnUiThread(new DispatchRunnable(parent, display, 24));
				break;
			case 8:
				converter.appendDigit(display, R.string.number_0);
				break;
			case 9:
				converter.appendDigit(display, R.string.number_1);
				break;
			default:
				converter.appendDigit(display, R.string.number_2);
				break;
		}
	}
}
