/*
 * Builds and launches a share Intent for one place of interest. onPreExecute shows a waiting
 * dialog. doInBackground fills an HTML template with the place's name, category and description, a
 * localized label and a download-link snippet from the database, then attaches both the HTML and a
 * converted styled version. The constructor's subject is used when it is not blank; otherwise a
 * default subject is added only when the trip has no coupon-type subject row. onPostExecute closes
 * the dialog and starts sharing unless the activity is gone.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import app.waiting.WaitingDialogFragment;

import app.travel.util.TravelUtils;

import app.datepicker.TripUtils;

import app.database.TravelDatabase;

import app.util5.AppUtils;

/**
 * POIを共有するIntentを作成するクラス.
 */
public final class PoiShareIntentTask extends BaseTask {
    /**
     * Used as the subject as it is when not blank; otherwise the coupon query below decides the
     * subject.
     */
    public final String subject;
    public final String cityCategory;
    public final String description;
    public final String poiName;
    /**
     * Trip id for the coupon query; values below 1 skip the query, so hasCoupon stays false and
     * the default subject is used.
     */
    public final int tripId;
    public final FragmentActivity activity;

    public PoiShareIntentTask(FragmentActivity activity, int tripId, String cityCategory,
                              String description, String poiName, String subject) {
        super();
        this.activity = activity;
        this.tripId = tripId;
        this.cityCategory = cityCategory;
        this.description = description;
        this.poiName = poiName;
        this.subject = subject;
    }

    @Override
    public final Object doInBackground() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final Context context = activity;
        TravelDatabase db = TravelDatabase.getInstance(context.getApplicationContext());
        // replace and replaceAll substitute every occurrence, so URL_POI_TAG fills both links in
        // the template; the three text fields go through stringOrDefault with an empty default.
        String htmlTxt = HTML_TEMPLATE
                .replaceAll("URL_POI_TAG", "https://www.tripguide.example")
                .replaceAll("URL_PICTURE_TAG", "https://www.tripguide.example")
                .replace("CITY_CATEGORY_TAG", AppUtils.stringOrDefault(cityCategory, ""))
                .replace("DESCRIPTION_TAG", AppUtils.stringOrDefault(description, ""))
                .replace("POI_NAME_TAG", AppUtils.stringOrDefault(poiName, ""))
                .replaceAll("MORE_INFO_TAG", context.getString(R.string.more))
                .replaceAll("SEND_VIA_TAG", AppUtils.getDownloadLinkHtml(db));

        // EXTRA_TEXT carries the markup converted by htmlToSpanned, while EXTRA_HTML_TEXT carries
        // the raw markup; the receiving app picks which one to read.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppUtils.htmlToSpanned(htmlTxt, false, null, null));
        shareIntent.putExtra(android.content.Intent.EXTRA_HTML_TEXT, htmlTxt);

        if (!AppUtils.isBlank(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        } else {
            boolean hasCoupon = false;
            // Looks for coupon-type subject rows linked to this trip's places; only whether a
            // first row exists matters, not its content.
            String havingCouponSql = "SELECT zsubject.ztype " +
                    " FROM ZPOI " +
                    " LEFT JOIN zsubject ON zsubject.zidmtrip=ZPOI.zsubject " +
                    "WHERE " +
                    " ZPOI.zidmtrip=" + tripId + " AND zsubject.ztype = 'coupon' ";
            if (tripId >= 1)
                try (Cursor couponCursor = db.rawQuery2(havingCouponSql, null)) {
                    hasCoupon = couponCursor != null && couponCursor.moveToFirst();
                } catch (Throwable ignore) {
                    // ignored
                }
            // When a coupon exists, no subject extra is set at all.
            if (!hasCoupon) {
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.Check_out_where_I_went_during_my_trip));
            }
        }
        return shareIntent;
    }

    @Override
    public final void onPreExecute() {
        // Shows the waiting dialog that onPostExecute later dismisses.
        WaitingDialogFragment.showForType(56300, activity);
    }

    @Override
    public final void onPostExecute(Object o) {
        Intent intent = (Intent) o;
        // A destroyed activity returns here before the dialog is touched or sharing is started.
        if (TravelUtils.isActivityDestroyed(activity))
            return;
        WaitingDialogFragment.dismissExisting(activity);
        TripUtils.startShareActivity(intent, activity);
    }

    /**
     * Placeholders are matched as plain text. Renaming one here needs the same change in doInBackground.
     */
    private static final String HTML_TEMPLATE = "" +
            "<p>&nbsp;</p>"
            + " <div class=\"table bloc\" style=\"background: white; display: table; border-collapse: separate; background-color:white; padding: 10px; margin: 4px; border: solid 1px #CCC; -webkit-border-radius: 6px 6px 6px 6px; -moz-border-radius: 6px 6px 6px 6px; -ms-border-radius: 6px 6px 6px 6px; -o-border-radius: 6px 6px 6px 6px; border-radius: 6px 6px 6px 6px; -webkit-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -moz-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -ms-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -o-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); font-family: Helvetica,Sans-serif;color:#333132; \" bgcolor=\"#FFFFFF\">"

            + " <div class=\"tr\">"
            + " <div class=\"td\" style=\"float:left;\" ><a href=\"URL_POI_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:15px; text-decoration:none;\"><b>POI_NAME_TAG</b></a></td>"
            + "<div class=\"td\" style=\"color:#999;font-size:12px;clear:both;\">CITY_CATEGORY_TAG</div>"
            + " </div>"
            + " <div class=\"tr\" style=\"clear:both;\">"
            + " <div class=\"td\" style=\"color:#333;font-size:14px;\">DESCRIPTION_TAG</div>"
            + " </div>"
            + " <div class=\"tr\">"
            + " <div class=\"td\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\"><a href=\"URL_POI_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\">MORE_INFO_TAG</a></div>"
            + " </div>"
            + " </div>"
            + "</div>"
            + " <p style=\"color:#CCC;font-size:11px; font-family:Arial, Helvetica, sans-serif; clear:both;\">SEND_VIA_TAG </p>";
}
