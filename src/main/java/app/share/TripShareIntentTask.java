/*
 * Builds and launches a share Intent that describes trips. doInBackground runs one aggregate query
 * over the main trip-role rows joined to their destinations and public URL. It turns each result
 * row into a subject, a visiting sentence with dates, an optional public link and a sent-via
 * signature, all appended to one body string. plainText selects newline text with a plain
 * ACTION_SEND; otherwise the body is HTML, sent as a mailto ACTION_SENDTO when sendByEmail is set
 * or as a text/html ACTION_SEND. onPostExecute starts sharing unless the activity is destroyed.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.ItemType;

import app.text.TextFormatUtils;

import app.poi2.TravelGroupInfo;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import app.travel.util.TravelUtils;

import app.datepicker.TripUtils;

import app.database.BaseDao;
import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.account.EmailAccount;

import app.util5.AppUtils;
import app.util5.SessionStore;

/**
 * 旅程を共有するIntentを作成するクラス.
 */
public final class TripShareIntentTask extends BaseTask {

    public final FragmentActivity activity;
    /**
     * When true, the body uses newlines and bare URLs, and sendByEmail is not consulted.
     */
    public final boolean plainText;
    public final boolean sendByEmail;

    public TripShareIntentTask(FragmentActivity activity, boolean plainText, boolean sendByEmail) {
        super();
        this.plainText = plainText;
        this.activity = activity;
        this.sendByEmail = sendByEmail;
    }

    @Override
    public final Object doInBackground() {
        String subject = null;
        String body = "";
        TravelDatabase db = TravelDatabase.getInstance(activity.getApplicationContext());
        // The inner query groups by destination name, newest start date first. The outer select
        // has an aggregate and no GROUP BY, so group_concat folds every inner row into exactly one
        // result row, with the dates and URL of one of them. With no matching rows, that one row
        // has a null ALL_DESTINATION, which the blank check skips.
        String query = " SELECT group_concat(ZTIDES_ZGUIDENAME,',') as ALL_DESTINATION,ZVOYAGE_ZPUBLIC_URL, ZTI_T_ROLE_ZSTARTDATE, ZTI_T_ROLE_ZENDDATE from ( "
                        + " SELECT " + " ZTI_DESTINATION.zguidename as " + " ZTIDES_ZGUIDENAME,"
                        + "ZVOYAGE.ZPUBLIC_URL as ZVOYAGE_ZPUBLIC_URL," + "ZTI_TRIPROLE_RELATION.ZSTARTDATE as "
                        + " ZTI_T_ROLE_ZSTARTDATE,ZTI_TRIPROLE_RELATION.ZENDDATE "
                        + " as "
                        + " ZTI_T_ROLE_ZENDDATE"
                        + " FROM " + " ZTI_TRIPROLE_RELATION "
                        + " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " + BaseDao.tripRoleRelationJoin(ItemType.DESTINATION) + " left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID " + " WHERE  "
                + " ZTI_TRIPROLE_RELATION.zismain=1 "
                + "   group by   ZTIDES_ZGUIDENAME order by ZTI_TRIPROLE_RELATION.ZSTARTDATE desc "

                + " ) ";
        Context context = db.context;
        // Any exception while reading is swallowed, and the Intent is still built from whatever
        // was collected, possibly a null subject and an empty body.
        try (Cursor cursor = db.rawQuery2(query, null)) {

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    String destination = TravelDataHelper.getStringColumn("ALL_DESTINATION", cursor);
                    if (!AppUtils.isBlank(destination)) {
                        DateTimeFormatter formatter = AppUtils.getDateFormatterForLocale(context);
                        // The subject is overwritten for each row, so the last row with a
                        // destination decides it.
                        subject = context.getString(R.string.My_trip_to_STRING, destination);
                        context.getString(R.string.My_trip_to_STRING);

                        OffsetDateTime startdateInt = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZSTARTDATE", cursor));
                        OffsetDateTime endDateInt = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZENDDATE", cursor));
                        // Picks the sentence by which dates exist: equal start and end give the
                        // single-date form, different ones give the range, a start alone gives the
                        // single-date form, and any other case names the destination without
                        // dates.
                        if (startdateInt != null && endDateInt != null) {
                            if (startdateInt.isEqual(endDateInt)) {
                                body += context.getString(R.string.I_ll_be_visiting__1_STRING_on__2_STRING, destination,
                                        (startdateInt).format(formatter));
                            } else {
                                body += context.getString(R.string.I_ll_be_visiting__1_STRING_from__2_STRING_to__3_STRING, destination,
                                        (startdateInt).format(formatter),
                                        (endDateInt).format(formatter));
                            }
                        } else if (startdateInt != null) {
                            body += context.getString(R.string.I_ll_be_visiting__1_STRING_on__2_STRING, destination,
                                    startdateInt.format(formatter));
                        } else {
                            body += context.getString(R.string.I_ll_be_visiting_STRING, destination);
                        }
                    }

                    String publicUrl = TravelDataHelper.getStringColumn("ZVOYAGE_ZPUBLIC_URL", cursor);
                    if (!AppUtils.isBlank(publicUrl)) {
                        // Plain text puts the URL on its own line after a blank line; HTML wraps
                        // it with wrapLink and makes the sentence bold.
                        if (plainText)
                            body += "\n" + context.getString(R.string.Check_out_my_trip_details_at_tow_points__STRING, "\n\n" + publicUrl);
                        else {
                            String checkOut =
                                    context.getString(R.string.Check_out_my_trip_details_at_tow_points__STRING,
                                            TextFormatUtils.wrapLink(publicUrl));
                            body += "<br><br>" +
                                    "<b>" + checkOut + "</b>";
                        }
                    }
                    // A separator follows every row, even one with neither a destination nor a
                    // URL.
                    body += plainText ? "\n\n" : "<br><br>";
                    // The signature is looked up for each row and appended after that row's
                    // separator when the account has a name or a website.
                    EmailAccount account = TravelGroupInfo.queryCurrentGroup(SessionStore.getShareId(context), db);

                    if (account != null) {
                        if (!AppUtils.isBlank(account.name)) {
                            body += context.getString(R.string.Sent_via_STRING, (account.name));
                            body += plainText ? "\n" :
                                    "<br>";
                        }
                        if (!AppUtils.isBlank(account.website)) {
                            if (plainText)
                                body += account.website;
                            else
                                body += TextFormatUtils.wrapLink(account.website);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }

        Intent shareIntent;
        if (plainText) {
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Plain text gets no subject extra, so the subject, when present, is put before the
            // message, followed by a blank line.
            String message = ((!AppUtils.isBlank(subject)) ? subject + "\n\n" : "") + body;

            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        } else if (sendByEmail) {
            shareIntent = new Intent(Intent.ACTION_SENDTO);
            // The mailto URI has an empty recipient; the subject and the converted body go as
            // extras.
            shareIntent.setData(Uri.fromParts(
                    "mailto",
                    "", // to
                    null));
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppUtils.htmlToSpanned(body, false, null, null));
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        } else {
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Marked text/html, but EXTRA_TEXT carries the body as converted by htmlToSpanned
            // rather than the raw markup.
            shareIntent.setType("text/html");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppUtils.htmlToSpanned(body, false, null, null));
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        }
        return shareIntent;
    }

    @Override
    public final void onPostExecute(Object o) {
        // Casts to Intent, which is the type doInBackground returns.
        Intent shareIntent = (Intent) o;
        if (TravelUtils.isActivityDestroyed(activity))
            return;
        TripUtils.startShareActivity(shareIntent, activity);
    }
}
