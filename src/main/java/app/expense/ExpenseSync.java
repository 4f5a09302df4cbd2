/*
 * Keeps a trip's expenses in the local SQLite tables in step with a remote expenses API, and
 * builds the read queries that list and total them. syncExpenses drives the flow inside one
 * database transaction. It stores the downloaded expenses through insertExpense and passes the
 * other server rows to deleteExpensesExcept. It then stores categories and payment modes, walks
 * the local rows from queryExpensesSorted, fetches missing receipt files, and sends new rows with
 * uploadNewExpense or newer local edits with pushExpenseUpdate. The read queries that build
 * Expense objects select the column list from buildTranslationColumns, and readExpense maps one
 * row of such a cursor to an Expense.
 */
package app.expense;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import app.bridge.ViewHolder;
import app.config.ApiConfig;
import app.config.ImageUrls;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.expense.edit.ExpenseEditFragment;
import app.trip.TripQueries;
import app.locale.UserPrefs;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import app.payment.PaymentModes;
import app.poi2.Currency2;
import app.task.Observer;
import app.time.DateTimeUtils;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import app.util5.DateFormats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

/**
 * Holds only static helpers; the cursor readers getIntColumn, getStringColumn, getLongColumn and
 * getDoubleColumn that readExpense calls unqualified come from the TravelDataHelper base.
 */
public abstract class ExpenseSync extends TravelDataHelper {

    /**
     * Base select list for expense reads. Columns present in more than one joined table are
     * qualified and aliased, such as ZEXPENSE_ZIDMTRIP and ZCURRENCY_ZIDMTRIP, and readExpense
     * reads them by those aliases, so renaming an alias here needs the same change there. The list
     * assumes ZEXPENSECATEGORIES, ZPAYMENTMODES and ZCURRENCY are joined in the same query.
     */
    public static final String[] expenseColumns = {
            "ZEXPENSE.Z_PK",
            "ZDATE",
            "ZUPDATEAT",
            "ZAMOUNT",
            "ZCURRENCYID",
            "ZEXPENSECATEGORYID",
            "ZEXPENSEPAYMENTMODEID",
            "ZLOCALID",
            "ZVENDOR",
            "ZIMAGEFILENAME",
            "ZNOTE",
            "ZEXPENSE.ZVOYAGEID",
            "ZUSERID",
            "ZIMAGEURL",
            "ZEXPENSECATEGORIES.zname as ZEXPENSECATEGORIES_zname",
            "ZPAYMENTMODES.zsymbol as ZPAYMENTMODES_zsymbol ",
            "ZPAYMENTMODES.zname as ZPAYMENTMODES_zname",
            "ZCURRENCY.ZRATE as ZCURRENCY_ZRATE",
            "ZCURRENCY.ZSYMBOL as ZCURRENCY_ZSYMBOL",
            "ZCURRENCY.ZLONGNAME as ZCURRENCY_ZLONGNAME",
            "ZCURRENCY.ZNAME as ZCURRENCY_ZNAME",
            "ZCURRENCY.ZIDMTRIP as ZCURRENCY_ZIDMTRIP",
            "ZEXPENSE.ZIDMTRIP as ZEXPENSE_ZIDMTRIP",
            "ZEXPENSE.ZUPDATEAT as ZEXPENSE_ZUPDATEAT",
    };

