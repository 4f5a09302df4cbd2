/*
 * Builds currency records from ZCURRENCY rows, from a joined guide query, or from a "---###---"
 * separated descriptor, and decides which currency the app uses. loadCurrentCurrency picks a
 * currency by code and falls back to getUsdCurrency. getCachedCurrency keeps that result in
 * AppSettings.localCurrency so later calls skip the database, while getSelectedCurrency keeps its
 * own result in AppSettings.dbCurrency. Identity for equals, hashCode and getId is dbId alone,
 * while areContentsTheSame compares every field.
 */
package app.poi2;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.BaseTask;

import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.list.adapter.Identifiable;
import app.locale.UserPrefs;
import app.util5.AppSettings;
import app.util5.AppUtils;

import java.util.Locale;
import java.util.Objects;

public final class Currency2 implements Identifiable {
    public String longName;
    public double rate;
    /**
     * None of the loaders here set this flag; it starts false and only counts in
     * areContentsTheSame.
     */
    public boolean selected = false;
    public String symbol;
    /**
     * Holds ZIDMTRIP from readFromCursor or the fifth descriptor field; getSelectedCurrency leaves
     * it 0, so any two currencies built there compare equal.
     */
    public int dbId;
    public String name;

    public Currency2() {
    }

    public Currency2(int ignored) {
    }

    /**
     * Fields come in the order name, longName, symbol, rate, dbId, so
     * "EUR---###---Euro---###---€---###---1.1---###---7" gives rate 1.1 and dbId 7. Fewer than
     * five parts throw ArrayIndexOutOfBoundsException and a non-numeric rate or id throws
     * NumberFormatException, neither of which is caught here; only a blank descriptor gives null.
     */
    public static @Nullable Currency2 fromString(@NonNull String descriptor) {
        if (!AppUtils.isBlank(descriptor)) {
            String[] split = descriptor.split("---###---");
            Currency2 currency = new Currency2();
            currency.name = split[0];
            currency.longName = split[1];
            currency.symbol = split[2];
            currency.rate = Double.parseDouble(split[3]);
            currency.dbId = Integer.parseInt(split[4]);
            return currency;
        }
        return null;
    }

