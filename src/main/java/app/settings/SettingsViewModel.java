/*
 * Loads in-app product data for the "alive_travel_app" key through AppUtils.buildInAppProducts.
 * The force argument is unboxed to a boolean first, and automatic refresh is turned off.
 */
package app.settings;

import android.app.Application;

import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModelFactory;

public class SettingsViewModel extends ReloadViewModelFactory {
    public SettingsViewModel(Application app) {
        super(app);
    }

    @Override
    public final boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public final Object loadValue(Object force, Application context) {
        return AppUtils.buildInAppProducts(context, "alive_travel_app", app.util5.AppUtils.unboxBoolean((Boolean) force));
    }
}
