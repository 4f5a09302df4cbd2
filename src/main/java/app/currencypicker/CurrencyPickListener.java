/*
 * Callback through which a chosen Currency2 is handed back to its host.
 */
package app.currencypicker;

import app.poi2.Currency2;

public interface CurrencyPickListener {
	void onCurrencyPicked(Currency2 currency);
}
