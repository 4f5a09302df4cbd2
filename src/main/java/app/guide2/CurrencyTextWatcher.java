/*
 * Converts between the two amount fields of a CurrencyConverterViewHolder after each edit, and
 * saves the edited text so the card can restore it on the next bind. Both branches follow the same
 * steps: detach the opposite field's watcher, save this side's text and drop the other side's key,
 * convert with the holder's rates, write the result, then reattach. The output DecimalFormat is
 * built once on the UserPrefs locale and cached in the shared FormatPrefs instance.
 */
package app.guide2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.camera.core.impl.BaseTask;

import app.locale.FormatPrefs;
import app.locale.UserPrefs;
import util.AppUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * TextWatcher for the currency converter: direction 0 watches the locale amount and
 * updates the guide amount, any other direction does the reverse.
 */
public final class CurrencyTextWatcher implements TextWatcher {

    public final CurrencyConverterViewHolder owner;
    public final int direction;

    public CurrencyTextWatcher(CurrencyConverterViewHolder owner, int direction) {
        this.direction = direction;
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No conversion and no saving happen until bind has loaded both rates.
        if(!owner.hasRates())
            return;
        switch (direction) {
            case 0:
                // Writing into the guide field would otherwise fire its watcher and convert back
                // into this field, looping between the two.
                owner.guideEditText.removeTextChangedListener(owner.guideWatcher);
                String localeCurrencyEdit = s.toString();
                // A lone "." becomes "0." so the parsers see a leading digit.
                if(".".equalsIgnoreCase(localeCurrencyEdit))
                    localeCurrencyEdit = "0.";
                // Blank input skips saving and converting, which leaves the other field's old
                // value in place; the watcher is still reattached below.
                if(localeCurrencyEdit.length() < Integer.MAX_VALUE - 1 && !AppUtils.isBlank(localeCurrencyEdit)) {
                    BaseTask userPrefs = UserPrefs.getInstance(owner.itemView.getContext());
                    userPrefs.K0("KEY_LOCALE_RATE", localeCurrencyEdit);
                    // Only the latest edited side is kept, so bind restores that side and
                    // recomputes the other.
                    userPrefs.removeKey("KEY_GUIDE_RATE");
                    double amountEditLocale = owner.parseAmount(localeCurrencyEdit);
                    // Example: 10 typed with sourceRate 2 and targetRate 4 gives 10 * 2 / 4 = 5.
                    double resultLocale = amountEditLocale * owner.sourceRate / owner.targetRate;
                    Context context = owner.guideEditText.getContext();
                    FormatPrefs prefs = FormatPrefs.getInstance(context);
                    if(prefs.decimalFormat == null) {
                        DecimalFormatSymbols rcLocale = DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context).locale);
                        // "#.##" shows at most two decimals and no trailing zeros; for example
                        // 3.14159 prints as 3.14 and 5.0 as 5.
                        prefs.decimalFormat = new DecimalFormat("#.##", rcLocale);
                    }
                    owner.guideEditText.setText(prefs.decimalFormat.format(resultLocale));
                }
                // Reattached whether or not a value was written.
                owner.guideEditText.addTextChangedListener(owner.guideWatcher);
                break;
            default:
                owner.localeEditText.removeTextChangedListener(owner.localeWatcher);
                String guideCurrencyEdit = s.toString();
                if(".".equalsIgnoreCase(guideCurrencyEdit))
                    guideCurrencyEdit = "0.";
                if (guideCurrencyEdit.length() < Integer.MAX_VALUE - 1 &&
                        !AppUtils.isBlank(guideCurrencyEdit)) {
                    BaseTask userPrefs = UserPrefs.getInstance(owner.itemView.getContext());
                    userPrefs.K0("KEY_GUIDE_RATE", guideCurrencyEdit);
                    userPrefs.removeKey("KEY_LOCALE_RATE");
                    double amountEditGuide = owner.parseAmount(guideCurrencyEdit);
                    // The inverse of the locale branch: 5 typed with the same rates gives 5 * 4 /
                    // 2 = 10.
                    double resultGuide = amountEditGuide * owner.targetRate / owner.sourceRate;
                    // A BigDecimal built from a double keeps the double's exact binary value, and
                    // the format then rounds it to two decimals.
                    BigDecimal amountGuide = new BigDecimal(resultGuide);
                    Context context = owner.localeEditText.getContext();
                    FormatPrefs prefs = FormatPrefs.getInstance(context);
                    if(prefs.decimalFormat == null) {
                        DecimalFormatSymbols rcLocale = DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context).locale);
                        prefs.decimalFormat = new DecimalFormat("#.##", rcLocale);
                    }
                    owner.localeEditText.setText(prefs.decimalFormat.format(amountGuide));
                }
                owner.localeEditText.addTextChangedListener(owner.localeWatcher);
                break;

        }
    }

    /**
     * Nothing happens here or in onTextChanged; all work waits for the completed edit.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
