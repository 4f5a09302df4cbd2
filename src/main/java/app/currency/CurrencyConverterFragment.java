/*
 * Shows a currency converter dialog with its own on-screen keypad, using the selected currency's
 * rate as fromRate and the cached currency's rate as toRate. Each key press appends to amountField
 * and converts the amount into the result view at once. The swap button's ConverterClickHandler
 * toggles inverted, and both it and appendDigit pick the rate ratio from that flag. Both format
 * the result with a #.## DecimalFormat that is built once with the user's locale symbols and kept
 * on FormatPrefs.
 */
package app.currency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

import app.poi2.Currency2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import app.util5.EventReporter;

import app.locale.FormatPrefs;
import app.locale.UserPrefs;

public class CurrencyConverterFragment extends CallbackDialog {
	/**
	 * Both rates stay 0.0 until onViewCreated, and toRate stays 0.0 when no cached currency
	 * exists.
	 */
	public double fromRate;
	public double toRate;
	public TextView amountField;
	/**
	 * When false, results are amount times fromRate over toRate; when true, the ratio is reversed.
	 */
	public boolean inverted = false;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.currency_converter_activity, container, false);
	}

	@Override public final void onDestroy() {
		super.onDestroy();

		amountField = null;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final var selectedRate = Currency2.getSelectedCurrency(getDatabase());

		// Without a selected currency there is nothing to convert, so the dialog closes before any
		// listener is wired.
		if (selectedRate == null) {
			dismiss();
			return;
		}

		view.findViewById(R.id.backBtn).setOnClickListener(new DialogButtonListener(this, 0));

		final var cachedRate = Currency2.getCachedCurrency(getDatabase());

		fromRate = selectedRate.rate;
		if (cachedRate != null) toRate = cachedRate.rate;

		final TextView symbolField = view.findViewById(R.id.symbolFieldTV), symbolResult = view.findViewById(R.id.symbolResultConvTV);

		symbolResult.setText(selectedRate.symbol);
		if (cachedRate != null) symbolField.setText(cachedRate.symbol);

		amountField = view.findViewById(R.id.searchFieldTV);

		final TextView resultInput = view.findViewById(R.id.convertorResultTV);
		view.findViewById(R.id.switchConverterIV).setOnClickListener(new ConverterClickHandler(this, symbolField, selectedRate, cachedRate, symbolResult, resultInput));

		// NumberKeyListener's switch decodes these int codes: 8, 9 and 10 pick the number_0 to
		// number_2 strings, 0 through 6 pick number_3 to number_9, and 7 is the cancel key, so the
		// two tables must change together.
		view.findViewById(R.id.cancel1IV).setOnClickListener(new NumberKeyListener(this, resultInput, 7));

		view.findViewById(R.id.number0IV).setOnClickListener(new NumberKeyListener(this, resultInput, 8));
		view.findViewById(R.id.number1IV).setOnClickListener(new NumberKeyListener(this, resultInput, 9));
		view.findViewById(R.id.number2IV).setOnClickListener(new NumberKeyListener(this, resultInput, 10));
		view.findViewById(R.id.number3IV).setOnClickListener(new NumberKeyListener(this, resultInput, 0));
		view.findViewById(R.id.number4IV).setOnClickListener(new NumberKeyListener(this, resultInput, 1));
		view.findViewById(R.id.number5IV).setOnClickListener(new NumberKeyListener(this, resultInput, 2));
		view.findViewById(R.id.number6IV).setOnClickListener(new NumberKeyListener(this, resultInput, 3));
		view.findViewById(R.id.number7IV).setOnClickListener(new NumberKeyListener(this, resultInput, 4));
		view.findViewById(R.id.number8IV).setOnClickListener(new NumberKeyListener(this, resultInput, 5));
		view.findViewById(R.id.number9IV).setOnClickListener(new NumberKeyListener(this, resultInput, 6));

		view.findViewById(R.id.virguleIV).setOnClickListener(new DialogButtonListener(this, 1));

		EventReporter.logActivityView(getContext(), "Currency converter");
	}

	public final void appendDigit(final TextView resultInput, final int resId) {
		try {
			final var given = amountField.getText().toString();
			// An amount already longer than six characters ignores further keys, so typing reaches
			// at most seven characters.
			if (given.length() > 6) return;
			final var st = given + getString(resId);

			String source = st;

			// Keeps at most two decimals
			if (st != null && st.length() >= 2 && st.lastIndexOf(".") != -1 && st.lastIndexOf(".") + 3 < st.length()) {
				// The cut keeps the dot plus two characters; for example, in 12.345 the dot is at
				// index 2, so substring(0, 5) gives 12.34.
				source = st.substring(0, st.lastIndexOf(".") + 3);
			}

			amountField.setText(source);

			// This mirrors ConverterClickHandler: when inverted, the amount is multiplied by
			// toRate and divided by fromRate, otherwise the reverse, and the catch below swallows
			// any parse failure.
			if (inverted) {
				final var result = new BigDecimal(Double.parseDouble(source) * toRate / fromRate);
				final var context4 = getContext();
				final var formatPrefs4 = FormatPrefs.getInstance(context4);
				if (formatPrefs4.decimalFormat == null) {
					formatPrefs4.decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context4).locale));
				}
				resultInput.setText(formatPrefs4.decimalFormat.format(result));
			} else {
				final var result = Double.parseDouble(amountField.getText().toString()) * fromRate / toRate;
				final var context3 = getContext();
				final var formatPrefs3 = FormatPrefs.getInstance(context3);
				if (formatPrefs3.decimalFormat == null) {
					formatPrefs3.decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context3).locale));
				}
				resultInput.setText(formatPrefs3.decimalFormat.format(result));
			}
		} catch (final Exception _unused) {}
	}
}
