/*
 * Holds one temperature in both whole Fahrenheit and whole Celsius degrees. It formats the value
 * for the locale through AppUtils.formatLocalized, choosing the unit from UserPrefs where asked.
 */
package app.weather;

import android.content.Context;

import app.locale.UserPrefs;
import app.util5.AppUtils;

public final class Temperature {
    public int fahrenheit;
    public int celsius;
    public Temperature(final int faren, final int cel){
        fahrenheit = faren;
        celsius = cel;
    }

    public Temperature(double faren) {
        fahrenheit = (int) Math.round(faren);
        // Converts from the unrounded input: 70.0 gives (70 - 32) × 0.5556 = 21.1, stored as 21,
        // while fahrenheit stays 70.
        celsius = (int) Math.round((faren - 32) * 0.5555555555555556);
    }

    public int getSymbolCode() {
        // Only six exact Celsius values map to a code; any other value returns 0.
        switch (celsius) {
            case 2:
                return 10;
            case 5:
                return 11;
            case 22:
                return 1073741824;
            case 23:
                return 15;
            case 29:
                return 12;
            case 42:
                return 16;
            default:
                return 0;
        }
    }

    /**
     * Gives degrees only, with no unit letter, as does formatFahrenheit.
     */
    public String formatCelsius(final Context ctx) {
        return AppUtils.formatLocalized(ctx, "%d°", celsius);
    }

    public String formatFahrenheit(final Context ctx) {
        return AppUtils.formatLocalized(ctx, "%d°", fahrenheit);
    }

    /** In the user's unit, with the unit letter: "21°C" or "70°F". */
    public String formatFull(final Context ctx) {
        return UserPrefs.isCelsius(ctx)
                ? AppUtils.formatLocalized(ctx, "%d°C", celsius)
                : AppUtils.formatLocalized(ctx, "%d°F", fahrenheit);
    }

    /** In the user's unit, degrees only: "21°". */
    public String formatShort(final Context ctx) {
        return UserPrefs.isCelsius(ctx) ? formatCelsius(ctx) : formatFahrenheit(ctx);
    }

    /**
     * Leaves both values at 0.
     */
    public Temperature() {}
}
