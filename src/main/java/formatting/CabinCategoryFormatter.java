package formatting;

import android.content.Context;

import java.util.Locale;

/** Turns a cabin or travel class code such as "premium_economy" into its label, "Premium economy". */
public final class CabinCategoryFormatter {

    /** A blank code gives "". */
    public static String format(Context context, String code) {
        if (code == null || code.trim().isEmpty()) {
            return "";
        }
        String label = code.trim().replace('_', ' ').toLowerCase(Locale.getDefault());
        return label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1);
    }
}
