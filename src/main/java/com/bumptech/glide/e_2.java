package com.bumptech.glide;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.time.temporal.ChronoUnit;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.guide4.GuideItem;
import app.links.TripDetails;
import app.trip.TripQueries;
import app.itinerary2.VisitRecord;
import app.locale.UserPrefs;
import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.util5.AppUtils;
import app.datepicker.RangeConsumer;
import app.executor2.BackgroundExecutor;
import app.guide.action.TripDataTask;
import app.poi.ui.PoiEventLogger;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import org.json.JSONObject;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;
import android.database.MatrixCursor;
import androidx.fragment.app.FragmentActivity;
import app.guide.action.NavigationHelper;
import app.links.DocumentLink;
import app.poi.ui.PoiActionLauncher;
import app.travel.util.TravelUtils;
import list.model.ReservationSection;

/**
 * Project helpers kept under the library's package: tag rows and day numbers.
 */
public final class e_2 {

    private e_2() {
    }

    /** Registers the request manager with its own lifecycle (the field is package-private). */
    public static void addToLifecycle(RequestManager requestManager) {
        requestManager.lifecycle.addListener(requestManager);
    }

    /** One label per comma separated tag; flagged labels take the edit-disabled colour. */
    public static void showTagLabels(FlexboxLayout layout, String tags, boolean flagged) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (tags != null) {
            for (String tag : tags.split(",")) {
                if (tag.trim().isEmpty()) {
                    continue;
                }
                TextView label = new TextView(layout.getContext());
                label.setText(tag.trim());
                TravelDataHelper.setEditModeBackground(label, flagged);
                layout.addView(label);
            }
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The 1-based day of date within the days starting at start; 0 when either is null. */
    public static int getDayNumber(OffsetDateTime start, OffsetDateTime date) {
        if (start == null || date == null) {
            return 0;
        }
        return (int) ChronoUnit.DAYS.between(start.toLocalDate(), date.toLocalDate()) + 1;
    }

    /** Limits a ZTI_RELATION join to destination items; appended after the WHERE conditions. */
    public static String destinationsOnlyClause() {
        return " AND ZTI_RELATION.ZTRIPTYPEID=" + ItemType.DESTINATION.getId() + " ";
    }

    /** The end of the main trip. */
    public static OffsetDateTime getMainTripEndDate(TravelDatabase db) {
        return Trip.getMainTrip(db).endDate;
    }

    /** Every stored destination with its relation item id and guide sku. */
    public static Cursor queryDestinations(TravelDatabase db) {
        return db.rawQuery2("SELECT ZTI_RELATION.ZTRIPITEMID as ZTI_R_ZIDM, ZTI_DESTINATION.ZGUIDESKU as ZTIDES_ZGUIDESKU"
                + " FROM ZTI_RELATION left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID"
                + " WHERE ZTI_RELATION.ZTRIPTYPEID=CAST(? AS INTEGER) AND ZTI_DESTINATION.ZID > 0",
                new String[]{String.valueOf(ItemType.DESTINATION.getId())});
    }

    /** The stored guides by name. */
    public static Cursor queryGuides(TravelDatabase db) {
        return db.rawQuery2("SELECT ZGUIDE.ZSKU as ZGUIDE_zsku, ZGUIDE.ZNAME as ZGUIDE_ZNAME FROM ZGUIDE"
                + " ORDER BY ZGUIDE.ZNAME COLLATE NOCASE", null);
    }

    private static final String GUIDE_FIELD = "---###---";
    private static final String GUIDE_ROW = "---;;;---";

    /**
     * The main trip role with its voyage JSON, and in GUIDE_LIST the guides of the destinations
     * that cover the day starting at dayStart (epoch seconds); parseGuideList reads that column.
     */
    public static Cursor queryMainTripRoleForDay(long dayStart, TravelDatabase db) {
        return db.rawQuery2("SELECT ZTI_TRIPROLE_RELATION.ZSTARTDATE as ZTI_T_ROLE_ZSTARTDATE,"
                + " ZTI_TRIPROLE_RELATION.ZENDDATE as ZTI_T_ROLE_ZENDDATE,"
                + " ZTI_TRIPROLE_RELATION.ZTRAVELTYPE as ZVOYAGE_ZTRAVELTYPE,"
                + " ZTI_TRIPROLE_RELATION.ZTRIPROLEID as ZTI_T_ROLE_ZTRIPROLEID, ZVOYAGE.zjson as ZZVOYAGEJSON,"
                + " (SELECT group_concat(ZTI_DESTINATION.ZGUIDESKU || '" + GUIDE_FIELD + "' || ifnull(ZTI_DESTINATION.ZGUIDENAME,'')"
                + " || '" + GUIDE_FIELD + "' || ZTI_DESTINATION.ZID, '" + GUIDE_ROW + "')"
                + " FROM ZTI_RELATION left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID"
                + " WHERE ZTI_RELATION.zvoyageid=ZVOYAGE.zidmtrip AND ZTI_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID"
                + " AND ZTI_RELATION.ZTRIPTYPEID=CAST(? AS INTEGER) AND ifnull(ZTI_DESTINATION.ZGUIDESKU,'') NOT IN ('','-1')"
                + " AND ZTI_DESTINATION.ZSTARTDATE < CAST(? AS INTEGER) AND ZTI_DESTINATION.ZENDDATE >= CAST(? AS INTEGER)) as GUIDE_LIST"
                + " FROM ZTI_TRIPROLE_RELATION left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID"
                + " WHERE ZTI_TRIPROLE_RELATION.zismain=1 LIMIT 1",
                new String[]{String.valueOf(ItemType.DESTINATION.getId()), String.valueOf(dayStart + 86400L),
                        String.valueOf(dayStart)});
    }

    /** The guides of a queryMainTripRoleForDay GUIDE_LIST value, in listed order; empty for a blank value. */
    public static ArrayList parseGuideList(String guideList) {
        ArrayList<GuideItem> items = new ArrayList<>();
        int order = 0;
        for (String row : guideList.split(java.util.regex.Pattern.quote(GUIDE_ROW))) {
            String[] fields = row.split(java.util.regex.Pattern.quote(GUIDE_FIELD), -1);
            if (fields.length < 3 || fields[0].isEmpty()) {
                continue;
            }
            items.add(new GuideItem(order++, Integer.parseInt(fields[2].trim()), ItemType.DESTINATION.getId(),
                    fields[0], fields[1], ""));
        }
        return items;
    }

    /**
     * Plane transports as (alarm request code = transport id, voyage id); voyageId -1 takes every
     * voyage.
     */
    public static Cursor queryPlaneTransports(int voyageId, TravelDatabase db) {
        String sql = "SELECT ZTI_TRANSPORT.ZID, ZTI_TRANSPORT.ZVOYAGEID FROM ZTI_TRANSPORT WHERE lower(ZTI_TRANSPORT.ZTRANSPORT_TYPE)=?";
        if (voyageId == -1) {
            return db.rawQuery2(sql, new String[]{"plane"});
        }
        return db.rawQuery2(sql + " AND ZTI_TRANSPORT.ZVOYAGEID=CAST(? AS INTEGER)", new String[]{"plane", String.valueOf(voyageId)});
    }

    /**
     * The main trip's first visit of each day, keyed by day number; a day's start entry (order 0
     * of period type 7) comes before its other visits.
     */
    public static SparseArray<VisitRecord> getFirstVisitsByDay(TravelDatabase db) {
        SparseArray<VisitRecord> visits = new SparseArray<>();
        try (Cursor cursor = db.rawQuery2(" select zpoi.zname as ZA_ZNAME, POITRANSLATION.zname as ZA_ZNAME_TRADUCTION,"
                + " zpicture.ZIMAGEFILENAME as ZPICTURE_ZIMAGEFILENAME, zpicture.zidmtrip as ZPICTURE_ZID, zpicture.zuri as ZPICTURE_ZURI,"
                + " ZVISIT.ZDAYNUMBER as ZVISIT_ZDAYNUMBER, ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD, ZVISIT.ZPERIODTYPE as ZVISIT_ZPERIODTYPE,"
                + " ( select zdescription.ZTEXTHTML from zdescription where zdescription.zpoiidshare=ZVISIT.zpoiidshare"
                + " AND zdescription.ZTEXTHTML != '' limit 1 ) as ZDESCRIPTION_ZTEXTHTML"
                + " FROM ZTI_TRIPROLE_RELATION left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID"
                + " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID"
                + " left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK"
                + " LEFT JOIN ZPOI ON ZPOI.zidshare = ZVISIT.zpoiidshare and ZPOI.zidshare>0"
                + " LEFT JOIN zpicture ON ZPOI.zidshare=zpicture.zpoiidshare"
                + " LEFT JOIN ZTRANSLATION POITRANSLATION ON POITRANSLATION.ZMODELTYPE='poi' AND POITRANSLATION.zlanguage=?"
                + " AND POITRANSLATION.zmodelidshare=ZPOI.zidshare"
                + " where ZTI_TRIPROLE_RELATION.zismain=1 AND ZVISIT.Z_PK > 0"
                + " order by ZVISIT_ZDAYNUMBER asc, case when ZVISIT_ZORDERINPERIOD=0 and ZVISIT_ZPERIODTYPE=7 then 0 else 1 end asc",
                new String[]{String.valueOf(UserPrefs.getLanguageCode(db.context))})) {
            while (cursor != null && cursor.moveToNext()) {
                VisitRecord visit = new VisitRecord(cursor);
                if (visits.get(visit.visitDayNumber) == null) {
                    visits.put(visit.visitDayNumber, visit);
                }
            }
        }
        return visits;
    }

    /** The POIs of the main trip's main-screen visits, in server order. */
    public static Cursor queryMainScreenPois(TravelDatabase db) {
        return db.rawQuery2("SELECT ZPOI.Z_PK as _id, ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE, ZPOI.ZIDMTRIP as ZA_ZIDMTRIP,"
                + " zpicture.zimagefilename as ZA_ZPICTURE, ZTI_MAINSCREENVISIT.ZID as ZTIMAI_ZID"
                + " FROM ZTI_TRIPROLE_RELATION left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID"
                + " left join ZTI_RELATION ON ZTI_RELATION.zvoyageid=zvoyage.zidmtrip AND ZTI_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID"
                + " AND ZTI_RELATION.ZTRIPTYPEID=CAST(? AS INTEGER)"
                + " left join ZTI_MAINSCREENVISIT ON ZTI_MAINSCREENVISIT.ZID = ZTI_RELATION.ZTRIPITEMID"
                + " LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZTI_MAINSCREENVISIT.ZPOIIDMTRIP"
                + " LEFT JOIN ZSUBJECT ON ZPOI.zsubject=ZSUBJECT.zidmtrip"
                + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip"
                + " WHERE ZTI_TRIPROLE_RELATION.zismain=1 AND ZTI_MAINSCREENVISIT.ZID > 0 AND ZPOI.Z_PK > 0"
                + " ORDER BY ZTI_MAINSCREENVISIT.ZSERVER_POSITION ASC",
                new String[]{String.valueOf(ItemType.MAIN_SCREEN_VISIT.getId())});
    }

    /** The stored JSON data of a trip item; empty when the row or its data is missing. */
    public static JSONObject getItemJson(int itemId, ItemType type, BaseDao db) {
        String table;
        switch (type) {
            case TRANSPORT: table = "ZTI_TRANSPORT"; break;
            case SERVICE: table = "ZTI_SERVICE"; break;
            case CRUISE: table = "ZTI_CRUISE"; break;
            case MAIN_SCREEN_VISIT: table = "ZTI_MAINSCREENVISIT"; break;
            case ACTIVITY: table = "ZTI_ACTIVITY"; break;
            case DESTINATION: table = "ZTI_DESTINATION"; break;
            default: table = "ZTI_ACCOMMODATION"; break;
        }
        String data = null;
        try (Cursor cursor = db.rawQuery2("SELECT ZDATA FROM " + table + " WHERE ZID=CAST(? AS INTEGER) LIMIT 1",
                new String[]{String.valueOf(itemId)})) {
            if (cursor != null && cursor.moveToFirst()) {
                data = TravelDataHelper.decryptColumn("ZDATA", cursor, db.context);
            }
        }
        return AppUtils.parseJsonOrEmpty(data);
    }

    /** The stored main trip details; null when there are none. */
    public static TripDetails getMainTripDetails(TravelDatabase db) {
        return TripQueries.loadTripInfo(db);
    }

    /** Removes the POI's visit from the trip's day and period, as a user removal (usage, touch, logs). */
    public static boolean removeVisit(int poiId, int tripId, int periodType, int dayNumber, TravelDatabase db) {
        return TripVisits.deleteVisit(poiId, dayNumber, periodType, true, true, tripId, true, true, db);
    }

    /** The map package names stored for a destination's bounding boxes. */
    public static ArrayList<String> getMapPackageNames(int destinationId, TravelDatabase db) {
        ArrayList<String> packages = new ArrayList<>();
        try (Cursor cursor = db.rawQuery2("SELECT DISTINCT ZMAPPACKAGE FROM ZBOUNDINGBOX WHERE ZMODELTYPE=? AND ZMODELID=CAST(? AS INTEGER)"
                + " AND ifnull(ZMAPPACKAGE,'') != ''", new String[]{"Destination", String.valueOf(destinationId)})) {
            while (cursor != null && cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        }
        return packages;
    }

    /** The POI's name, address, phone, web page and email for sharing, one per separator-joined line. */
    public static String getShareText(Poi poi, String separator, Context context) {
        StringBuilder text = new StringBuilder();
        String address = poi.getAddress();
        String[] parts = {AppUtils.isBlank(poi.translatedName) ? poi.name : poi.translatedName,
                address == null ? null : address.replace("<br>", separator), poi.phone, poi.homepage, poi.email};
        for (String part : parts) {
            if (AppUtils.isBlank(part)) {
                continue;
            }
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(part.trim());
        }
        return text.toString();
    }

    /** A main-trip day's name: the day's visit name (translation first), else the localized "Day" and the number. */
    public static String getDayName(VisitRecord visit, int dayNumber, Context context) {
        if (visit != null && !AppUtils.isBlank(visit.nameTranslation)) {
            return visit.nameTranslation;
        }
        if (visit != null && !AppUtils.isBlank(visit.name)) {
            return visit.name;
        }
        return AppUtils.formatLocalized(context, "%s %d", context.getString(R.string.Day), dayNumber);
    }

    /** The future's value, waiting through interrupts; the interrupt is restored afterwards. */
    @SuppressWarnings("unchecked")
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        return futures.FutureUtils.getDone((Future<Object>) future);
    }

    /** Logs the view of a POI shown in a pager, once its details are loaded off the main thread. */
    public static void logPoiView(int poiId, Context context) {
        BackgroundExecutor.runOnIo(new PoiEventLogger(poiId, context, 0));
    }

    /** Loads the stay dates of an accommodation POI and asks for its check-in and check-out range. */
    public static void askStayDates(int poiId, FragmentManager fragmentManager, LifecycleOwner host, RangeConsumer consumer) {
        BackgroundExecutor.runOnIo(new TripDataTask(poiId, fragmentManager, host, consumer));
    }

    /** Fails on the main thread; network requests run only from background tasks. */
    public static void assertBackgroundThread() {
        com.bumptech.glide.util.Util.assertBackgroundThread();
    }

    /** The title of a main-trip day: the same text as getDayName, with the day number first. */
    public static String getDayTitle(int dayNumber, VisitRecord visit, Context context) {
        return getDayName(visit, dayNumber, context);
    }

    /** The application context of a screen, for work that outlives it. */
    public static Context getApplicationContext(Context context) {
        return context.getApplicationContext();
    }

    /** Opens a link: files, maps, stores, mail and phone links go to their apps, web pages in the app when inApp is set, else in the browser. */
    public static void openLink(String url, boolean inApp, FragmentActivity activity) {
        if (!AppUtils.handleLink(url, 0, inApp, false, false, false, activity) && !inApp) {
            NavigationHelper.openCustomTabUrl(activity, url);
        }
    }

    /**
     * Opens a trip menu link. While the trip is locked, links to the app's own screens only show
     * the traveller-only message. A document link opens its file.
     */
    public static void e0(boolean locked, DocumentLink link, FragmentActivity activity) {
        if (TravelUtils.isActivityDestroyed(activity) || link == null || AppUtils.isBlank(link.link)) {
            return;
        }
        if (locked && link.isInternalLink()) {
            TripQueries.showTravelerOnlyMessage(activity);
            return;
        }
        if ("travelapp://and_doc".equalsIgnoreCase(link.link)) {
            openLink(link.subtitle, true, activity);
        } else if ("travelapp://explore_map".equalsIgnoreCase(link.link) || "mtrip://explore_map".equalsIgnoreCase(link.link)) {
            NavigationHelper.openExplorationMap(activity);
        } else if (link.link.startsWith("mtrip://contact")) {
            app.contact2.ContactMenuDialog.showContactMenu(activity.getSupportFragmentManager());
        } else if ("mtrip://settings".equalsIgnoreCase(link.link)) {
            settings.GuideSettingsContainerFragment settingsDialog = new settings.GuideSettingsContainerFragment();
            settingsDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            settingsDialog.show(activity.getSupportFragmentManager(), settings.GuideSettingsContainerFragment.class.toString());
        } else if ("mtrip://load_guides".equalsIgnoreCase(link.link)) {
            TravelUtils.openGuides(activity);
        } else if ("mtrip://other_travellers_overview".equalsIgnoreCase(link.link)) {
            BackgroundExecutor.runOnRender(new app.guide.action.GuideActionTask(6, activity));
        } else if ("mtrip://message_agency".equalsIgnoreCase(link.link)) {
            TravelDatabase db = TravelDatabase.getInstance(activity);
            app.account.EmailAccount agency = app.poi2.TravelGroupInfo.loadActiveGroup(db);
            if (agency != null) {
                app.chat2.ConversationListDialog.showConversationDialog(agency.groupId,
                        activity instanceof com.velbevik.view.travel.trip.activity.TripActivity, TripQueries.getMainTripId(db), activity.getSupportFragmentManager());
            }
        } else if ("mtrip://journal".equalsIgnoreCase(link.link)) {
            BackgroundExecutor.runOnRender(new app.guide.action.ItineraryNavigationTask(activity, 1));
        } else if ("mtrip://guide_documents".equalsIgnoreCase(link.link)) {
            app.document.DocumentListDialog.showDocumentList(-1, locked, false, null, link.title, activity.getSupportFragmentManager());
        } else if (link.link.startsWith("mtrip://expense")) {
            new app.expense2.ExpenseListDialog().show(activity.getSupportFragmentManager(), app.expense2.ExpenseListDialog.class.toString());
        } else if ("mtrip://about_trip".equalsIgnoreCase(link.link)) {
            BackgroundExecutor.runOnRender(new app.guide.action.GuideActionTask(2, activity));
        } else if ("mtrip://agency_info".equalsIgnoreCase(link.link)) {
            NavigationHelper.launchActivityClearTop(activity, new android.content.Intent(activity,
                    com.velbevik.view.travel.destination.agency.GuideYourAgencyActivity.class), false);
        } else if ("mtrip://share".equalsIgnoreCase(link.link)) {
            app.sharing.ShareDialogFragment.showDialog(false, true, activity.getSupportFragmentManager());
        } else if ("mtrip://claire_chat".equalsIgnoreCase(link.link)) {
            BackgroundExecutor.runOnRender(new app.guide.action.GuideActionTask(4, activity));
        } else if ("mtrip://mitel_chat".equalsIgnoreCase(link.link)) {
            BackgroundExecutor.runOnRender(new app.guide.action.GuideActionTask(5, activity));
        } else if ("mtrip://obt".equalsIgnoreCase(link.link)) {
            BackgroundExecutor.runOnRender(new app.guide.action.GuideActionTask(7, activity));
        } else if ("mtrip://zendesk_chat_account".equalsIgnoreCase(link.link)) {
            BackgroundExecutor.runOnRender(new app.guide.action.GuideActionTask(11, activity));
        } else {
            openLink(link.link, true, activity);
        }
    }

    /** Shares the POI (action 0 Email, 1 Message) or adds its stay to the calendar (action 2, Add to calendar). */
    public static void shareOrAddToCalendar(int poiId, int tripId, int action, PoiPagerFragment fragment, FragmentActivity activity) {
        BackgroundExecutor.runOnRender(action != 2 ? new PoiActionLauncher(poiId, activity, fragment)
                : new PoiActionLauncher(activity, poiId, fragment));
    }

    /** The calendar text of a stay: prefix, the POI's details, then each reservation's code, guest, room and note. */
    public static String getStayCalendarText(Poi poi, ArrayList<ReservationSection> reservations, String prefix, String separator, Context context) {
        StringBuilder text = new StringBuilder(prefix).append(getShareText(poi, separator, context));
        for (ReservationSection reservation : reservations) {
            for (String part : new String[]{reservation.reservationCode, reservation.guestName, reservation.roomType, reservation.note}) {
                if (!AppUtils.isBlank(part)) {
                    text.append(separator).append(part.trim());
                }
            }
        }
        return text.toString();
    }

    /**
     * The single POI row of a detail pager (_id, type, mtrip id, picture marker); a missing type is
     * read from the POI's subject.
     */
    public static MatrixCursor getPoiPagerRow(int poiId, int poiIdMtrip, String subjectType, boolean hasPicture, TravelDatabase db) {
        String type = subjectType;
        if (AppUtils.isBlank(type)) {
            try (Cursor cursor = db.rawQuery2("SELECT ZSUBJECT.ZTYPE FROM ZPOI LEFT JOIN ZSUBJECT ON ZPOI.zsubject=ZSUBJECT.zidmtrip"
                    + " WHERE ZPOI.Z_PK=CAST(? AS INTEGER) LIMIT 1", new String[]{String.valueOf(poiId)})) {
                if (cursor != null && cursor.moveToFirst()) {
                    type = cursor.getString(0);
                }
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "ZSUBJECT_ZTYPE", "ZA_ZIDMTRIP", "ZA_ZPICTURE"}, 1);
        cursor.addRow(new Object[]{poiId, type == null ? "" : type, poiIdMtrip, hasPicture ? "dummy_for_has_picture" : ""});
        return cursor;
    }

    /** The rows of a user POI by share id, active ones only when activeOnly is set. */
    public static Cursor queryUserPoisByShareId(int poiIdShare, TravelDatabase db, boolean activeOnly) {
        return db.rawQuery2("SELECT ZPOI.Z_PK as _id, ZPOI.ZIDSHARE as ZA_ZIDSHARE, ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE,"
                + " ZPOI.ZIDMTRIP as ZA_ZIDMTRIP, case when ZPOI.ZPICTURE>0 then 'dummy_for_has_picture' else '' end as ZA_ZPICTURE"
                + " FROM ZPOI LEFT JOIN ZSUBJECT ON ZPOI.zsubject=ZSUBJECT.zidmtrip"
                + " WHERE ZPOI.ZIDSHARE=CAST(? AS INTEGER)" + (activeOnly ? " AND ZPOI.ZISACTIVE=1" : ""),
                new String[]{String.valueOf(poiIdShare)});
    }
    /**
     * The POIs linked to a POI, one "id##symbol##name##type##idshare##idmtrip##picture" row each,
     * every row but the last ending with "||"; null for an id below 1 or a failed query.
     */
    public static ArrayList getLinkedPois(int poiId, TravelDatabase db) {
        if (poiId < 1) {
            return null;
        }
        try (Cursor cursor = Poi.queryGuidePois(poiId, db)) {
            ArrayList rows = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                StringBuilder builder = new StringBuilder();
                builder.append(TravelDataHelper.getString("_id", cursor)).append("##");
                builder.append(TravelDataHelper.getString("ZSYMBOL", cursor)).append("##");
                builder.append(TravelDataHelper.getString("ZA_ZNAME", cursor)).append("##");
                builder.append(TravelDataHelper.getString("ZSUBJECT_ZTYPE", cursor)).append("##");
                builder.append(TravelDataHelper.getString("ZA_ZIDSHARE", cursor)).append("##");
                builder.append(TravelDataHelper.getString("ZA_ZIDMTRIP", cursor)).append("##");
                builder.append(TravelDataHelper.getString("ZA_ZPICTURE", cursor));
                if (!cursor.isLast()) {
                    builder.append("||");
                }
                rows.add(builder.toString());
            }
            return rows;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Subquery giving the name, in the language, of the first visit planned on a destination's
     * day. The outer query must join ztrip and ZTI_DESTINATION.
     */
    public static String firstVisitNameSubquery(String languageCode) {
        return " ( SELECT " + TripVisits.visitNameColumn(languageCode) + " FROM ZVISIT"
                + " WHERE ZVISIT.ztrip = ztrip.z_pk AND ZVISIT.zdaynumber = ZTI_DESTINATION.ZDAYNUMBER"
                + " ORDER BY ZVISIT.zperiodtype ASC, ZVISIT.zorderinperiod ASC LIMIT 1 ) ";
    }

    /** Signs in to the guide map browser; the body's auth_data holds the user's uuid and user_auth_token. */
    public static app.net.http.HttpResult Y(Context context, String email, String password) throws org.json.JSONException {
        JSONObject body = new JSONObject();
        body.put("email", email);
        body.put("password", password);
        return app.net.http.ApiClient.sendRequestWithBody("POST", app.config.ApiConfig.baseUrl + "/guide_map_browser/sign_in", null, body, true, context);
    }

    /** The guides of a signed-in guide map browser user, under "guides". */
    public static app.net.http.HttpResult Z(Context context, String token, String uuid) throws org.json.JSONException {
        JSONObject headers = new JSONObject();
        headers.put("Authorization", "Bearer " + token);
        return app.net.http.ApiClient.sendRequest("GET", app.config.ApiConfig.baseUrl + "/guide_map_browser/users/" + uuid + "/guides", headers, "", true, context);
    }

    /**
     * Sends the user's correction of a POI's extra info (category is the info's string resource)
     * off the UI thread; the task thanks the user once it is stored.
     */
    public static void sendInfoCorrection(int category, int poiId, androidx.fragment.app.Fragment fragment, String text) {
        app.executor2.BackgroundExecutor.runOnRender(new app.reminder.TripEntryTask(fragment.getContext(), category, poiId, text, fragment));
    }

    /**
     * Acts on a topic picked in the POI report list (request 84): a suggested picture comes from
     * the album or camera, any other topic is described in the message dialog whose text sendInfoCorrection sends.
     */
    public static void onReportTopicPicked(int topic, int requestCode, Poi poi, androidx.activity.result.ActivityResultLauncher pictureLauncher, androidx.fragment.app.Fragment fragment) {
        if (requestCode != 84) {
            return;
        }
        if (topic != R.string.Suggest_a_picture) {
            app.dialog2.UserMessageDialog.showMessageDialog(topic, fragment.getString(topic), null, poi.poiId, fragment.getChildFragmentManager());
        } else if (AppUtils.checkStorageSpace(fragment)) {
            if (app.util3.AppUtils.hasCamera(fragment.getContext())) {
                app.dialog2.PhotoSourceDialog.showPhotoSourceDialog(false, fragment.getChildFragmentManager());
            } else {
                app.messages2.ViewUtils.launchRequest(pictureLauncher);
            }
        }
    }

    /**
     * The baggage allowance, benefits and cancellation conditions of a booking, each in its row of
     * view under its title; a blank text hides its row.
     */
    public static void showBookingConditions(String baggageAllowance, String benefits, String cancellationConditions, View view) {
        bindInfoRow(view.findViewById(R.id.baggageAllowanceTV), R.string.Baggage_allowance, baggageAllowance);
        bindInfoRow(view.findViewById(R.id.benefitsTV), R.string.Benefits, benefits);
        bindInfoRow(view.findViewById(R.id.cancellationConditionsTV), R.string.Cancellation_conditions, cancellationConditions);
    }

    private static void bindInfoRow(TextView row, int titleRes, String text) {
        // Layouts without the row (a stay has no baggage allowance) show nothing for it.
        if (row == null) {
            return;
        }
        AppUtils.setTextOrHide(row, AppUtils.isBlank(text) ? null : row.getContext().getString(titleRes) + "\n" + text);
    }

    /** Lists a stay's travellers in the item view; picking one shows that traveller's details. */
    public static void showStayTravellers(View itemView, ArrayList items, FragmentManager fragmentManager) {
        com.velbevik.view.component.list.LinearLayoutListView listView = itemView.findViewById(R.id.travelerContainerLinearLayoutListView);
        listView.setAdapter(new app.travellers.TravellerAdapter(items, new app.callback2.CallbackAdapter(fragmentManager, 0), 0));
        listView.setVisibility(AppUtils.isEmptyList(items) ? View.GONE : View.VISIBLE);
    }

    /**
     * The "more" label under the first travellers shows the next ones on each tap (TripClickListener)
     * and is hidden once the whole list is shown.
     */
    public static void bindMoreTravellersLabel(ArrayList items, View view, app.listing.DiffListAdapter adapter, com.velbevik.view.component.list.LinearLayoutListView listView) {
        TextView moreView = view.findViewById(R.id.moreTravellersTV);
        moreView.setVisibility(adapter.getItemCount() >= items.size() ? View.GONE : View.VISIBLE);
        moreView.setOnClickListener(new app.flight2.TripClickListener((com.velbevik.view.component.waiting.StaticDotProgressView) view.findViewById(R.id.moreTravellersProgressView), moreView, adapter, items, listView, 1));
    }
}