    /**
     * Writes one expense to ZEXPENSE through replace2 and returns whether a row id above zero came
     * back. With checkDate set and a server id above zero, a stored row found by local id is
     * replaced only when its update time is strictly earlier: stored 10:00 and incoming 11:00
     * replaces, while stored 11:00 and incoming 10:00 keeps the stored row and still returns true,
     * as does a missing update time on either side.
     */
    public static boolean insertExpense(Expense expense, boolean checkDate, TravelDatabase database) {
        ContentValues contentValues = new ContentValues();

        // ZDATE and ZUPDATEAT hold epoch seconds, which readExpense turns back into date-times; a
        // null date or update time leaves its column out of the values.
        if (expense.date != null) {
            contentValues.put("ZDATE", expense.date.toEpochSecond());
        }
        if (expense.updatedAt != null) {
            contentValues.put("ZUPDATEAT", expense.updatedAt.toEpochSecond());
        }

        contentValues.put("ZAMOUNT", expense.amount);
        if (expense.currency != null) {
            contentValues.put("ZCURRENCYID", expense.currency.dbId);
        }
        if (expense.category != null) {
            contentValues.put("ZEXPENSECATEGORYID", expense.category.remoteId);
        }
        if (expense.paymentMethod != null) {
            contentValues.put("ZEXPENSEPAYMENTMODEID", expense.paymentMethod.remoteId);
        }
        contentValues.put("ZLOCALID", expense.localId);
        contentValues.put("ZVENDOR", expense.vendor);
        contentValues.put("ZIMAGEFILENAME", expense.receiptName);
        contentValues.put("ZIMAGEURL", expense.receiptUrl);
        contentValues.put("ZNOTE", expense.note);
        contentValues.put("ZVOYAGEID", expense.voyageId);
        // The sequence value is stored in ZUSERID and the server id in ZIDMTRIP; readExpense and
        // the queries below read them from those columns.
        contentValues.put("ZUSERID", expense.sequence);
        contentValues.put("ZIDMTRIP", expense.serverId);
        long newRow;
        // A row with no server id yet, or a call with checkDate off, skips the comparison and goes
        // straight to the replace at the end.
        if (expense.serverId > 0 && checkDate) {
            Expense expense1 = findExpenseByLocalId(expense.localId, database);
            if (expense1 != null) {
                // Only overwrite the stored expense when it is older than this one.
                if (expense1.updatedAt != null && expense.updatedAt != null && expense1.updatedAt.isBefore(expense.updatedAt)) {
                    newRow = database.replace2("ZEXPENSE", contentValues);
                    return newRow > 0;
                }
                return true;
            }
        }
        // Also reached when no stored row matches the local id, so the expense is written as
        // given.
        newRow = database.replace2("ZEXPENSE", contentValues);
        return newRow > 0;
    }

    /**
     * Stores one downloaded category in three tables: its active flag for this trip in
     * ZPMCRELATION, its localized names in ZTRANSLATION, and the category itself in
     * ZEXPENSECATEGORIES keyed by its server id in ZIDMTRIP. A missing active flag is stored as 0.
     * Only the result of the last replace is returned, since the relation write's row id is
     * overwritten.
     */
    public static boolean insertExpenseCategory(int voyageId, JSONObject expenseCategory, TravelDatabase database) {
        ContentValues contentValues = new ContentValues();

        // For the [ZPMCRELATION] table.
        contentValues.put("ZEXPENSECATEGORY", AppUtils.optIntFromJson(-1, "id", expenseCategory));
        contentValues.put("ZVOYAGEID", voyageId);
        contentValues.put("ZACTIVE", expenseCategory.optBoolean("active") ? 1 : 0);
        long newRow = database.replace2("ZPMCRELATION", contentValues);

        JSONObject object = expenseCategory.optJSONObject("translations");
        if (object != null) {
            insertTranslations(object, AppUtils.optIntFromJson(-1, "id", expenseCategory), ExpenseListKind.EXPENSE_CATEGORIES, database);
        }

        // For the [ZEXPENSECATEGORIES] table.
        contentValues = new ContentValues();
        contentValues.put("ZIDMTRIP", AppUtils.optIntFromJson(-1, "id", expenseCategory));
        contentValues.put("ZACTIVE", expenseCategory.optBoolean("active") ? 1 : 0);
        contentValues.put("ZNAME", expenseCategory.optString("name"));
        // The numeric symbol field goes through AppUtils.intToChar before it is stored.
        contentValues.put("ZSYMBOL", AppUtils.intToChar(expenseCategory.optInt("symbol")));
        newRow = database.replace2("ZEXPENSECATEGORIES", contentValues);
        return newRow > 0;
    }

