/*
 * Runs one trip-related job, chosen by the integer kind, in three phases. onPreExecute shows a
 * waiting dialog for some kinds. doInBackground does the database, file or HTTP work and returns
 * an object whose type depends on the kind. onPostExecute casts that object back to the same type
 * and opens a screen, dialog, share chooser or S3 upload. The kind and activity fields are the
 * only state the phases share, and each phase switches on the same kind, so a new or changed kind
 * needs matching cases in all three methods. Most failures in doInBackground become null or empty
 * results, which onPostExecute checks before showing anything.
 */
package app.guide.action;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.journal.GuideRalmeNiaTravelActivity;
import com.velbevik.view.travel.destination.GuideAboutYourTripActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import app.util5.AppUtils;
import app.util5.EventReporter;
import app.util5.S3Uploader;
import app.util5.SessionStore;
import app.config.ApiConfig;
import app.config.ImageUrls;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.database.BaseDao;
import app.database.TravelDatabase;
import date.DateKey;
import app.database2.TravelDataHelper;
import app.dialog2.CallbackDialog;
import app.dialog2.MessageDialog;
import app.executor2.BackgroundExecutor;
import app.executor2.KeyValuePair;
import app.compat3.CategoryTabHelper;
import itinerary.model.PoiSourceScreen;
import journal.JournalTask;
import app.links.DocumentLink;
import app.trip.model3.Ancillary;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import env.AppEnv;
import share.ShareHelper;
import app.trip.support.TripHelper;
import app.poi2.AncillaryInfo;
import app.poi2.AppSettings;
import app.poi2.ArticleDescription;
import app.poi2.JournalEntryQueries;
import app.poi2.SubjectItem2;
import app.poi2.SummaryRow;
import app.poi2.Trip;
import app.poi2.RalmeNia;
import app.trip.TripQueries;
import app.waiting.WaitingDialogFragment;
import app.dispatch.ExtendedWebDialog;
import app.dispatch.TripWebDialog;
import app.dispatch.WebOnlyDialog;
import app.dispatch.WebViewDialogFragment;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Runs one of several trip actions, selected by {@code kind}, and hands the result to the activity.
 */
public final class GuideActionTask extends BaseTask {
    /**
     * Selects the branch in all three phase methods. Values 0 to 17 have their own cases in
     * doInBackground, and any other value there builds the journal share intent in the default
     * branch.
     */
    public final int kind;
    /**
     * Used for UI work in onPostExecute, and for the application context and database in
     * doInBackground. Case 15 passes the activity itself to TravelDatabase.getInstance, and case
     * 17 uses it as the Context for getString.
     */
    public final FragmentActivity activity;

