// Stand-in for androidx.browser's CustomTabsIntent.getDefaultLocale (androidx.browser is not on the class path),
// named by app/mapcache/TileCache.buildIntent: the default locale's language tag.
package browser;

import java.util.Locale;

public final class LocaleProvider {
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }
}
