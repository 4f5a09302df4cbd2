/*
 * Two-field currency converter card. bind reads the two currencies from the host fragment, stores
 * their rates, labels each field and restores the last amount typed. Each EditText carries a
 * CurrencyTextWatcher that converts into the other field. The watchers are attached in the
 * constructor before bind runs, so restoring an amount triggers a conversion that fills the
 * opposite field. The card stays hidden unless both currencies are present.
 */
package app.guide2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.BaseTask;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivityFragment;

import app.guide13.GeofenceToggle;
import app.locale.UserPrefs;
import app.poi2.Currency2;
import util.AppUtils;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public final class CurrencyConverterViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView iconView;
    public final EditText localeEditText;
    public final EditText guideEditText;
    /**
     * Uses the device default locale, which may differ from the locale used to format results.
     */
    public final NumberFormat numberFormat = NumberFormat.getInstance();
    // -234.0 marks a missing rate
    public double sourceRate = -234.0;
    public double targetRate = -234.0;

    /**
     * Direction 0 follows the locale field and 1 the guide field, and each watcher detaches the
     * other while it writes.
     */
    public final CurrencyTextWatcher localeWatcher = new CurrencyTextWatcher(this, 0);
    public final CurrencyTextWatcher guideWatcher = new CurrencyTextWatcher(this, 1);

    public CurrencyConverterViewHolder(View itemView, GeofenceToggle host) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleNameTV);
        iconView = itemView.findViewById(R.id.iconTV);
        localeEditText = itemView.findViewById(R.id.localeCurrencyEditText);
        guideEditText = itemView.findViewById(R.id.guideCurrencyEditText);

        localeEditText.addTextChangedListener(localeWatcher);
        guideEditText.addTextChangedListener(guideWatcher);
        bind(itemView, host);
    }

    /**
     * Both ',' and '.' are mapped to the default decimal separator before parsing, so "1,5" and
     * "1.5" both give 1.5. Parsing stops at the first unreadable character: with a '.' separator,
     * "1,234.5" becomes "1.234.5" and yields 1.234. Text with no leading number throws
     * ParseException and falls through.
     */
    public double parseAmount(@NonNull String amountText) {
        try {
            final String sep = String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
            final Number value = numberFormat.parse(amountText.replace(",", sep).replace(".", sep));
            if (value != null) {
                return value.doubleValue();
            }
        } catch (ParseException e) {
            // fall back to plain parsing below
        }
        // Second try with '.' as the separator; anything still unreadable, such as "abc", yields 0
        // instead of an error.
        try {
            return Double.parseDouble(amountText.replaceAll(",", ".").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public void bind(View itemView, GeofenceToggle host) {
        // Hidden first, so any early return leaves the card invisible.
        itemView.setVisibility(View.GONE);
        GuideActivityFragment fragment = host.fragment;
        Currency2 leftPoi = fragment.leftCityView;
        Currency2 rightPoi = fragment.rightCityView;
        // Resetting both rates makes hasRates false, so the watchers ignore edits while the card
        // is hidden.
        if (leftPoi == null || rightPoi == null) {
            sourceRate = -234.0;
            targetRate = -234.0;
            return;
        }
        // Rates are set before any text is written below, so the watcher fired by setText already
        // sees valid rates.
        sourceRate = leftPoi.rate;
        targetRate = rightPoi.rate;
        String currencyName = leftPoi.name;
        TextView symbolResultConvTV = itemView.findViewById(R.id.symbolResultConvTV);
        if (symbolResultConvTV != null)
            symbolResultConvTV.setText(AppUtils.stringOrDefault(currencyName, ""));
        currencyName = rightPoi.name;
        TextView localSymbolTV = itemView.findViewById(R.id.localSymbolTV);
        if (localSymbolTV != null)
            localSymbolTV.setText(AppUtils.stringOrDefault(currencyName, ""));
        Context context = itemView.getContext();
        BaseTask systemPref = UserPrefs.getInstance(context);
        // The locale amount wins if both are stored. Each watcher removes the other side's key
        // when it saves, so normally only one exists.
        if (!AppUtils.isBlank(systemPref.q0("KEY_LOCALE_RATE", ""))) {
            localeEditText.setText(systemPref.q0("KEY_LOCALE_RATE", ""));
        } else if (!AppUtils.isBlank(systemPref.q0("KEY_GUIDE_RATE", ""))) {
            String guideAmount = systemPref.q0("KEY_GUIDE_RATE", "");
            guideEditText.setText(guideAmount);
        } else {
            // With nothing saved, the locale field starts at the app's rendering of 1.
            String localeRate = AppUtils.getArabicNumber(1, context);
            localeEditText.setText(localeRate);
        }
        this.itemView.setVisibility(View.VISIBLE);
    }

    public boolean hasRates() {
        // Exact comparison works because the missing-rate value is only ever assigned as the same
        // literal.
        return sourceRate != -234.0 && targetRate != -234.0;
    }
}
