/*
 * Handles clicks for two unrelated screens, chosen by the constructor that built it. Mode 0 swaps
 * the direction of the currency converter. Any other mode hands a TransferLinkTask to
 * BackgroundExecutor.runOnRender. Both modes reuse the six Object fields with different types, so
 * each cast in onClick holds only for the mode that filled them.
 */
package app.currency;

import android.view.View;
import android.widget.TextView;

import app.dialog2.CallbackDialog;

import app.poi2.Currency2;

import app.flight2.FlightBaseFragment;

import app.trip.model3.Ancillary;

import app.executor2.BackgroundExecutor;

import app.flight2.TransferLinkTask;

import app.locale.FormatPrefs;
import app.locale.UserPrefs;

import app.text.AppLocale;

import app.util5.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

public final class ConverterClickHandler implements View.OnClickListener {
	public final int mode;
	public final CallbackDialog owner;
	public final Object primary;
	public final Object firstValue;
	public final Object secondValue;
	public final Object firstView;
	public final Object secondView;

	/**
	 * Converter mode: symbolField and symbolResult show the two currency symbols, mainRate is the
	 * selected currency, and convertedRate may be null because onClick checks for it.
	 */
	public ConverterClickHandler(final CurrencyConverterFragment owner, final TextView symbolField,
			final Currency2 mainRate, final Currency2 convertedRate, final TextView symbolResult,
			final TextView convertorResult) {
		mode = 0;
		this.owner = owner;
		primary = symbolField;
		firstValue = mainRate;
		secondValue = convertedRate;
		firstView = symbolResult;
		secondView = convertorResult;
	}

	/**
	 * Flight mode stores the two strings in firstView and secondView and the two times in
	 * firstValue and secondValue, crossing the field roles used by converter mode.
	 */
	public ConverterClickHandler(final FlightBaseFragment parent, final Ancillary first, final String second,
			final String third, final OffsetDateTime departureDateTime, final OffsetDateTime firstDateTime) {
		mode = 1;
		owner = parent;
		primary = first;
		firstView = second;
		secondView = third;
		firstValue = departureDateTime;
		secondValue = firstDateTime;
	}

	@Override public final void onClick(final View v) {
		switch (mode) {
			case 0:
				final var parent1 = (CurrencyConverterFragment) owner;
				// A failed parse or cast ends the click silently and leaves the inverted flag as
				// it was.
				try {
					final var st1 = parent1.amountField.getText().toString();

					// When not yet inverted, the result is amount times toRate over fromRate; for
					// example, amount 10 with toRate 1 and fromRate 3 gives 3.333…, which the
					// shared #.## format shows as 3.33.
					if (!parent1.inverted) {
						((TextView) primary).setText(((Currency2) firstValue).symbol);
						if (secondValue != null) ((TextView) firstView).setText(((Currency2) secondValue).symbol);

						if (AppUtils.isBlank(st1)) {
							((TextView) secondView).setText("");
						} else {
							final var doubleValue4 = Double.parseDouble(st1) * parent1.toRate / parent1.fromRate;
							final var context4 = parent1.getContext();
							final var formatPrefs4 = FormatPrefs.getInstance(context4);
							if (formatPrefs4.decimalFormat == null) {
								formatPrefs4.decimalFormat = new DecimalFormat("#.##",
										DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context4).locale));
							}
							((TextView) secondView).setText(formatPrefs4.decimalFormat.format(doubleValue4));
						}

						// The flag is set after the texts so that appendDigit uses toRate over
						// fromRate for the digits typed next.
						parent1.inverted = true;
						break;
					}

					((TextView) firstView).setText(((Currency2) firstValue).symbol);
					if (secondValue != null) ((TextView) primary).setText(((Currency2) secondValue).symbol);

					if (AppUtils.isBlank(st1)) {
						((TextView) secondView).setText("");
					} else {
						// The inverted case applies the opposite ratio, fromRate over toRate, and
						// then clears the flag.
						final var doubleValue5 = Double.parseDouble(st1) * parent1.fromRate / parent1.toRate;
						final var context5 = parent1.getContext();
						final var formatPrefs5 = FormatPrefs.getInstance(context5);
						if (formatPrefs5.decimalFormat == null) {
							formatPrefs5.decimalFormat = new DecimalFormat("#.##",
									DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context5).locale));
						}
						((TextView) secondView).setText(formatPrefs5.decimalFormat.format(doubleValue5));
					}

					parent1.inverted = false;
				} catch (final Exception unused) {
				}
				break;
			default:
				final var parent2 = (FlightBaseFragment) owner;
				final var context2 = parent2.getContext();
				// The time comes from departureDateTime when present, else from firstDateTime,
				// shifted back three hours and formatted as HH:mm; when both are null, an empty
				// string is passed.
				var st2 = "";
				if (firstValue != null) {
					st2 = ((OffsetDateTime) firstValue).minusHours(3L)
							.format(DateTimeFormatter.ofPattern("HH:mm", AppLocale.DEFAULT));
				} else if (secondValue != null) {
					st2 = ((OffsetDateTime) secondValue).minusHours(3L)
							.format(DateTimeFormatter.ofPattern("HH:mm", AppLocale.DEFAULT));
				}

				BackgroundExecutor.runOnRender(new TransferLinkTask(parent2, context2, (Ancillary) primary,
						(String) firstView, (String) secondView, st2));
				break;
		}
	}
}