    /**
     * Only stores the two fields. Nothing runs until the executor calls the phase methods, and the
     * kind cannot change afterwards because the field is final.
     */
    public GuideActionTask(int kind, FragmentActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    // Shows the waiting dialog for the kinds that need one.
    @Override
    public void onPreExecute() {
        // Kinds 1, 2 and 9 to 15 show no waiting dialog, so onPostExecute does not dismiss one for them.
        // Kinds 17 and 18 use code 56300; kind 18 has no case of its own in doInBackground or onPostExecute and takes the
        // journal-share default there.
        switch (this.kind) {
            case 0:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 3:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 4:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 5:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 6:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 7:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 8:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 16:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            case 17:
                WaitingDialogFragment.showForType(56300, this.activity);
                return;
            case 18:
                WaitingDialogFragment.showForType(56300, this.activity);
                return;
            default:
                return;
        }
    }

    // Produces the result for this kind.
    @Override
    public final Object doInBackground() {
        // These locals are shared by the cases and reassigned in each one. Every case that reads
        // one assigns it first, so no value carries over from another kind.
        Context applicationContext;
        TravelDatabase database;
        Object[] args;
        HttpResult result;
        Locale locale;
        int tripId;
        int journalId;
        switch (this.kind) {
            // Builds the archive name "debug_info_5_<travelerId>_<timestamp>". onPostExecute rebuilds the
            // file path as filesRoot + "/" + name, so both places must use the same layout.
            case 0:
                applicationContext = this.activity.getApplicationContext();
                StringBuilder sb = new StringBuilder();
                sb.append("debug_info_5_");
                // The traveler's share id goes between the prefix and the timestamp. For share id
                // 1234 and timestamp T the name becomes "debug_info_5_1234_T".
                sb.append(SessionStore.getShareId(applicationContext));
                sb.append("_");
                sb.append(AppEnv.now());
                String archiveName = sb.toString();
                // zipFolder compresses the whole dataDir into a file under filesRoot and reports
                // success as a boolean; a false result is the only way to get an empty name back.
                if (!AppUtils.zipFolder(AppContextHelper.getInstance(applicationContext).dataDir, AppContextHelper.getInstance(applicationContext).filesRoot + "/" + archiveName)) {
                    // An empty name tells onPostExecute that compression failed, and onPostExecute then shows " can't
                    // compress " instead of uploading.
                    return "";
                }
                return archiveName;
            // Builds a SENDTO mail intent with no network or database work. The subject is the
            // localized Guide string, a space and the app's version name. The body is a run of
            // newlines, two spaces and more newlines, then the device information from
            // NavigationHelper, so the device details sit below the blank lines.
            case 1:
                applicationContext = this.activity.getApplicationContext();
                // Uri.fromParts encodes the address as the scheme-specific part of a mailto URI,
                // which makes only mail apps able to handle SENDTO.
                Uri mailUri = Uri.fromParts("mailto", "app.online@tourclient.example", null);
                Intent mailIntent = new Intent("android.intent.action.SENDTO", mailUri);
                StringBuilder subject = new StringBuilder();
                subject.append(applicationContext.getString(R.string.Guide));
                subject.append(" ");
                subject.append(AppUtils.getAppVersionName(applicationContext));
                mailIntent.putExtra("android.intent.extra.SUBJECT", subject.toString());
                StringBuilder body = new StringBuilder();
                body.append("  \n\n\n\n");
                body.append(NavigationHelper.buildDeviceInfo(applicationContext));
                mailIntent.putExtra("android.intent.extra.TEXT", "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + body.toString());
                return mailIntent;
            case 2:
                // Reads only the first row whose relation has zismain=1. No row, a null cursor or
                // any exception all give null, and onPostExecute ignores null or empty text.
                try (Cursor cursor = TravelDatabase.getInstance(this.activity.getApplicationContext()).rawQuery("select ZVOYAGE.ZDESCRIPTION FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE  ZTI_TRIPROLE_RELATION.zismain=1 ", null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } catch (Throwable ignored) {
                }
                return null;
            case 3:
                // Wraps the ancillary URL in a DocumentLink with id 89423. No ancillary gives
                // null, and onPostExecute then only closes the waiting dialog.
                Ancillary ancillary = AncillaryInfo.loadByType("booking_page", false, TravelDatabase.getInstance(this.activity.getApplicationContext()));
                if (ancillary != null) {
                    DocumentLink documentLink = new DocumentLink(89423);
                    documentLink.link = ancillary.url;
                    return documentLink;
                }
                return null;
            // Asks the server for a chat token, passing the main trip id as guide_id.
            // ImageUrls.locale controls how %d prints the number, and args[0] fills the host slot.
            case 4:
                args = new Object[2];
                args[0] = "api1.appvendor.example";
                applicationContext = this.activity.getApplicationContext();
                tripId = TripQueries.getMainTripId(TravelDatabase.getInstance(applicationContext));
                result = null;
                try {
                    locale = ImageUrls.locale;
                    args[1] = Integer.valueOf(tripId);
                    // The request is a GET with an empty body. Any exception is logged with the
                    // device info and leaves result null, which the check below turns into null.
                    result = ApiClient.sendRequest("GET", String.format(locale, "https://%s/v1/travelers/claire_token?guide_id=%d", args), com.bumptech.glide.d_2.O(applicationContext, false), "", true, applicationContext);
                } catch (Exception e) {
                    AppUtils.logException(e, AppEnv.getDeviceInfo(applicationContext), "getToken ");
                }
                // A failed request, a thrown exception (result stays null) or an empty body all
                // return null. onPostExecute reports null as "cannot connect to chat".
                if (!HttpResult.isSuccessful(result) || AppUtils.isEmpty((String) result.body)) {
                    return null;
                }
                // Loads the chat ancillary URL, turns a null URL into "" with stringOrDefault, and
                // replaces its token placeholder with the response body. For a URL ending in
                // "?t=---claire_token---" and a body "abc", the result ends in "?t=abc".
                return AppUtils.stringOrDefault(AncillaryInfo.loadByType("claire_chat", false, TravelDatabase.getInstance(applicationContext)).url, "").replace("---claire_token---", (CharSequence) result.body);
            // Builds the chat URL locally from the main trip id, with no request. For trip id 42
            // the query part is "voyage_id=42".
            case 5:
                args = new Object[2];
                args[0] = "api1.appvendor.example";
                applicationContext = this.activity.getApplicationContext();
                locale = ImageUrls.locale;
                args[1] = Integer.valueOf(TripQueries.getMainTripId(TravelDatabase.getInstance(applicationContext)));
                return String.format(locale, "https://%s/v1/travelers/mitel_chat?voyage_id=%d", args);
            case 6:
                args = new Object[3];
                args[0] = "https";
                applicationContext = this.activity.getApplicationContext();
                tripId = TripQueries.getMainTripId(TravelDatabase.getInstance(applicationContext));
                result = null;
                try {
                    locale = ImageUrls.locale;
                    args[1] = ApiConfig.guidesPath;
                    args[2] = Integer.valueOf(tripId);
                    // As in case 4, the exception path leaves result null, and the success check
                    // below handles that null.
                    result = ApiClient.sendRequest("GET", String.format(locale, "%s://%s/%d/other_travellers_overview", args), com.bumptech.glide.d_2.O(applicationContext, false), "", true, applicationContext);
                } catch (Exception ignored) {
                }
                // A failure or an empty body gives "", and onPostExecute then shows nothing.
                if (!HttpResult.isSuccessful(result) || AppUtils.isEmpty((String) result.body)) {
                    return "";
                }
                return (String) result.body;
            // Fetches a sign-in link for the traveler. The share id fills the %d slot, so it must
            // be an integral type; any formatting or request exception is caught and ends as "".
            case 7:
                args = new Object[3];
                args[0] = "https";
                args[1] = "api1.appvendor.example";
                applicationContext = this.activity.getApplicationContext();
                result = null;
                try {
                    locale = ImageUrls.locale;
                    args[2] = SessionStore.getShareId(applicationContext);
                    // The body of a successful response is returned as-is, and onPostExecute shows
                    // it in a WebOnlyDialog.
                    result = ApiClient.sendRequest("GET", String.format(locale, "%s://%s/v1/travelers/%d/obt_sso_link", args), com.bumptech.glide.d_2.O(applicationContext, false), "", true, applicationContext);
                } catch (Exception ignored) {
                }
                if (!HttpResult.isSuccessful(result) || AppUtils.isEmpty((String) result.body)) {
                    return "";
                }
                return (String) result.body;
            case 8:
                args = new Object[3];
                args[0] = "https";
                applicationContext = this.activity.getApplicationContext();
                tripId = TripQueries.getMainTripId(TravelDatabase.getInstance(applicationContext));
                result = null;
                try {
                    locale = ImageUrls.locale;
                    args[1] = ApiConfig.guidesPath;
                    args[2] = Integer.valueOf(tripId);
                    result = ApiClient.sendRequest("GET", String.format(locale, "%s://%s/%d/tracking", args), com.bumptech.glide.d_2.O(applicationContext, false), "", true, applicationContext);
                } catch (Exception ignored) {
                }
                if (!HttpResult.isSuccessful(result) || AppUtils.isEmpty((String) result.body)) {
                    return "";
                }
                return (String) result.body;
            // Finds the first destination of the main trip that has a guide (ZGUIDEID > 0), in
            // rowid order. BaseDao.tripRoleRelationJoin supplies the join that links the trip's
            // relations to destination items.
            case 9:
                database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                SummaryRow summaryRow = null;
                // Only the first row is read. A null cursor, no rows or any exception leaves
                // summaryRow null, which takes the reload branch below.
                try (Cursor cursor = database.rawQuery("select  ZTI_DESTINATION.zguidesku as ZTIDES_ZGUIDESKU ,ZTI_DESTINATION.ZID as ZTIDES_ZID ,zvoyage.zidmtrip as  ZVOYAGE_ZIDMTRIP ,ZTI_TRIPROLE_RELATION.ZTRAVELTYPE as  ZVOYAGE_ZTRAVELTYPE, zvoyage.ZMAINTRIP as  ZDS_ZMAINTRIP FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " + BaseDao.tripRoleRelationJoin(ItemType.DESTINATION) + " left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID  where  ZTI_TRIPROLE_RELATION.zismain=1  and ZTI_DESTINATION.ZGUIDEID>0 order by  ZTI_DESTINATION.rowid asc", null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        summaryRow = new SummaryRow();
                        summaryRow.guideSku = TravelDataHelper.getStringColumn("ZTIDES_ZGUIDESKU", cursor);
                        summaryRow.destinationId = TravelDataHelper.getIntColumn("ZTIDES_ZID", cursor);
                        summaryRow.voyageId = TravelDataHelper.getIntColumn("ZVOYAGE_ZIDMTRIP", cursor);
                        TravelDataHelper.getIntColumn("ZVOYAGE_ZTRAVELTYPE", cursor);
                        TravelDataHelper.getIntColumn("ZDS_ZMAINTRIP", cursor);
                    }
                } catch (Throwable e) {
                    summaryRow = null;
                }
                // With no destination, the cached trip is cleared so that Trip.load reads it again
                // from the database. Otherwise the destination trip is opened. Either way the
                // result is null, and onPostExecute still opens the journal screen.
                if (summaryRow == null) {
                    Trip.current = null;
                    Trip.load(database);
                } else {
                    AppSettings.openDestinationTrip(summaryRow.guideSku, summaryRow.voyageId, summaryRow.destinationId, -1, false, database);
                }
                return null;
            // Returns the Boolean from TripQueries.isTripReady. onPostExecute unboxes it to decide
            // whether the trip screen opens at once or only after the network check.
            case 10:
                database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                return TripQueries.isTripReady(database);
            case 11:
                // Status codes for onPostExecute: 500 means no "zendesk_chat_account" ancillary, 501 means it
                // has no affiliate id, and 200 means the account is usable.
                Ancillary chatAccount = AncillaryInfo.loadByType("zendesk_chat_account", false, TravelDatabase.getInstance(this.activity.getApplicationContext()));
                if (chatAccount == null) {
                    return Integer.valueOf(500);
                }
                if (AppUtils.isEmpty(chatAccount.affiliateId)) {
                    return Integer.valueOf(501);
                }
                this.activity.getApplicationContext();
                return Integer.valueOf(200);
            // Returns the booking-page ancillary, or null. onPostExecute shows it in a full-screen
            // web dialog and uses an empty URL when it is null or has no URL.
            case 12:
                database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                return AncillaryInfo.loadByType("booking_page", false, database);
            // Loads the description for id -1; onPostExecute shows it as HTML text in a
            // TripWebDialog and ignores a null or empty result.
            case 13:
                database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                return ArticleDescription.loadDescription(-1, database);
            // Pairs the guide SKU with the guide id so that both reach onPostExecute in a single
            // result object, where they go to TravelUtils.openGuide.
            case 14:
                database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                String guideSku = AppSettings.getGuideSku(database);
                Integer guideId = TripQueries.getGuideId(database);
                return new KeyValuePair(guideSku, guideId);
            // Returns the guide id, or null. onPostExecute opens the list screen only for ids of 1
            // or more.
            case 15:
                database = TravelDatabase.getInstance(this.activity);
                return SubjectItem2.findGuideId(database);
            case 16:
                // Unlike cases 6 to 8, there is no try here. A failed request gives "", as there,
                // so onPostExecute shows nothing.
                args = new Object[3];
                args[0] = "https";
                args[1] = "api1.appvendor.example";
                applicationContext = this.activity.getApplicationContext();
                locale = ImageUrls.locale;
                args[2] = SessionStore.getShareId(applicationContext);
                // Any exception from sendRequest or String.format leaves doInBackground here,
                // because nothing in this case catches it.
                result = ApiClient.sendRequest("GET", String.format(locale, "%s://%s/v1/travelers/%d/voyage_approvals", args), com.bumptech.glide.d_2.O(applicationContext, false), "", true, applicationContext);
                // A successful response with an empty body returns that empty body, and
                // onPostExecute treats it the same as a failure.
                return HttpResult.isSuccessful(result) ? (String) result.body : "";
            // Builds a text/html SEND intent for sharing the trip dashboard. The link and a
            // download-link footer are put into a fixed HTML card, which htmlToSpanned then
            // converts.
            case 17:
                Context context = this.activity;
                database = TravelDatabase.getInstance(context.getApplicationContext());
                Intent dashboardIntent = new Intent("android.intent.action.SEND");
                dashboardIntent.setType("text/html");
                StringBuilder linkBuilder = new StringBuilder();
                linkBuilder.append("https://");
                journalId = RalmeNia.getJournalId(database);
                StringBuilder hostBuilder = new StringBuilder();
                hostBuilder.append(AppUtils.getUserUrl(database.context));
                hostBuilder.append(journalId > 0 ? "/journal/" + journalId : "");
                linkBuilder.append(hostBuilder.toString());
                String dashboardLink = linkBuilder.toString();
                String sentVia = AppUtils.getDownloadLinkHtml(database);
                // String.replaceAll treats its replacement as a regex replacement string, so a '$'
                // or '\' in the link, the trip name string or the footer HTML would be read as a
                // group reference or an escape rather than as text. Each tag,
                // TRIP_JOURNAL_LINK_TAG included, is replaced at every place it occurs.
                CharSequence html = AppUtils.htmlToSpanned("<p>&nbsp;</p> <div class=\"table bloc\" style=\"background: white; display: table; border-collapse: separate; background-color:white; padding: 10px; margin: 4px; border: solid 1px #CCC; -webkit-border-radius: 6px 6px 6px 6px; -moz-border-radius: 6px 6px 6px 6px; -ms-border-radius: 6px 6px 6px 6px; -o-border-radius: 6px 6px 6px 6px; border-radius: 6px 6px 6px 6px; -webkit-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -moz-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -ms-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -o-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); font-family: Helvetica,Sans-serif;color:#333132; \" bgcolor=\"#FFFFFF\"> <div class=\"tr\"><div class=\"td\" style=\"float:left;\" ><a href=\"TRIP_JOURNAL_LINK_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:15px; text-decoration:none;\">TRIP_NAME_TAG</a></div> </div> <div class=\"tr\" style=\"clear:both;\"><div class=\"tr\"> <div class=\"td\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\"><a href=\"TRIP_JOURNAL_LINK_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\">TRIP_JOURNAL_LINK_TAG</a></div> </div> </div></div> <p style=\"color:#CCC;font-size:11px; font-family:Arial, Helvetica, sans-serif; clear:both;\">SEND_VIA_TAG  </p>".replaceAll("TRIP_JOURNAL_LINK_TAG", dashboardLink).replaceAll("TRIP_NAME_TAG", context.getString(R.string.My_trip_dashboard)).replaceAll("SEND_VIA_TAG", sentVia), false, null, null);
                dashboardIntent.putExtra("android.intent.extra.TEXT", html);
                dashboardIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.Check_out_my_trip_dashboard__));
                return dashboardIntent;
            // Kind 18 and any other value without a case reach this branch. It shares the journal
            // with a date range taken from the journal entries.
            default:
                applicationContext = this.activity.getApplicationContext();
                database = TravelDatabase.getInstance(applicationContext);
                journalId = RalmeNia.getJournalId(database);
                String journalPath = AppUtils.getUserUrl(database.context);
                // A journal id of 0 or less leaves the bare user URL, the same rule that case 17
                // follows.
                if (journalId > 0) {
                    StringBuilder pathBuilder = new StringBuilder();
                    pathBuilder.append(journalPath);
                    pathBuilder.append("/journal/");
                    pathBuilder.append(journalId);
                    journalPath = pathBuilder.toString();
                }
                // Collects one DateKey per distinct entry, in cursor order. Duplicates are
                // detected with contains, so DateKey's equals decides what counts as the same
                // entry.
                ArrayList dates = new ArrayList();
                try (Cursor cursor = JournalEntryQueries.queryEntries(database)) {
                    LocalDate today = LocalDate.now();
                    DateKey todayKey = new DateKey(today);
                    while (cursor != null && cursor.moveToNext()) {
                        try {
                            LocalDate entryDate = LocalDate.parse(TravelDataHelper.getStringColumn("date_journal", cursor));
                            DateKey entryKey = new DateKey(entryDate);
                            // The share id column is stored in the key's index, so two entries
                            // with the same date can still be different keys if equals compares
                            // the index.
                            entryKey.index = TravelDataHelper.getIntColumn("ZJOURNALENTRY_ZJOURNALIDSHARE", cursor);
                            if (!dates.contains(entryKey)) {
                                dates.add(entryKey);
                            }
                        } catch (Exception e) {
                            // An unparsable date counts as today.
                            if (!dates.contains(todayKey)) {
                                dates.add(todayKey);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                // firstDate is the first collected key, and lastDate is the key that
                // StringHelper.getFromEnd(1, dates) returns. Neither is sorted by date, so both
                // follow the order of the query.
                DateKey firstDate;
                DateKey lastDate;
                if (dates.isEmpty()) {
                    lastDate = null;
                    firstDate = null;
                } else {
                    firstDate = (DateKey) dates.get(0);
                    lastDate = (DateKey) StringHelper.getFromEnd(1, dates);
                }
                // TRIP_DATE_TAG and SEND_VIA_TAG are left in place here and filled just before the
                // intent is built. The trip name is inserted literally; the other tags follow the
                // replaceAll rule from case 17.
                String template = "<p>&nbsp;</p> <div class=\"table bloc\" style=\"background: white; display: table; border-collapse: separate; background-color:white; padding: 10px; margin: 4px; border: solid 1px #CCC; -webkit-border-radius: 6px 6px 6px 6px; -moz-border-radius: 6px 6px 6px 6px; -ms-border-radius: 6px 6px 6px 6px; -o-border-radius: 6px 6px 6px 6px; border-radius: 6px 6px 6px 6px; -webkit-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -moz-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -ms-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -o-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); font-family: Helvetica,Sans-serif;color:#333132; \" bgcolor=\"#FFFFFF\"> <div class=\"tr\"><div class=\"td\" style=\"float:left;\" ><a href=\"TRIP_JOURNAL_LINK_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:15px; text-decoration:none;\">TRIP_NAME_TAG</a></div><div class=\"td\" style=\"color:#999;font-size:12px;clear:both;\">TRIP_DATE_TAG</div> </div> <div class=\"tr\" style=\"clear:both;\"><div class=\"tr\"> <div class=\"td\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\"><a href=\"TRIP_JOURNAL_LINK_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\">TRIP_JOURNAL_LINK_TAG</a></div> </div> </div></div> <p style=\"color:#CCC;font-size:11px; font-family:Arial, Helvetica, sans-serif; clear:both;\">SEND_VIA_TAG  </p>".replaceAll("TRIP_JOURNAL_LINK_TAG", "https://" + journalPath).replace("TRIP_NAME_TAG", RalmeNia.getMainTrip(false, database).name);
                // With no entries, dateText stays "", so TRIP_DATE_TAG is replaced by nothing.
                String dateText = "";
                if (lastDate != null) {
                    // This compares references. A single collected key makes first and last the
                    // same object, which prints one date, while two keys print "A | B" using the
                    // locale's date formatter.
                    if (firstDate != lastDate) {
                        StringBuilder dateBuilder = new StringBuilder();
                        LocalDate startDate = firstDate.date;
                        // A null start date leaves an empty string before the separator, so the
                        // text can read " | B". A null end date likewise gives "A | ".
                        dateBuilder.append(startDate == null ? dateText : startDate.format(AppUtils.getDateFormatterForLocale(applicationContext)));
                        dateBuilder.append(" | ");
                        LocalDate endDate = lastDate.date;
                        if (endDate != null) {
                            dateText = endDate.format(AppUtils.getDateFormatterForLocale(applicationContext));
                        }
                        dateBuilder.append(dateText);
                        dateText = dateBuilder.toString();
                    } else {
                        LocalDate singleDate = firstDate.date;
                        if (singleDate != null) {
                            dateText = singleDate.format(AppUtils.getDateFormatterForLocale(applicationContext));
                        }
                    }
                }
                // The footer HTML is fetched only after the dates are formatted and goes in
                // through replaceAll, together with the date text.
                String sendViaText = AppUtils.getDownloadLinkHtml(database);
                Intent journalIntent = new Intent("android.intent.action.SEND");
                journalIntent.setType("text/html");
                journalIntent.putExtra("android.intent.extra.TEXT", AppUtils.htmlToSpanned(template.replaceAll("TRIP_DATE_TAG", dateText).replaceAll("SEND_VIA_TAG", sendViaText), false, null, null));
                // The subject is the localized journal title. The HTML body goes in as the spanned
                // text built above.
                journalIntent.putExtra("android.intent.extra.SUBJECT", applicationContext.getString(R.string.My_Trip_Journal));
                return journalIntent;
        }
    }

    // Hands the result of doInBackground to the activity.
    @Override
    public final void onPostExecute(Object obj) {
        // A local alias for the field, which every branch below uses.
        FragmentActivity activity = this.activity;
        Context applicationContext;
        switch (this.kind) {
            case 0:
                // The upload reads the same filesRoot + "/" + name path that doInBackground zipped into. The
                // object key is "debug_test/" + name, and the listener receives the name.
                String archiveName = (String) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    WaitingDialogFragment.dismissExisting(activity);
                    if (AppUtils.isEmpty(archiveName)) {
                        TripHelper.showOkMessage(" can't compress ", activity);
                    } else {
                        applicationContext = activity.getApplicationContext();
                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.setContentType("application/zip");
                        // Builds an S3 TransferUtility around the client from S3Uploader. The
                        // upload starts asynchronously, and its progress goes to the listener.
                        TransferUtility transferUtility = TransferUtility.builder().s3Client(S3Uploader.getS3Client(applicationContext)).context(applicationContext).build();
                        String key = "debug_test/" + archiveName;
                        String filePath = AppContextHelper.getInstance(applicationContext).filesRoot + "/" + archiveName;
                        // The last argument is the canned access-control list, left null.
                        // TransferStatusListener receives the activity and the archive name.
                        transferUtility.upload("shard1.cdn.appvendor.example", key, new File(filePath), objectMetadata, null)
                                .setTransferListener(new TransferStatusListener(activity, archiveName));
                    }
                }
                return;
            // Starts the mail intent directly with startActivity, without a chooser, and does
            // nothing for a finished activity or a null intent.
            case 1:
                Intent intent = (Intent) obj;
                if (!TravelUtils.isActivityFinished(activity) && intent != null) {
                    activity.startActivity(intent);
                    return;
                }
                return;
            // Empty or null text ends the branch silently. Kind 2 shows no waiting dialog, so none
            // has to be dismissed here.
            case 2:
                String aboutText = (String) obj;
                if (TravelUtils.isActivityFinished(activity) || AppUtils.isEmpty(aboutText)) {
                    return;
                }
                String title = activity.getString(R.string.About_your_trip);
                int aboutFlags = GuideAboutYourTripActivity.NO_FLAGS;
                // A blocked launch returns before the intent is built, so nothing opens.
                if (TravelUtils.isLaunchBlocked(activity)) {
                    return;
                }
                applicationContext = activity.getApplicationContext();
                // Passes the title and text through the "title_key" and "KY_TEXT" extras.
                // NavigationHelper launches the intent with its clear-top handling.
                Intent aboutIntent = new Intent(applicationContext, GuideAboutYourTripActivity.class);
                aboutIntent.putExtra("title_key", title);
                aboutIntent.putExtra("KY_TEXT", aboutText);
                NavigationHelper.launchActivityClearTop(activity, aboutIntent, false);
                return;
            // Closes the waiting dialog first. The link is then handed on only if it exists and
            // does not equal, ignoring case, the fixed in-app link string checked below.
            case 3:
                DocumentLink documentLink = (DocumentLink) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    WaitingDialogFragment.dismissExisting(activity);
                    if (documentLink != null && !"appvendor://book_new_trip".equalsIgnoreCase(documentLink.link)) {
                        com.bumptech.glide.e_2.e0(false, documentLink, activity);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                String chatUrl = (String) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    WaitingDialogFragment.dismissExisting(activity);
                    // Null covers every failure from doInBackground: no token, a failed request, or an empty
                    // body.
                    if (AppUtils.isEmpty(chatUrl)) {
                        TripHelper.showWhoopsResource(R.string.Cannot_connect_to_chat, activity);
                        return;
                    }
                    applicationContext = activity.getApplicationContext();
                    // The view event is logged only when a chat URL exists, just before the dialog
                    // opens.
                    EventReporter.logActivityView(applicationContext, "Claire-chat");
                    WebViewDialogFragment.showDialogForText(activity.getSupportFragmentManager(), chatUrl);
                    return;
                }
                return;
            case 5:
                String mitelUrl = (String) obj;
                // The URL from doInBackground is never empty, so in practice only a finished activity stops
                // this branch.
                if (TravelUtils.isActivityFinished(activity) || AppUtils.isEmpty(mitelUrl)) {
                    return;
                }
                WaitingDialogFragment.dismissExisting(activity);
                // openLink receives the built URL with false as its flag. The waiting dialog is
                // dismissed first, so it is gone before the link opens.
                com.bumptech.glide.e_2.openLink(mitelUrl, false, activity);
                return;
            case 6:
                String overviewContent = (String) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    // The finally block dismisses the waiting dialog on every path, including the
                    // early return and an exception from showWebOnlyDialog.
                    try {
                        if (!AppUtils.isEmpty(overviewContent)) {
                            EventReporter.logActivityView(activity.getApplicationContext(), "Other-travellers-overview");
                            WebOnlyDialog.showWebOnlyDialog(activity.getSupportFragmentManager(), overviewContent);
                        }
                        return;
                    } finally {
                        WaitingDialogFragment.dismissExisting(activity);
                    }
                }
                return;
            // Uses the same try/finally pattern as case 6: the sign-in link opens in a
            // WebOnlyDialog, and the waiting dialog closes on every path.
            case 7:
                String obtLink = (String) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    try {
                        if (!AppUtils.isEmpty(obtLink)) {
                            EventReporter.logActivityView(activity.getApplicationContext(), "OBT");
                            WebOnlyDialog.showWebOnlyDialog(activity.getSupportFragmentManager(), obtLink);
                        }
                        return;
                    } finally {
                        WaitingDialogFragment.dismissExisting(activity);
                    }
                }
                return;
            case 8:
                String trackingContent = (String) obj;
                // As in case 6, the finally block dismisses the waiting dialog on every path,
                // including the early return for an empty result.
                if (!TravelUtils.isActivityFinished(activity)) {
                    try {
                        if (AppUtils.isEmpty(trackingContent)) {
                            return;
                        }
                        applicationContext = activity.getApplicationContext();
                        EventReporter.logActivityView(applicationContext, "Tour-leader");
                        WebViewDialogFragment.showDialogForText(activity.getSupportFragmentManager(), trackingContent);
                        return;
                    } finally {
                        WaitingDialogFragment.dismissExisting(activity);
                    }
                }
                return;
            // doInBackground returns null for this kind, so the cast result carries nothing. The
            // journal screen opens whenever the activity is alive and launching is not blocked.
            case 9:
                Void journalResult = (Void) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    int journalFlags = GuideRalmeNiaTravelActivity.NONE;
                    if (!TravelUtils.isLaunchBlocked(activity)) {
                        NavigationHelper.startActivityOfClass(activity, GuideRalmeNiaTravelActivity.class, true);
                        return;
                    }
                    return;
                }
                return;
            // A ready trip opens TripActivity at once. Otherwise ensureNetworkWithLater decides,
            // using the not-connected message, and the screen opens only if it returns true.
            case 10:
                Boolean ready = (Boolean) obj;
                if (!TravelUtils.isActivityFinished(activity) && (ready.booleanValue() || TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_downloading_your_guides, activity))) {
                    TripActivity.start(false, activity);
                    return;
                }
                return;
            // Status 200 starts a JournalTask of kind 0 on the BackgroundExecutor. Any other
            // status shows an error dialog with the code in brackets, so 501 gives the error
            // message, a newline and "(501)".
            case 11:
                Integer status = (Integer) obj;
                if (!TravelUtils.isActivityFinished(activity) && status != null) {
                    if (!(status.intValue() == 200)) {
                        String statusText = status.toString();
                        Context context = TravelUtils.getContextOrNull(activity);
                        // The dialog needs both a context and a fragment manager. If either helper
                        // returns null, the error is dropped without a message.
                        if (context != null) {
                            FragmentManager fragmentManager = TravelUtils.getFragmentManagerOrNull(activity);
                            if (fragmentManager != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(context.getString(R.string.An_error_has_occured__please_try_later));
                                sb.append("\n(");
                                sb.append(AppUtils.stringOrDefault(statusText, ""));
                                sb.append(")");
                                MessageDialog.show(56600, context.getString(R.string.OK), sb.toString(), fragmentManager);
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (!TravelUtils.isActivityFinished(activity)) {
                        BackgroundExecutor.execute(new JournalTask(0, activity, true));
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // Removes any dialog already added under the same tag before showing a new one, so
            // only one dialog per tag exists. Class.toString includes the "class " prefix, so the
            // tag is "class app.dispatch.ExtendedWebDialog-1".
            case 12:
                Ancillary ancillary = (Ancillary) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    String url = "";
                    if (ancillary != null && !AppUtils.isEmpty(ancillary.url)) {
                        url = ancillary.url;
                    }
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    StringBuilder tagBuilder = new StringBuilder();
                    tagBuilder.append(ExtendedWebDialog.class.toString());
                    tagBuilder.append("-1");
                    String tag = tagBuilder.toString();
                    CallbackDialog.removeFragment(supportFragmentManager, tag);
                    ExtendedWebDialog extendedWebDialog = new ExtendedWebDialog();
                    extendedWebDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                    // The URL goes in as the second argument with an empty text slot, whereas case
                    // 13 passes an empty URL and the description as text.
                    extendedWebDialog.setArguments(WebViewDialogFragment.createArguments(-1, url, true, null, null, false, -18, null, false, -1, false, false, null, false, false));
                    extendedWebDialog.show(supportFragmentManager, tag);
                    return;
                }
                return;
            // Uses the same tag and replace pattern as case 12, here with TripWebDialog. Null or
            // empty text opens nothing.
            case 13:
                String description = (String) obj;
                if (!TravelUtils.isActivityFinished(activity) && !AppUtils.isEmpty(description)) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    StringBuilder tagBuilder = new StringBuilder();
                    tagBuilder.append(TripWebDialog.class.toString());
                    tagBuilder.append("-1");
                    String tag = tagBuilder.toString();
                    CallbackDialog.removeFragment(supportFragmentManager, tag);
                    TripWebDialog tripWebDialog = new TripWebDialog();
                    tripWebDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                    tripWebDialog.setArguments(WebViewDialogFragment.createArguments(-1, "", false, description, "", false, -18, null, false, -1, false, true, null, false, false));
                    tripWebDialog.show(supportFragmentManager, tag);
                    return;
                }
                return;
            // A null pair skips the call. Otherwise the key is cast to String and the value to
            // Integer, matching how case 14 of doInBackground builds the pair.
            case 14:
                KeyValuePair guideInfo = (KeyValuePair) obj;
                if (!TravelUtils.isActivityFinished(activity) && guideInfo != null) {
                    applicationContext = activity.getApplicationContext();
                    TravelUtils.openGuide((String) guideInfo.key, (Integer) guideInfo.value, false, applicationContext);
                    return;
                }
                return;
            // This branch does not check whether the activity is finished. A null, zero or
            // negative id opens nothing.
            case 15:
                Integer guideId = (Integer) obj;
                if (guideId != null && guideId.intValue() >= 1) {
                    DravoLiaListActivity.launchWithSubject(guideId, PoiSourceScreen.GUIDE, activity);
                    return;
                }
                return;
            // Unlike cases 6 to 8, the dialog is dismissed before the empty check, with no
            // finally, so an empty result still closes it.
            case 16:
                String approvalsContent = (String) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    WaitingDialogFragment.dismissExisting(activity);
                    if (AppUtils.isEmpty(approvalsContent)) {
                        return;
                    }
                    applicationContext = activity.getApplicationContext();
                    EventReporter.logActivityView(applicationContext, "Approval Request");
                    WebViewDialogFragment.showDialogForText(activity.getSupportFragmentManager(), approvalsContent);
                    return;
                }
                return;
            case 17:
                Intent shareIntent = (Intent) obj;
                if (!TravelUtils.isActivityFinished(activity)) {
                    WaitingDialogFragment.dismissExisting(activity);
                    // The chooser receives the intent built in doInBackground without any null check, unlike
                    // the default branch.
                    ShareHelper.startChooser(shareIntent, activity);
                    return;
                }
                return;
            // The waiting dialog is dismissed only inside this condition, together with starting
            // the chooser.
            default:
                Intent journalIntent = (Intent) obj;
                if (!TravelUtils.isActivityFinished(activity) && journalIntent != null) {
                    WaitingDialogFragment.dismissExisting(activity);
                    ShareHelper.startChooser(journalIntent, activity);
                    return;
                }
                return;
        }
    }
}
