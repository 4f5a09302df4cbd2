/*
 * Lazily created singleton preference store that caches DecimalFormat objects for the user's
 * locale. UserPrefs nulls the three cached fields on construction and in setLanguage, so the next
 * request rebuilds them.
 */
package app.locale;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * The subclass of a {@link androidx.camera.core.impl.BaseTask}.
 */
public final class FormatPrefs extends BaseTask {

    public DecimalFormat integerFormat;
    public DecimalFormat decimalFormat;
    public DecimalFormat distanceFormat;

    public FormatPrefs(Context context, String prefFile) {
        super(context, prefFile);
    }

    public static FormatPrefs instance;
    /**
     * The first caller's context creates the store with the R.string.ap_private_pref file name,
     * and later contexts are ignored.
     */
    public static FormatPrefs getInstance(Context context) {
        if (instance == null) {
                instance = new FormatPrefs(context, context.getString(R.string.ap_private_pref));
        }
        return instance;
    }

    /**
     * The "#####0" pattern gives no grouping and no fraction digits, so 1234.6 prints as "1235";
     * its symbols follow UserPrefs.locale as it was when the format was built.
     */
    public static DecimalFormat getIntegerFormat(Context context){
        FormatPrefs prefs = getInstance(context);
        if (prefs.integerFormat == null) {
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context).locale);
            prefs.integerFormat = new DecimalFormat("#####0", dfs);
        }
        return prefs.integerFormat;
    }

    @Override
    public final int r0() {
        return R.array.ap_salt;
    }

}