    /**
     * Returns the filled instance when a USD row exists; when there is no row or the query throws,
     * the same instance comes back empty (null name, dbId 0), so the result is never null.
     */
    public static @Nullable Currency2 getUsdCurrency(@NonNull TravelDatabase database) {
        Currency2 e = new Currency2();
        try (Cursor cursor = database.query2("ZCURRENCY", PoiQueryColumns.sortKeys, "ZNAME=?", new String[]{"USD"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                readFromCursor(e, cursor);
                return e;
            }
        } catch (Throwable ignored) {
        }
        return e;
    }

    /**
     * A null result is not worth caching, so the next call queries again. Any exception returns
     * null and leaves the cached value as it was.
     */
    public static @Nullable Currency2 getCachedCurrency(@NonNull TravelDatabase database) {
        try {
            AppSettings settings = AppSettings.getInstance(database.context);
            Currency2 currency = settings.localCurrency;
            if (currency == null) {
                currency = loadCurrentCurrency(database);
                AppSettings.getInstance(database.context).localCurrency = currency;
            }

            return currency;
        } catch (Exception ex) {
            return null;
        }
    }

    // Uses the stored currency code, else the locale's one, and falls back to USD when the code is not in the table.
    public static @Nullable Currency2 loadCurrentCurrency(@Nullable TravelDatabase database) {
        try {
            BaseTask prefs = UserPrefs.getInstance(database.context);
            String currencyCode = prefs.q0("currencyKey", "");
            // A blank stored code is replaced by the currency code of the default locale, for
            // example "EUR" for a locale whose currency is the euro.
            if (AppUtils.isBlank(currencyCode)) {
                Locale locale = Locale.getDefault();
                currencyCode = AppUtils.getCurrencyForLocale(locale, database.context).getCurrencyCode();
                prefs.K0("currencyKey", currencyCode);
            }

            Currency2 e = new Currency2();
            try (Cursor cursor = database.query2("ZCURRENCY", PoiQueryColumns.sortKeys, "ZNAME=?", new String[]{currencyCode}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    readFromCursor(e, cursor);
                    return e;
                }

                // The code has no row in ZCURRENCY, so USD is used instead.
                return getUsdCurrency(database);
            } catch (Throwable t) {
                return getUsdCurrency(database);
            }
        } catch (Exception ex) {
            // For example a null database throws NullPointerException at database.context, and
            // then this branch returns null because there is nothing to query USD from.
            if (database != null) {
                return getUsdCurrency(database);
            }
            return null;
        }
    }

    // Currency of the city in the selected guide; the result is cached in AppSettings.
    public static @Nullable Currency2 getSelectedCurrency(@NonNull TravelDatabase database) {
        // Only a non-null value counts as cached; a guide whose city has no currency stores null
        // at the end and so runs the query again on every call.
        Currency2 cachedCurrency = AppSettings.getInstance(database.context).dbCurrency;
        if (cachedCurrency != null) {
            return AppSettings.getInstance(database.context).dbCurrency;
        }

        Currency2 currency = null;
        // Walks from the selected guide to its city through the region type with sku 'city', then
        // to that city's currency. Because these are LEFT JOINs, a guide with no city or currency
        // still yields a row with a null zname. LIMIT 1 means the loop sees at most one row.
        // ZIDMTRIP is not selected, so dbId stays 0.
        String query = " SELECT  zcurrency.zname,zcurrency.zlongname,zcurrency.zsymbol,zcurrency.zrate FROM zguide LEFT JOIN zregiontype ON zregiontype.zsku='city' LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip AND zregiontype.zidmtrip=zcity.zregiontype LEFT JOIN zcurrency ON zcurrency.zidmtrip=zcity.zcurrency WHERE  zguide.zisselected=1 LIMIT 1 ";

        try (Cursor cursor = database.rawQuery2(query, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String zname = cursor.getString(0);
                // A blank name comes from the empty LEFT JOIN case; in that case the result stays
                // null.
                if (!AppUtils.isBlank(zname)) {
                    currency = new Currency2();
                    currency.name = zname;
                    currency.longName = cursor.getString(1);
                    currency.symbol = cursor.getString(2);
                    currency.rate = cursor.getDouble(3);
                    break;
                }
            }
        } catch (Throwable ignored) {
        }

        AppSettings.getInstance(database.context).dbCurrency = currency;
        return currency;
    }

    /** The user's currency (see getCachedCurrency), under the names the expense screens use. */
    public static @Nullable Currency2 getDefault(@NonNull TravelDatabase database) {
        return getCachedCurrency(database);
    }

    public static @Nullable Currency2 getDefaultCurrency(@NonNull TravelDatabase database) {
        return getCachedCurrency(database);
    }

    public static @Nullable Currency2 getMain(@NonNull TravelDatabase database) {
        return getCachedCurrency(database);
    }

    public static @Nullable Currency2 load(@NonNull TravelDatabase database) {
        return getCachedCurrency(database);
    }

    /** The first currency of the table by name; null when the table is empty. */
    public static @Nullable Currency2 getFirst(@NonNull TravelDatabase database) {
        // Sorting by ZNAME ascending makes the first row the alphabetically first code. A query
        // failure also ends in the null return below.
        try (Cursor cursor = database.query2("ZCURRENCY", PoiQueryColumns.sortKeys, null, null, "ZNAME")) {
            if (cursor != null && cursor.moveToFirst()) {
                Currency2 currency = new Currency2();
                readFromCursor(currency, cursor);
                return currency;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void readFrom(@NonNull Currency2 currency2, @NonNull Cursor cursor) {
        readFromCursor(currency2, cursor);
    }

    /**
     * Columns are looked up by name, so the cursor must carry ZNAME, ZLONGNAME, ZSYMBOL, ZRATE and
     * ZIDMTRIP. The callers here query with PoiQueryColumns.sortKeys as the projection.
     */
    public static void readFromCursor(@NonNull Currency2 currency2, @NonNull Cursor cursor) {
        String zname = TravelDataHelper.getString("ZNAME", cursor);
        String zlongname = TravelDataHelper.getString("ZLONGNAME", cursor);
        String zsymbol = TravelDataHelper.getString("ZSYMBOL", cursor);
        currency2.name = zname;
        currency2.longName = zlongname;
        currency2.symbol = zsymbol;
        currency2.rate = TravelDataHelper.getDouble("ZRATE", cursor);
        currency2.dbId = TravelDataHelper.getInt("ZIDMTRIP", cursor);
    }

    @Override
    public final String toString() {
        // A currency with name "EUR" and symbol "€" prints "EUR(€)"; null fields print as "null".
        return name + "(" + symbol + ")";
    }

    @Override
    public final int hashCode() {
        return Objects.hash(dbId);
    }

    @Override
    public final boolean equals(Object obj) {
        // Needs the exact same class, not a subclass, and compares only dbId, matching hashCode.
        return obj != null && Currency2.class == obj.getClass() && dbId == ((Currency2) obj).dbId;
    }

    @Override
    public final int getId() {
        return dbId;
    }

    @Override
    public final boolean areContentsTheSame(Object obj) {
        if (Currency2.class == obj.getClass()) {
            Currency2 currency = (Currency2) obj;
            // Double.compare treats two NaN rates as equal and 0.0 and -0.0 as different, which ==
            // would not.
            return dbId == currency.dbId && Double.compare(rate, currency.rate) == 0 && selected == currency.selected && Objects.equals(symbol, currency.symbol) && Objects.equals(longName, currency.longName) && Objects.equals(name, currency.name);
        } else {
            return false;
        }
    }
}
