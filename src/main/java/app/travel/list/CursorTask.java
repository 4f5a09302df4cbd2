/*
 * Runs one of several background loads picked by kind, each reading from the source object, which
 * is cast to the type that kind expects, so a source of another type throws ClassCastException.
 * The no-argument loadInBackground serves kinds 0, 1, 2, 3, 5, 7, 8 and the default branch, and
 * the one-argument form serves kinds 2, 3, 4 and 6 with a value from the caller; every other
 * pairing returns null. Loads that turn rows into objects close their own cursors, while kinds 5,
 * default and the ungrouped case 4 return the open cursor, after AppUtils.resetCursor, for the
 * caller to hold.
 */
package app.travel.list;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.ItemType;

import app.bridge.PoiActionListener;
import app.dialog2.BaseRecyclerFragment;
import app.data.entity.AttractionEntity;
import app.data.entity.ItemGroup;
import app.poi2.Poi;
import app.poi2.PictureRecord;
import app.poi2.PoiReview;
import app.trip.flight.FlightTrip;
import app.flight.FlightAlertDialog;
import app.links.TransportBase;
import app.list.adapter.ScreenPresenter;
import app.coupon.CouponListFragment;
import app.poi.review.PoiReviewFragment;
import app.poi.review.ReviewDraft;
import app.util5.AppUtils;
import app.util5.AppSettings;
import app.util5.SessionStore;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.browse.DravoLiaBaseFragment;
import picture.viewer.BaseRepository;
import app.poi8.BasePoiListFragment;
import app.poi8.PoiFragmentCallbacks;
import app.poi.photo.PoiPhotoFragment;
import app.gallery2.GalleryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class CursorTask extends BaseTask {

    /**
     * Chooses the branch in both loadInBackground methods and is fixed for the task's lifetime.
     */
    public final int kind;
    /**
     * Whatever object the chosen branch casts and reads; its expected type differs per kind.
     */
    public final Object source;

    public CursorTask(Object source, int kind) {
        super(6);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object loadInBackground() {
        switch (this.kind) {
            case 0:
                // Turns every row of Poi.queryPoisByPrice into an AttractionEntity; any Exception
                // while querying or reading is caught below, so the group then holds only the rows
                // read before it.
                MoreListHolder moreListHolder = (MoreListHolder) this.source;
                ArrayList<AttractionEntity> arrayList = new ArrayList<>();
                try {
                    Cursor rs = Poi.queryPoisByPrice(TravelDatabase.getInstance(moreListHolder.itemView.getContext()));
                    try {
                        while (rs != null && rs.moveToNext()) {
                            arrayList.add(new AttractionEntity(rs));
                        }
                        // A blank AttractionEntity is appended only after real rows, so 3 rows
                        // give 4 entries and no rows give an empty list.
                        if (!arrayList.isEmpty()) {
                            arrayList.add(new AttractionEntity());
                        }
                        if (rs != null) {
                            rs.close();
                        }
                    } catch (Throwable th) {
                        if (rs != null) {
                            try {
                                rs.close();
                            } catch (Throwable suppressed) {
                                th.addSuppressed(suppressed);
                            }
                        }
                        throw th;
                    }
                } catch (Exception e) {
                }
                return new ItemGroup(new PoiActionListener(moreListHolder.itemView.getContext()), arrayList);
            case 1:
                List trips = new ArrayList();
                // The first entry is always an empty FlightTrip with an empty invitees list, so
                // the returned list is never empty.
                FlightTrip emptyTrip = new FlightTrip();
                emptyTrip.invitees = new LinkedList<>();
                trips.add(emptyTrip);
                BaseDao dao = ((FlightAlertDialog) this.source).getDatabase();
                Cursor flightCursor;
                try {
                    // Selects main-trip transport items of type "Plane" whose departure and
                    // arrival IATA codes are both non-empty, ordered by day number and then start
                    // date; if the query throws, only the placeholder is returned.
                    flightCursor = dao.rawQuery2(" select ZTI_RELATION.ZTRIPITEMID as ZTI_R_ZIDM, ZTI_TRANSPORT.ZDATA as ZTITRA_ZDATA FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " + BaseDao.tripRoleRelationJoin(ItemType.TRANSPORT) + " left join ZTI_TRANSPORT ON ZTI_TRANSPORT.ZID = ZTI_RELATION.ZTRIPITEMID  WHERE  ZTI_TRIPROLE_RELATION.zismain=1  and ZTI_TRANSPORT.ztransport_type= ?  and ifnull(ZTI_TRANSPORT.ZDEPARTURE_IATA,'')!=''  and ifnull(ZTI_TRANSPORT.ZARRIVAL_IATA,'')!=''  order by  ZTI_TRANSPORT.ZDAYNUMBER asc ,ZTI_TRANSPORT.zstartdate asc ", new String[]{"Plane"});
                } catch (Throwable th) {
                    return trips;
                }
                Context context = dao.context;
                try {
                    while (flightCursor != null && flightCursor.moveToNext()) {
                        // Rows whose decrypted ZDATA is blank are skipped; the rest are parsed as
                        // JSON into a FlightTrip keyed by the relation item id, and trips marked
                        // fromLayover are left out.
                        String decryptColumn = TravelDataHelper.decryptColumn("ZTITRA_ZDATA", flightCursor, context);
                        if (!AppUtils.isBlank(decryptColumn)) {
                            TransportBase transport = new FlightTrip(TravelDataHelper.getIntColumn("ZTI_R_ZIDM", flightCursor), context, new org.json.JSONObject(decryptColumn));
                            if (!transport.fromLayover) {
                                trips.add(transport);
                            }
                        }
                    }
                    if (flightCursor != null) {
                        flightCursor.close();
                    }
                } catch (Throwable th) {
                    if (flightCursor != null) {
                        try {
                            flightCursor.close();
                        } catch (Throwable closeError) {
                            th.addSuppressed(closeError);
                        }
                    }
                    // A failed read returns just the placeholder, as a failed query does.
                    trips.subList(1, trips.size()).clear();
                }
                return trips;
            case 2:
                return ((BaseRecyclerFragment) this.source).getItems();
            case 3:
                return ((ScreenPresenter) this.source).createEmptyList();
            case 4:
                return null;
            case 5:
                // Returns the cursor still open, so closing it falls to the caller.
                Cursor couponCursor = ((CouponListFragment) this.source).queryCursor();
                AppUtils.resetCursor(couponCursor);
                return couponCursor;
            case 6:
                return null;
            case 7:
                // Returns null when no Poi exists for poiId; otherwise a ReviewDraft holding the
                // Poi, an optional review and the tour flag.
                PoiReviewFragment reviewFragment = (PoiReviewFragment) this.source;
                Context fragmentContext = reviewFragment.getContext();
                TravelDatabase db = TravelDatabase.getInstance(fragmentContext);
                Poi poi = Poi.loadPoiFull(reviewFragment.poiId, db);
                if (poi != null) {
                    ReviewDraft reviewDraft = new ReviewDraft();
                    reviewDraft.poi = poi;
                    PoiReview review = PoiReview.findReview(reviewFragment.poiId, db);
                    // The review is attached only if it has content: a rating of 0 with blank text
                    // leaves reviewDraft.review unset.
                    if (review != null && (review.rating > 0.0f || !AppUtils.isBlank(review.text))) {
                        String userEmail = SessionStore.getInstance(fragmentContext).loadUserData(fragmentContext).email;
                        reviewDraft.review = review;
                    }
                    boolean hasTour = false;
                    // The tour lookup runs only for a poiId of 1 or more, and poiId is
                    // concatenated into the SQL as an int.
                    if (poi.poiId >= 1) {
                        try (Cursor tourCursor = db.rawQuery2(" SELECT ZPOI.Z_PK FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi' WHERE  zguide.zisselected=1  AND zsubject.zisactive=1 AND zsubject.ztype='tour' AND zpoi.zsubject=zsubject.zidmtrip AND ZPOIRELATION.ztopoi =" + poi.poiId + " AND zmodeltag.ztag=202 order by ZPOI.zpopularityrank desc LIMIT 1 ", null)) {
                            // True only when a first row exists and its Z_PK is positive;
                            // try-with-resources closes the cursor, and any failure leaves the
                            // flag false.
                            hasTour = tourCursor != null && tourCursor.moveToFirst() && tourCursor.getInt(0) > 0;
                        } catch (Throwable th) {
                            hasTour = false;
                        }
                    }
                    reviewDraft.pendingFlag = hasTour;
                    return reviewDraft;
                }
                return null;
            case 8:
                return ((BaseRepository) this.source).getPictureList();
            default:
                BasePoiListFragment poiListFragment = (BasePoiListFragment) this.source;
                // Set again on every load, before createCursor runs: taken from the parent
                // fragment when it implements PoiFragmentCallbacks, otherwise cleared to null.
                poiListFragment.locationProvider = poiListFragment.getParentFragment() instanceof PoiFragmentCallbacks ? ((PoiFragmentCallbacks) poiListFragment.getParentFragment()).getLocationProvider() : null;
                Cursor rawQuery = poiListFragment.createCursor();
                AppUtils.resetCursor(rawQuery);
                return rawQuery;
        }
    }

    @Override
    public final Object loadInBackground(Object obj) {
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                return ((BaseRecyclerFragment) this.source).createEmptyItems(obj);
            case 3:
                return ((ScreenPresenter) this.source).createEmptyListFor(obj);
            case 4:
                // obj names the grouping field and is compared ignoring case; only "cityArea.name"
                // and "municipality" get the grouped cursor, and any other value, null included,
                // gets the fragment's own query.
                String groupField = (String) obj;
                Cursor result;
                if ("cityArea.name".equalsIgnoreCase(groupField) || "municipality".equalsIgnoreCase(groupField)) {
                    Cursor poiCursor = ((DravoLiaBaseFragment) this.source).queryPois();
                    TravelDatabase db = TravelDatabase.getInstance(((DravoLiaBaseFragment) this.source).getContext());
                    MatrixCursor groupedCursor = app.util3.AppUtils.createPoiCursor();
                    boolean useCompactLayout = AppSettings.getInstance(db.context).useCompactLayout;
                    HashMap<String, Poi> groups = new HashMap<>();
                    try {
                        while (poiCursor != null && poiCursor.moveToNext()) {
                            // A blank area or municipality falls under the R.string._none_ label,
                            // so such POIs share one group.
                            String groupName = "cityArea.name".equalsIgnoreCase(groupField) ? TravelDataHelper.getStringColumn("ZCITYAREA_ZNAME", poiCursor) : TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY", poiCursor);
                            if (AppUtils.isBlank(groupName)) {
                                groupName = db.context.getString(R.string._none_);
                            }
                            // Sort key taken from the source row: row 0 gives -10 and row 3 gives
                            // -13, and a new group's header and its first POI share it.
                            int position = -10 - poiCursor.getPosition();
                            // A header row goes in only the first time a group name appears; rows
                            // keep source order, so one group's POIs sit together only if the
                            // source already orders them that way.
                            if (!groups.containsKey(groupName)) {
                                Poi header = new Poi();
                                header.active = true;
                                header.name = groupName;
                                header.poiId2 = position;
                                header.sortIndex = position;
                                header.sponsorText = groupName;
                                groupedCursor.addRow(header.toValues());
                                groups.put(groupName, header);
                            }
                            Poi listPoi = Poi.fromCursorSummary(useCompactLayout, false, true, poiCursor, db);
                            listPoi.sortIndex = position;
                            listPoi.sponsorText = groupName;
                            // reviewCount holds the source row index rather than a count.
                            listPoi.reviewCount = poiCursor.getPosition();
                            groupedCursor.addRow(listPoi.toValues());
                        }
                    } catch (Exception e) {

                    } finally {
                        groups.clear();
                        AppUtils.closeCursor(poiCursor);
                    }
                    result = groupedCursor;
                } else {
                    result = ((DravoLiaBaseFragment) this.source).queryPois();
                    AppUtils.resetCursor(result);
                }
                return result;
            case 5:
                return null;
            case 6:
                // obj must be an Integer poi id, or the cast throws.
                Integer poiId = (Integer) obj;
                List<GalleryItem> items = new ArrayList<>();
                try {
                    Cursor pictureCursor = PictureRecord.queryByPoi(poiId, ((PoiPhotoFragment) this.source).getDatabase(), false);
                    try {
                        while (pictureCursor != null && pictureCursor.moveToNext()) {
                            int id = TravelDataHelper.getIntColumn("_id", pictureCursor);
                            GalleryItem item = new GalleryItem(id, TravelDataHelper.getStringColumn("ZIMAGEFILENAME", pictureCursor));
                            item.startOffset = id;
                            item.endOffset = TravelDataHelper.getIntColumn("ZIDMTRIP", pictureCursor);
                            // startOffset repeats the _id and endOffset holds ZIDMTRIP; label gets
                            // ZURI only when IS_USER_POI is 1 and stays null otherwise.
                            item.label = TravelDataHelper.getIntColumn("IS_USER_POI", pictureCursor) == 1 ? TravelDataHelper.getStringColumn("ZURI", pictureCursor) : null;
                            items.add(item);
                        }
                    } catch (Throwable th) {
                        if (pictureCursor != null) {
                            try {
                                pictureCursor.close();
                            } catch (Throwable suppressed) {
                                th.addSuppressed(suppressed);
                            }
                        }
                        throw th;
                    }
                    if (pictureCursor != null) {
                        pictureCursor.close();
                    }
                } catch (Exception e) {
                }
                return items;
            case 7:
                return null;
            case 8:
                return null;
            default:
                return null;
        }
    }
}
