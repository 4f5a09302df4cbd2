/*
 * Plain holder for the chosen locale and currency and for the distance and temperature unit flags.
 */
package settings;

import app.poi2.Currency2;

import java.util.Locale;

public final class SettingsState {
    public Locale locale;
    public Currency2 tripInfo;
    public boolean distanceUnitFlag;
    public boolean temperatureUnitFlag;

    public SettingsState() {
    }
}
