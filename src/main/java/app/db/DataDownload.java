/*
 * Describes one downloaded data file by trip, city, subject, main flag, language, file name and
 * SKU, with the download's timestamp. Rows are written to ZDATADOWNLOAD with insert-or-replace and
 * eight bound parameters. cacheKey joins the identifying fields, leaving out the timestamp, and
 * isNewerThan looks that key up in an in-memory index to decide whether a fetched timestamp beats
 * the stored one.
 */
package app.db;

import app.database.GuideStore;

import app.db.bind.StatementBinder;

import app.util5.AppUtils;

import java.util.HashMap;

public class DataDownload extends BaseEntity {

    /**
     * -1 marks a record whose timestamp has not been set.
     */
    public long timestamp = -1L;

    public int tripId = -1;

    public String language;

    public boolean isMain;

    public int cityId = -1;

    public int subjectId = -1;

    public String file;

    public String sku;

    /**
     * True when the index has no record under the same key, when the new timestamp is null, or
     * when it is strictly larger; a stored 100 against a new 100 gives false, and against 101
     * gives true.
     */
    public static boolean isNewerThan(DataDownload downloadData, Long newTimestamp, HashMap<String, DataDownload> index) {
        final DataDownload oldData = index.get(downloadData.cacheKey());

        return oldData == null ||
                newTimestamp == null ||
                newTimestamp > oldData.timestamp;
    }

    public static DataDownload create(int tripId, String file, String language, int cityId, int subjectId, boolean main, String productSku) {
        final DataDownload d = new DataDownload();
        // Trip ids below 1 are stored as -1, so 0 and -5 both become -1.
        d.tripId = (tripId < 1) ? -1 : tripId;
        d.subjectId = subjectId;
        d.cityId = cityId;
        d.isMain = main;
        // Null language, file and SKU become empty strings, so binding and cacheKey see "" rather
        // than null.
        d.language = AppUtils.stringOrDefault(language, "");
        d.file = AppUtils.stringOrDefault(file, "");
        d.sku = AppUtils.stringOrDefault(productSku, "");

        return d;
    }

    @Override
    public final String getInsertSql() {
        // The placeholder order must match the bind positions 1 to 8 in bindStatement.
        String statement = " insert or replace into ZDATADOWNLOAD (ZTIMESTAMP, ZIDMTRIP, ZLANGUAGE, ZISMAIN, ZCITYID, ZSUBJECT, ZFILE ,ZSKU) VALUES(?,?,?,?,?,?,?,?) ";
        return statement;
    }

    @Override
    public final String describe() {
        return getClass().getName() + "timestamp " + this.timestamp + " for : " + file + "|" + this.language + "|id:" + this.tripId + " sku: " + sku
                + " city: " + cityId + " subject: " + subjectId;
    }

    @Override
    public final void bindStatement(final StatementBinder statement, final int index, final GuideStore database) {
        statement.bindLong(1, timestamp);
        // Repeats the below-1-to-minus-1 rule for records whose tripId was assigned directly
        // rather than through create.
        statement.bindInt(2, (this.tripId <= 0) ? -1 : this.tripId);
        statement.bindString(3, language);
        statement.bindInt(4, (this.isMain ? 1 : 0));
        statement.bindInt(5, cityId);
        statement.bindInt(6, subjectId);
        statement.bindString(7, this.file);
        statement.bindString(8, sku);
    }

    /**
     * Trip 7, city -1, subject 3, main true, language "en", file "main", SKU "x" give
     * "7|-1|3|true|en|main|x". Only language is defaulted here, so a null file or SKU appears as
     * "null". The timestamp is left out so an old and a new download of the same file share a key.
     */
    public final String cacheKey() {
        final String sb = "" +
                tripId + "|" +
                cityId + "|" +
                subjectId + "|" +
                isMain + "|" +
                AppUtils.stringOrDefault(language, "") + "|" +
                file + "|" + sku;

        return sb;
    }
}
