package app.payment;

import android.content.ContentValues;

import org.json.JSONObject;

import app.database.TravelDatabase;
import app.expense.ExpenseListKind;
import app.expense.ExpenseSync;
import app.util5.AppUtils;

/**
 * Stores the payment modes of a trip's expenses.
 */
public final class PaymentModes {

    private PaymentModes() {
    }

    /**
     * Stores one payment mode from the web services: its link to the voyage, its translations and
     * its row. True when the row was written.
     */
    public static boolean insertPaymentMode(int voyageId, JSONObject paymentMode, TravelDatabase database) {
        int id = AppUtils.optIntFromJson(-1, "id", paymentMode);
        ContentValues contentValues = new ContentValues();
        contentValues.put("ZPAYMENTMODES", id);
        contentValues.put("ZVOYAGEID", voyageId);
        contentValues.put("ZACTIVE", paymentMode.optBoolean("active") ? 1 : 0);
        database.replace2("ZPMCRELATION", contentValues);

        JSONObject translations = paymentMode.optJSONObject("translations");
        if (translations != null) {
            ExpenseSync.insertTranslations(translations, id, ExpenseListKind.PAYMENT_METHOD, database);
        }

        contentValues = new ContentValues();
        contentValues.put("ZIDMTRIP", id);
        contentValues.put("ZACTIVE", paymentMode.optBoolean("active") ? 1 : 0);
        contentValues.put("ZNAME", paymentMode.optString("name"));
        contentValues.put("ZSYMBOL", AppUtils.intToChar(paymentMode.optInt("symbol")));
        return database.replace2("ZPAYMENTMODES", contentValues) > 0;
    }
}