    /**
     * Inserts the localized strings.
     * @param translations a json object that contains the strings.
     * @param dbId the expense category id value taken from the web services.
     * @param type the expense list type.
     * @param database the database.
     */
    public static void insertTranslations(JSONObject translations, int dbId, ExpenseListKind type, TravelDatabase database) {
        // Writes one ZTRANSLATION row per language key, identified by language, model type and
        // model id. Reusing one ContentValues works because each pass sets all four keys before
        // replace2. Blank strings are skipped, so {"en":"Food","fr":""} writes only the English
        // row.
        ContentValues values = new ContentValues();
        Iterator<String> keys = translations.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = translations.optString(key);
            if (AppUtils.isBlank(value)) {
                continue;
            }
            values.put("ZLANGUAGE", key);
            values.put("ZMODELTYPE", type.getName());
            values.put("ZMODELID", dbId);
            values.put("ZNAME", value);
            database.replace2("ZTRANSLATION", values);
        }
    }

    /**
     * Sends a locally created expense: first its receipt picture, then a POST of the expense JSON
     * to the trip's expenses endpoint. On a success status the returned id and update time are
     * written back to the row with the same local id, so later syncs treat it as a server row. A
     * throw while sending or a failure status yields false and leaves the row unchanged. A
     * response body that is not JSON raises the JSONException to the caller.
     */
    public static boolean uploadNewExpense(
            int tripId, Expense expense,
            DateTimeFormatter dateFormatter,
            TravelDatabase database, Context context) throws JSONException {
        // push the picture.
        ExpenseEditFragment.uploadPicture(expense.sequence, tripId, expense.receiptName, null, context);
        boolean status = false;

        // create the json body.
        JSONObject body = expense.toJson(dateFormatter);
        HttpResult result;
        try {
            // push the json object.
            result = ApiClient.sendRequestWithBody(
                    "POST",
                    String.format(
                            ImageUrls.locale,
                            "%s://%s/%d/expenses",
                            "https",
                            ApiConfig.guidesPath,
                            tripId),
                    com.bumptech.glide.d_2.O(context, true), body, true, context);
        } catch (Throwable ignore) {
            result = null;
        }

        // result stays null when the request threw, which is handled here like a failure status.
        if (result != null && result.isSuccessStatus()) {
            JSONObject data = new JSONObject((String) result.body);
            ContentValues updateValues = new ContentValues();
            // Get the server id of the new object.
            JSONObject object = data.optJSONObject("expense");
            // Put before the time is parsed, so the server id is still written when parsing the
            // update time fails; the try block below guards only the time.
            updateValues.put("ZIDMTRIP", AppUtils.optIntFromJson(-1, "id", object));
            try {
                if (object != null) {
                    OffsetDateTime tripUpdateAt = com.bumptech.glide.d_2.parseUtcDateTime(object.optString("updated_at"));
                    if (tripUpdateAt != null) {
                        updateValues.put("ZUPDATEAT", DateTimeUtils.toEpochSeconds(tripUpdateAt));
                    }
                }
            } catch (Exception ignore) {
            }
            // Matched by ZLOCALID with like and no wildcards, the same column findExpenseByLocalId
            // searches.
            database.update2(
                    "ZEXPENSE", "ZLOCALID like ?", updateValues, new String[]{String.valueOf(expense.localId)});
            status = true;
        }
        return status;
    }

    /**
     * Runs a two-way sync for one user and trip. The writes are committed only when the observer
     * is still running at the end. Each early return on a stopped observer, and any throwable,
     * skips the commit before the transaction ends. The result is false in those cases and
     * otherwise the AND of every insert and upload result, so one failed row makes the whole sync
     * report failure while the other rows are still written.
     */
    public static boolean syncExpenses(int sequence, int voyageId, JSONObject data, Observer observer, Context context) {
        boolean success = true;
        TravelDatabase database = TravelDatabase.getInstance(context);
        try {
            // Start a transaction to do a bulk insert.
            database.beginTransaction2();

            // Download job.
            // 1. Expenses for the selected trip.
            // 2. Expense categories.
            // 3. Payment modes.
            JSONArray expenses = data.optJSONArray("expense");
            // Store the expenses to the local database and remove the old ones.
            // The date is communicated to the API in the format 2020-08-07.
            DateTimeFormatter ofPattern = DateFormats.dateTimeFormatter;
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", ImageUrls.locale);
            // Downloaded expenses keyed by server id. They mark the rows to keep during deletion
            // and are the server copy that local edits are compared against.
            SparseArray<Expense> expensesMap = new SparseArray<>();
            if (expenses != null) {
                for (int i = 0; i < expenses.length() && observer.isRunning(); i++) {
                    Expense expense = new Expense(voyageId, sequence, expenses.optJSONObject(i));
                    // Store the expenses.
                    success &= insertExpense(expense, true, database);
                    expensesMap.put(expense.serverId, expense);
                }
            }
            if (!observer.isRunning()) {
                return false;
            }
            // Delete the old expenses.
            deleteExpensesExcept(sequence, voyageId, expensesMap, database);

            // Store the expense categories.
            JSONArray expenseCategories = data.optJSONArray("expense_categories");
            for (int i = 0; expenseCategories != null && i < expenseCategories.length() && observer.isRunning(); i++) {
                success &= insertExpenseCategory(voyageId, expenseCategories.optJSONObject(i), database);
            }
            if (!observer.isRunning()) {
                return false;
            }

            // Store the payment methods.
            JSONArray paymentMethods = data.optJSONArray("payment_modes");
            // This loop does not check the observer, so all payment modes are written before the
            // next stop check.
            for (int i = 0; paymentMethods != null && i < paymentMethods.length(); i++) {
                success &= PaymentModes.insertPaymentMode(voyageId, paymentMethods.optJSONObject(i), database);
            }
            if (!observer.isRunning()) {
                return false;
            }

            // Upload any expenses that have been edited.
            Cursor cursor = null;
            try {
                // Walks this user's expenses, including the ones just downloaded, sorted by
                // category.
                cursor = queryExpensesSorted(sequence, ExpenseField.TYPE, database);
                while (cursor != null && cursor.moveToNext() && observer.isRunning()) {
                    Expense expense = readExpense(cursor);
                    // A receipt whose file is missing from the trip's receipt directory is fetched
                    // from the stored URL through TripQueries.writeFileAsync.
                    if (AppContextHelper.isImageFileName(expense.receiptName)) {
                        String pathname = AppContextHelper.getInstance(context)
                                .getReceiptDirectory(expense.sequence, expense.voyageId) + "/" + expense.receiptName;
                        File receipt = new File(pathname);
                        if (!receipt.exists()) {
                            TripQueries.writeFileAsync(expense.receiptUrl, pathname, new ViewHolder(observer, expense, context, pathname), context);
                        }
                    }
                    if (!observer.isRunning()) {
                        return false;
                    }
                    // Upload the changes of any expense that has been modified.
                    if (expense.serverId < 1) {
                        // The object has been created locally.
                        success &= uploadNewExpense(voyageId, expense, dateTimeFormatter, database, context);
                    } else {
                        // Only rows present in the download are compared; a local row is pushed
                        // when its update time is strictly after the server copy's, for example
                        // local 12:05 against server 12:00.
                        Expense olderExpense = expensesMap.get(expense.serverId);
                        if (olderExpense != null) {
                            if (expense.updatedAt != null && olderExpense.updatedAt != null && expense.updatedAt.isAfter(olderExpense.updatedAt)) {
                                // Update the remote database.
                                success &= pushExpenseUpdate(voyageId, expense, dateTimeFormatter, context);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Report the sync as not successful.
                success = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A stop during the upload loop only ends the loop, so this check is what keeps the
            // transaction from committing in that case.
            if (observer.isRunning()) {
                database.commitTransaction();
            }
        } catch (Throwable e) {
            return false;
        } finally {
            // Runs on every path, including the early returns and the throwable catch.
            database.endTransaction();
        }
        return success;
    }

    /**
     * Sends an edited expense that already has a server id: uploads its receipt picture, then PUTs
     * the expense JSON to a URL built from the trip id and server id. Only the HTTP status is used
     * and the local row is not touched; a throw while sending yields false.
     */
    public static boolean pushExpenseUpdate(
            int tripId, Expense expense,
            DateTimeFormatter dateTimeFormatter, Context context) {
        boolean status = false;
        // push the picture.
        ExpenseEditFragment.uploadPicture(expense.sequence, tripId, expense.receiptName, null, context);
        int expenseId = expense.serverId;
        JSONObject body = expense.toJson(dateTimeFormatter);
        // push the json object.
        HttpResult result;
        try {
            result = ApiClient.sendRequestWithBody(
                    "PUT",
                    String.format(
                            ImageUrls.locale,
                            "%s://%s/%d/expenses/%d",
                            "https",
                            ApiConfig.guidesPath,
                            tripId,
                            expenseId),
                    com.bumptech.glide.d_2.O(context, true), body, true, context);
        } catch (Throwable ignore) {
            result = null;
        }
        if (result != null && result.isSuccessStatus()) {
            status = true;
        }
        return status;
    }

    /**
     * Maps the cursor's current row to an Expense without moving the cursor. The cursor must carry
     * the aliases from expenseColumns and the two translation columns from
     * buildTranslationColumns, as the queries in findExpenseByLocalId and queryExpensesSorted do.
     * Category and payment method codes fall back to their untranslated names when the translation
     * is blank, so a category named Food with no translation for the current language gets code
     * Food.
     */
    public static Expense readExpense(Cursor cursor) {
        Expense expense = new Expense();
        // Read the category and the payment method.
        expense.category = new ExpenseOption(getIntColumn("ZEXPENSECATEGORYID", cursor));
        expense.category.name = getStringColumn("ZEXPENSECATEGORIES_zname", cursor);
        expense.category.code = getStringColumn("ZEXPENSECATEGORIES_TRANSLATION", cursor);
        if (AppUtils.isBlank(expense.category.code)) {
            expense.category.code = expense.category.name;
        }
        expense.paymentMethod = new ExpenseOption(getIntColumn("ZEXPENSEPAYMENTMODEID", cursor));
        expense.paymentMethod.name = getStringColumn("ZPAYMENTMODES_zname", cursor);
        expense.paymentMethod.code = getStringColumn("ZPAYMENTMODES_TRANSLATION", cursor);
        if (AppUtils.isBlank(expense.paymentMethod.code)) {
            expense.paymentMethod.code = expense.paymentMethod.name;
        }
        expense.paymentMethod.description = getStringColumn("ZPAYMENTMODES_zsymbol", cursor);
        // Read the currency.
        expense.currency = new Currency2();
        // The currency id comes from the joined ZCURRENCY row's server id, not from the expense's
        // own ZCURRENCYID column.
        expense.currency.dbId = getIntColumn("ZCURRENCY_ZIDMTRIP", cursor);
        expense.currency.name = getStringColumn("ZCURRENCY_ZNAME", cursor);
        expense.currency.symbol = getStringColumn("ZCURRENCY_ZSYMBOL", cursor);
        expense.currency.rate = getDoubleColumn("ZCURRENCY_ZRATE", cursor);
        expense.currency.longName = getStringColumn("ZCURRENCY_ZLONGNAME", cursor);

        // Read the expense properties.
        expense.date = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(getLongColumn("ZDATE", cursor));
        expense.updatedAt = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(getLongColumn("ZEXPENSE_ZUPDATEAT", cursor));
        expense.voyageId = getIntColumn("ZVOYAGEID", cursor);
        expense.sequence = getIntColumn("ZUSERID", cursor);
        expense.amount = getDoubleColumn("ZAMOUNT", cursor);
        // Read through the alias because plain ZIDMTRIP exists in ZEXPENSE, ZCURRENCY and the
        // other joined tables.
        expense.serverId = getIntColumn("ZEXPENSE_ZIDMTRIP", cursor);
        expense.localId = getStringColumn("ZLOCALID", cursor);
        expense.vendor = getStringColumn("ZVENDOR", cursor);
        expense.receiptUrl = AppUtils.validUrlOrEmpty(getStringColumn("ZIMAGEURL", cursor));
        // When no file name is stored, the name is derived from the checked receipt URL by
        // AppUtils.getFileNameFromUrl.
        expense.receiptName = AppUtils.stringOrDefault(getStringColumn("ZIMAGEFILENAME", cursor), AppUtils.getFileNameFromUrl(expense.receiptUrl));
        expense.note = getStringColumn("ZNOTE", cursor);
        return expense;
    }


    /**
     * Builds a selection over rows of one user and trip that have a positive server id not among
     * the downloaded ones, and hands it to runQuery on ZEXPENSE. For a map holding expenses 12 and
     * 15 the clause ends with "ZEXPENSE.ZIDMTRIP not IN (12,15) ". The ZIDMTRIP>0 condition leaves
     * rows created on the device out of the selection.
     */
    public static void deleteExpensesExcept(int userId, int tripId, SparseArray<Expense> expenses, TravelDatabase database) {
        StringBuilder selection = new StringBuilder()
                .append("ZEXPENSE.ZIDMTRIP>0 ")
                .append(" and ZEXPENSE.ZUSERID=").append(userId)
                .append(" and ZEXPENSE.ZVOYAGEID=").append(tripId)
                .append(" and ZEXPENSE.ZIDMTRIP not IN (");
        StringBuilder notIn = new StringBuilder();
        // Ids are taken from the map in key order, separated by commas with none after the last.
        for (int i = 0; i < expenses.size(); i++) {
            notIn.append(expenses.valueAt(i).serverId);
            if (i < expenses.size() - 1) {
                notIn.append(",");
            }
        }
        selection.append(notIn.toString()).append(") ");
        database.runQuery("ZEXPENSE", selection.toString(), null);
    }

    /**
     * Returns the expense translations.
     */
    public static Cursor queryExpenseTranslations(int categoryId, int paymentMethodId, TravelDatabase database) {
        // Builds one row of three scalar subqueries: the category name and payment mode name in
        // the user's language, each passed to coalesceEmpty with the untranslated name, and the
        // payment mode symbol. The language code and both ids are written directly into the SQL
        // text.
        String code = UserPrefs.getLanguageCode(database.context);
        String sql = "select "
                // Query the expense category name.
                + "("
                + "select " + PoiQueryColumns.coalesceEmpty("ztranslation.zname", "ZEXPENSECATEGORIES.zname")
                + " from ZEXPENSECATEGORIES "
                + " left join zguide ON zguide.zisselected=1 "
                + " left join ztranslation on ztranslation.zmodelid=ZEXPENSECATEGORIES.zidmtrip "
                + " and ztranslation.zlanguage ='" + code + "' and ztranslation.ZMODELTYPE= '"
                + ExpenseListKind.EXPENSE_CATEGORIES.getName()
                + "' "
                + " where ZEXPENSECATEGORIES.zidmtrip=" + categoryId + "  "
                + " ) as ZEXPENSECATEGORIES_TRANSLATION"

                // Query the payment mode name.
                + " , "
                + "("
                + "select " + PoiQueryColumns.coalesceEmpty("ztranslation.zname", "ZPAYMENTMODES.zname")
                + " from ZPAYMENTMODES "
                + " left join zguide ON zguide.zisselected=1 "
                + " left join ztranslation on ztranslation.zmodelid=ZPAYMENTMODES.zidmtrip "
                + " and ztranslation.zlanguage ='" + code + "' and ztranslation.ZMODELTYPE= '"
                + ExpenseListKind.PAYMENT_METHOD.getName()
                + "' "
                + " where ZPAYMENTMODES.zidmtrip=" + paymentMethodId + "  "
                + " ) as ZPAYMENTMODES_TRANSLATION"

                // Query the payment mode symbol.
                + ", " + "(select " + "ZPAYMENTMODES.zsymbol" + " from ZPAYMENTMODES"
                + " where ZPAYMENTMODES.zidmtrip=" + paymentMethodId
                + " limit 1 ) as ZPAYMENTMODES_zsymbol"
                ;

        return database.rawQuery2(sql, null);
    }

    /**
     * Sums expense amounts, converting the values to the destination currency if needed.
     */
    public static Cursor sumExpenseAmounts(int tripId, int userId, Currency2 currency, TravelDatabase database) {
        // The rate column is used to convert from the original currency to the destination
        // (given) currency.
        String sql = "select "
                + " sum( "
                + "case when zcurrency.zidmtrip!=" + currency.dbId + " then ((zexpense.ZAMOUNT*" + currency.rate + " )/zcurrency.zrate)  else zexpense.ZAMOUNT end)"
                + "  from zexpense "
                + " left join zcurrency on zcurrency.zidmtrip=zexpense.ZCURRENCYID "
                + " where "
                + " zexpense.ZVOYAGEID=" + tripId
                + " and zexpense.ZUSERID=" + userId;
        // A row already in the target currency is summed as it is. Another row is scaled by the
        // target rate over its own rate, so 20 in a currency with rate 2 counts as 20 × 1.5 / 2 =
        // 15 when the target rate is 1.5. A row with no matching ZCURRENCY row makes the != test
        // null, so the case uses its raw amount. Over no rows at all the SQL sum is null.
        return database.rawQuery2(sql, null);
    }

    /**
     * Returns the expense data for a given expense.
     * @param localId the local id of the expense.
     * @return the expense object that has this local id.
     */
    public static Expense findExpenseByLocalId(String localId, TravelDatabase database) {
        // A blank local id returns null before any query runs.
        if (AppUtils.isBlank(localId)) {
            return null;
        }

        // The argument is wrapped in percent signs, so any local id containing the given one
        // matches, and the first row is returned through readExpense. Any error while querying or
        // reading gives null, and try-with-resources closes the cursor on every path.
        try (Cursor cursor = database.rawQuery2("select " + buildTranslationColumns(database.context)
                + " from ZEXPENSE left join ZEXPENSECATEGORIES on ZEXPENSECATEGORIES.ZIDMTRIP= ZEXPENSECATEGORYID left join ZCURRENCY on ZCURRENCY.ZIDMTRIP= ZCURRENCYID left join ZPAYMENTMODES on ZPAYMENTMODES.ZIDMTRIP= ZEXPENSEPAYMENTMODEID where " + " " + "ZLOCALID" + " like ?", new String[]{"%" + localId + "%"})) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return readExpense(cursor);
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Lists one user's expenses with the same joins as findExpenseByLocalId plus
     * ZTI_TRIPROLE_RELATION, keeping only rows whose voyage is that of a relation row with
     * ZISMAIN=1. Each sort ends with server id then Z_PK descending, so rows that tie on the main
     * keys come out in a fixed order, with rows that lack a positive server id after those that
     * have one.
     */
    public static Cursor queryExpensesSorted(int userId, ExpenseField orderBy, TravelDatabase database) {
        String sort = null;
        switch (orderBy) {
            // Category ordering in every case uses the translated name when it is not null and the
            // untranslated name otherwise.
            case DATE: sort = "ZDATE" + " desc"
                    + " , case when " + "ZEXPENSECATEGORIES_TRANSLATION" + " not null then " + "ZEXPENSECATEGORIES_TRANSLATION"
                    + " else " + "ZEXPENSECATEGORIES_zname" + " end asc"
                    + ", " + "ZEXPENSE" + ".ZIDMTRIP desc"
                    + ", " + "ZEXPENSE" + ".Z_PK desc ";
                break;

            case PAYMENT_METHOD: sort = "  case when " + "ZPAYMENTMODES_TRANSLATION" + " not null then " + "ZPAYMENTMODES_TRANSLATION"
                    + " else " + "ZPAYMENTMODES_zname" + " end asc "
                    + ", case when " + "ZEXPENSECATEGORIES_TRANSLATION" + " not null then " + "ZEXPENSECATEGORIES_TRANSLATION"
                    + " else " + "ZEXPENSECATEGORIES_zname" + " end asc"
                    + ", " + "ZEXPENSE" + ".ZIDMTRIP desc"
                    + ", " + "ZEXPENSE" + ".Z_PK desc ";
                break;

            // Sorts by the short currency name alphabetically, then by category.
            case CURRENCY: sort = " ZCURRENCY_ZNAME asc "
                    + ", case when " + "ZEXPENSECATEGORIES_TRANSLATION" + " not null then " + "ZEXPENSECATEGORIES_TRANSLATION"
                    + " else " + "ZEXPENSECATEGORIES_zname" + " end asc "
                    + ", " + "ZEXPENSE" + ".ZIDMTRIP desc"
                    + ", " + "ZEXPENSE" + ".Z_PK desc ";
                break;

            // Order by expense types.
            case TYPE: sort = " case when " + "ZEXPENSECATEGORIES_TRANSLATION" + " not null then " + "ZEXPENSECATEGORIES_TRANSLATION"
                    + " else " + "ZEXPENSECATEGORIES_zname" + " end asc"
                    + ", " + "ZEXPENSE" + ".ZIDMTRIP desc"
                    + " , " + "ZEXPENSE" + ".Z_PK desc ";
                break;
        }
        // The where clause compares ZEXPENSE.ZVOYAGEID with the joined relation row, which turns
        // the left join into a filter: an expense with no such relation row is left out.
        String sql = "select "
                + buildTranslationColumns(database.context)
                + " from ZEXPENSE"
                + " left join ZEXPENSECATEGORIES"
                + " on ZEXPENSECATEGORIES.ZIDMTRIP= " + "ZEXPENSECATEGORYID"
                + " left join ZCURRENCY"
                + " on ZCURRENCY.ZIDMTRIP= " + "ZCURRENCYID"
                + " left join ZPAYMENTMODES"
                + " on ZPAYMENTMODES.ZIDMTRIP= " + "ZEXPENSEPAYMENTMODEID"
                + " left join  ZTI_TRIPROLE_RELATION"
                + " on ZTI_TRIPROLE_RELATION.zismain=1"
                + "  where "
                + " " + "ZEXPENSE" + ".ZVOYAGEID=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                + " and " + "ZEXPENSE" + "." + "ZUSERID" + " ="
                + userId
                + "  order by "
                + sort
                ;
        return database.rawQuery2(sql, null);
    }

    /**
     * Returns a string that contains the list of the columns to query.
     */
    public static String buildTranslationColumns(Context context) {
        // Returns the expenseColumns list followed by two correlated subqueries that pick the
        // category and payment mode name for the user's language. They refer to
        // ZEXPENSECATEGORIES.ZIDMTRIP and ZPAYMENTMODES.ZIDMTRIP, so the list only works in a
        // query that joins those tables. A missing translation gives null here, which readExpense
        // and the sort clauses replace with the untranslated name.
        String code = UserPrefs.getLanguageCode(context);
        // Add the translation strings.
        String[] translations = {
                new StringBuilder()

                        // Select the category name depending on the language.
                        .append("(select ztranslation.zname from ztranslation ")
                        // Join with the guide table and read only the selected object.
                        .append(" left join zguide ON zguide.zisselected=1 ")
                        // Limit the join to the category id, object type, language.
                        .append(" where ")
                        .append(" ztranslation." + "zmodelid=ZEXPENSECATEGORIES.ZIDMTRIP ")
                        .append(" and ztranslation." + "zlanguage ='").append(code).append("' ")
                        .append(" and ZMODELTYPE= '").append(ExpenseListKind.EXPENSE_CATEGORIES.getName()).append("'")
                        .append(" ) as ZEXPENSECATEGORIES_TRANSLATION ")
                        .toString(),

                // Select the payment method depending on the language.
                new StringBuilder()
                        .append("(select ztranslation.zname from ztranslation ")
                        // Join with the guide table and read only the selected object.
                        .append(" left join zguide ON zguide.zisselected=1 ")
                        // Limit the join to the category id, object type, language.
                        .append(" where ")
                        .append(" ztranslation." + "zmodelid=ZPAYMENTMODES.ZIDMTRIP ")
                        .append(" and ztranslation." + "zlanguage ='").append(code).append("'")
                        .append(" and ZMODELTYPE= '").append(ExpenseListKind.PAYMENT_METHOD.getName()).append("'")
                        .append(" )  as ZPAYMENTMODES_TRANSLATION")
                        .toString()
        };

        // The two translation columns go after the base columns, and the whole array becomes one
        // select list.
        return PoiQueryColumns.joinColumns(PoiQueryColumns.concatColumns(expenseColumns, translations));
    }

}
