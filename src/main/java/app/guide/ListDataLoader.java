/*
 * Builds list rows from the travel database for several screens, chosen by type: 0 article search,
 * 1 article list, 2 journal, 3 POI search, 4 street search, 5 itinerary genius categories, 6 help
 * panel and 7 POI reviews. createEmptyList and createEmptyListFor build the rows, onViewAttached
 * sets up the RecyclerView, and onViewDetached acts on the rows already loaded. The owner must be
 * the screen class that matches type, because each branch casts it. Each cursor-based branch
 * closes its cursor on both normal and failing paths and keeps the rows it read before a failure.
 */
package app.guide;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.journal.main.JournalMainFragment;
import com.velbevik.view.more.help.MorePanelHelpFragment;

import app.list.adapter.ScreenPresenter;
import app.article.list.ArticleItem;
import app.guide.articles.ArticleListFragment;
import app.database2.TravelDataHelper;
import app.database.TravelDatabase;
import app.datepicker.TripUtils;
import app.trip.diff.DiffItem;
import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.itinerary.intensity.IntensityItem;
import app.itinerary.DividerDecoration;
import journal2.JournalItem;
import app.travel.list.ChangeObserver;
import app.travel.list.CursorTask;
import app.locale.UserPrefs;
import app.location4.LocationCache;
import app.messages2.ViewUtils;
import app.nearby.PoiItem;
import app.poi2.CategoryQueries;
import app.poi2.MenuItem2;
import app.poi2.Poi;
import articles.ArticleTree;
import app.poi2.RalmeNia;
import app.poi.review.PoiReviewFragment;
import app.search3.SearchPoiFragment;
import search.SearchStreetFragment;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import util.AppUtils;
import app.util5.SessionStore;
import app.poi6.ZoneNameItem;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListDataLoader extends ScreenPresenter {
    /**
     * Selects the screen branch in every overridden method; a value with no branch falls back to
     * the superclass or does nothing.
     */
    public final int type;
    /**
     * The screen this loader serves; a type/owner pair that does not match fails with
     * ClassCastException at the first cast.
     */
    public final Object owner;

    public ListDataLoader(Object obj, int i) {
        this.type = i;
        this.owner = obj;
        // The task and observer fields are inherited and are created here for every type;
        // onViewDetached later reads the loaded rows from this task.
        this.task = new CursorTask(this, 3);
        this.observer = new ChangeObserver(this, 14);
    }

    /**
     * Builds rows for the types that need no input value: 5 genius category intensities, 6 help
     * articles and 7 reviews of the owner's POI.
     */
    @Override
    public ArrayList createEmptyList() {
        switch (this.type) {
            case 5:
                ArrayList arrayList = new ArrayList();
                Context applicationContext = ((ItineraryGeniusActivity) this.owner).getApplicationContext();
                TravelDatabase instance = TravelDatabase.getInstance(applicationContext);
                Context applicationContext2 = ((ItineraryGeniusActivity) this.owner).getApplicationContext();
                // When the favourites-only preference is on and genius favourites exist, an empty
                // category list is returned without querying.
                if (UserPrefs.getInstance(applicationContext2).getBoolean("KY_IS_ONLY_FAV", false) && Poi.hasGeniusFavorites(instance)) {
                    return arrayList;
                }
                try {
                    // Each category row becomes an IntensityItem holding its id, its name and the
                    // intensity read for its preference key.
                    Cursor queryGeniusCategories = CategoryQueries.queryGeniusCategories(instance);
                    try {
                        // Caches intensities by preference key, so a category that appears in
                        // several rows reads UserPrefs once and every row of it shares the same
                        // Float.
                        HashMap hashMap = new HashMap();
                        while (queryGeniusCategories != null) {
                            if (!queryGeniusCategories.moveToNext()) {
                                break;
                            }
                            // Example: category id 12 gives the key U_INTENSITY_12, and when that
                            // preference is unset the intensity is 2.5.
                            String str = "U_INTENSITY_" + TravelDataHelper.getIntColumn("ZCATEGORY_ZIDMTRIP", queryGeniusCategories);
                            Float f = (Float) hashMap.get(str);
                            if (f == null) {
                                f = Float.valueOf(UserPrefs.getInstance(applicationContext2).getFloat(str, 2.5f));
                                hashMap.put(str, f);
                            }
                            arrayList.add(new IntensityItem(TravelDataHelper.getIntColumn("ZCATEGORY_ZIDMTRIP", queryGeniusCategories), TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", queryGeniusCategories), f));
                        }
                        // Closing here and again in the catch follows the try-with-resources
                        // pattern, so the cursor is closed whether the loop finishes or throws.
                        if (queryGeniusCategories != null) {
                            queryGeniusCategories.close();
                        }
                    } catch (Throwable th) {
                        if (queryGeniusCategories != null) {
                            try {
                                queryGeniusCategories.close();
                            } catch (Throwable th2) {
                                // A failure while closing is attached to the original error, so
                                // the original error is the one rethrown.
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                } catch (Exception unused) {
                    // a failed query leaves the rows read so far
                }
                return arrayList;
            case 6:
                // Help articles come straight from MenuItem2, and any exception it throws is not
                // caught in this method.
                return MenuItem2.loadArticleItems(22, null, ((MorePanelHelpFragment) this.owner).getSettingsHelper());
            case 7:
                ArrayList arrayList2 = new ArrayList();
                PoiReviewFragment poiReviewFragment = (PoiReviewFragment) this.owner;
                int i = poiReviewFragment.poiId;
                // A poiId below 1 returns an empty list and runs no query.
                if (i < 1) {
                    return arrayList2;
                }
                try {
                    Cursor queryReviews = Poi.queryReviews(i, TravelDatabase.getInstance(poiReviewFragment.getContext()));
                    try {
                        while (queryReviews != null) {
                            if (!queryReviews.moveToNext()) {
                                break;
                            }
                            // Each review is keyed by its cursor position, so keys run 0, 1, 2 and
                            // so on in query order; detail is set to an empty string rather than
                            // left unset.
                            DiffItem diffItem = new DiffItem(queryReviews.getPosition());
                            diffItem.title = TravelDataHelper.getStringColumn("ZREVIEW_ZTEXT", queryReviews);
                            diffItem.subtitle = TravelDataHelper.getStringColumn("ZREVIEW_ZNAME", queryReviews);
                            diffItem.detail = "";
                            diffItem.selected = TravelDataHelper.getIntColumn("ZSOURCETYPE_ZIDMTRIP", queryReviews) == 31;
                            arrayList2.add(diffItem);
                        }
                        if (queryReviews != null) {
                            queryReviews.close();
                        }
                    } catch (Throwable th3) {
                        if (queryReviews != null) {
                            try {
                                queryReviews.close();
                            } catch (Throwable th4) {
                                th3.addSuppressed(th4);
                            }
                        }
                        throw th3;
                    }
                } catch (Exception unused2) {
                }
                return arrayList2;
            default:
                return super.createEmptyList();
        }
    }

    /**
     * Builds rows from an input value whose type depends on type: a String query for 0, 1, 3 and
     * 4, and a Boolean selection flag for 2. Any other value type throws ClassCastException.
     */
    @Override
    public ArrayList createEmptyListFor(Object obj) {
        String str;
        switch (this.type) {
            case 0:
                str = (String) obj;
                // Every row of the article query becomes an ArticleItem, and a null cursor gives
                // an empty list.
                ArrayList arrayList = new ArrayList();
                try {
                    Cursor queryArticleCursor = MenuItem2.queryArticleCursor(str, TravelDatabase.getInstance(((GuideSearchArticleFragment) this.owner).getContext()));
                    try {
                        while (queryArticleCursor != null) {
                            if (!queryArticleCursor.moveToNext()) {
                                break;
                            }
                            arrayList.add(new ArticleItem(queryArticleCursor));
                        }
                        if (queryArticleCursor != null) {
                            queryArticleCursor.close();
                        }
                    } catch (Throwable th) {
                        if (queryArticleCursor != null) {
                            try {
                                queryArticleCursor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        // The rethrown error reaches the outer catch, which discards it, so the
                        // search shows the articles read before the failure.
                        throw th;
                    }
                } catch (Exception unused) {
                }
                return arrayList;
            case 1:
                str = (String) obj;
                // Only a null query is rejected here; unlike types 3 and 4, a blank query still
                // searches.
                if (str == null) {
                    return new ArrayList();
                }
                ArticleListFragment articleListFragment = (ArticleListFragment) this.owner;
                ArrayList searchArticles = ArticleTree.getArticles(str, true, TravelDatabase.getInstance(articleListFragment.getContext()));
                // The same list object is passed to the owner's removeKnownItems before it is
                // returned.
                articleListFragment.removeKnownItems(searchArticles);
                return searchArticles;
            case 2:
                Boolean bool = (Boolean) obj;
                JournalMainFragment journalMainFragment = (JournalMainFragment) this.owner;
                ArrayList arrayList2 = new ArrayList();
                try {
                    // Journal summaries come from the owner's settings helper rather than from
                    // TravelDatabase.
                    Cursor queryJournalSummaries = RalmeNia.queryJournalSummaries(journalMainFragment.getSettingsHelper());
                    try {
                        // The formatter and the share id are read once and reused for every
                        // journal row.
                        Context context = journalMainFragment.getContext();
                        DateTimeFormatter longDateFormatter = AppUtils.getLongDateFormatter(context);
                        int shareId = SessionStore.getShareId(context);
                        while (queryJournalSummaries != null && queryJournalSummaries.moveToNext()) {
                            JournalItem journalItem = new JournalItem(queryJournalSummaries.getPosition(), shareId, longDateFormatter, queryJournalSummaries);
                            // A null flag counts as false, so the items are either all selected or
                            // all unselected.
                            journalItem.selected = bool != null && bool.booleanValue();
                            arrayList2.add(journalItem);
                        }
                        if (queryJournalSummaries != null) {
                            queryJournalSummaries.close();
                        }
                    } catch (Throwable th3) {
                        if (queryJournalSummaries != null) {
                            try {
                                queryJournalSummaries.close();
                            } catch (Throwable th4) {
                                th3.addSuppressed(th4);
                            }
                        }
                        throw th3;
                    }
                } catch (Exception unused2) {
                }
                return arrayList2;
            case 3:
                String str2 = (String) obj;
                ArrayList arrayList3 = new ArrayList();
                if (AppUtils.isBlank(str2)) {
                    return arrayList3;
                }
                SearchPoiFragment searchPoiFragment = (SearchPoiFragment) this.owner;
                // A query equal to the search prompt text, ignoring case, is treated as no query,
                // so the hint string itself is never searched.
                if (str2.equalsIgnoreCase(searchPoiFragment.getString(R.string.Search_Poi_or_street_by_name))) {
                    return arrayList3;
                }
                Context context2 = searchPoiFragment.getContext();
                try {
                    Cursor queryPoiCursor = AppUtils.queryPoiCursor(str2, false, TravelDatabase.getInstance(context2));
                    try {
                        AppSettings.getInstance(context2).getClass();
                        // The layout flag and the recent location are read once per search and
                        // shared by every PoiItem.
                        boolean z = AppSettings.getInstance(searchPoiFragment.getContext()).useCompactLayout;
                        Location recentLocation = LocationCache.instance.getRecentLocation();
                        while (queryPoiCursor != null && queryPoiCursor.moveToNext()) {
                            arrayList3.add(new PoiItem(z, recentLocation, queryPoiCursor, context2));
                        }
                        if (queryPoiCursor != null) {
                            queryPoiCursor.close();
                        }
                    } catch (Throwable th5) {
                        if (queryPoiCursor != null) {
                            try {
                                queryPoiCursor.close();
                            } catch (Throwable th6) {
                                th5.addSuppressed(th6);
                            }
                        }
                        throw th5;
                    }
                } catch (Exception unused3) {
                }
                return arrayList3;
            case 4:
                String str3 = (String) obj;
                ArrayList arrayList4 = new ArrayList();
                // A blank street query returns an empty list without touching the database.
                if (AppUtils.isBlank(str3)) {
                    return arrayList4;
                }
                try {
                    Cursor queryStreets = ViewUtils.queryStreets(str3, TravelDatabase.getInstance(((SearchStreetFragment) this.owner).getContext()));
                    try {
                        while (queryStreets != null) {
                            if (!queryStreets.moveToNext()) {
                                break;
                            }
                            // Each street row becomes a ZoneNameItem.
                            arrayList4.add(new ZoneNameItem(queryStreets));
                        }
                        if (queryStreets != null) {
                            queryStreets.close();
                        }
                    } catch (Throwable th7) {
                        if (queryStreets != null) {
                            try {
                                queryStreets.close();
                            } catch (Throwable th8) {
                                th7.addSuppressed(th8);
                            }
                        }
                        throw th7;
                    }
                } catch (Exception unused4) {
                }
                return arrayList4;
            default:
                return super.createEmptyListFor(obj);
        }
    }

    /**
     * Configures the RecyclerView for each screen; type 5 and any unknown type leave it unchanged.
     */
    @Override
    public void onViewAttached(RecyclerView recyclerView) {
        switch (this.type) {
            case 0:
                TripUtils.setupRecyclerView(recyclerView, false, 1, ((GuideSearchArticleFragment) this.owner).getContext());
                return;
            case 1:
                TripUtils.setupRecyclerView(recyclerView, false, 1, ((ArticleListFragment) this.owner).getContext());
                return;
            case 2:
                JournalMainFragment journalMainFragment = (JournalMainFragment) this.owner;
                // Only the journal list uses this different layout setup and adds a divider
                // decoration.
                TripUtils.setupRecyclerView(recyclerView, true, 2, journalMainFragment.getContext());
                // 70 dp is converted to pixels using the display metrics of the RecyclerView's
                // context.
                int dpToPx = (int) AppUtils.dpToPx(70, recyclerView.getContext().getResources().getDisplayMetrics());
                int dimension = (int) recyclerView.getContext().getResources().getDimension(2131165359);
                // A negative index makes RecyclerView append the decoration after any that were
                // already added.
                recyclerView.addItemDecoration(new DividerDecoration(dpToPx, dimension, 2), -1);
                return;
            case 3:
                TripUtils.setupRecyclerView(recyclerView, false, 1, ((SearchPoiFragment) this.owner).getContext());
                return;
            case 4:
                TripUtils.setupRecyclerView(recyclerView, false, 1, ((SearchStreetFragment) this.owner).getContext());
                return;
            case 6:
                TripUtils.setupRecyclerView(recyclerView, false, 1, ((MorePanelHelpFragment) this.owner).getContext());
                return;
            case 7:
                TripUtils.setupRecyclerView(recyclerView, false, 1, ((PoiReviewFragment) this.owner).getContext());
                return;
            default:
                return;
        }
    }

    /**
     * Types 0 and 6 open the only row when exactly one was loaded, type 2 stops the refresh
     * indicator and type 3 hides the progress bar.
     */
    @Override
    public void onViewDetached() {
        switch (this.type) {
            case 0: {
                // With no task the list is empty, so nothing is opened.
                BaseTask task = (CursorTask) this.task;
                List list;
                if (task == null) {
                    list = new ArrayList();
                } else {
                    // The current rows are the value of the task's MutableLiveData; a null value
                    // also skips the action.
                    list = (List) ((MutableLiveData) task.a_3).getValue();
                }
                // a single match is opened directly
                if (list != null && list.size() == 1) {
                    ArticleItem articleItem = (ArticleItem) list.get(0);
                    int id = articleItem.getId();
                    GuideSearchArticleFragment fragment = (GuideSearchArticleFragment) this.owner;
                    // The QueryTask runs job 0 with the article id as mode, the title as type and
                    // true for neverCanceled, so any list dialog it shows goes through
                    // findSupportFragmentManager.
                    BackgroundExecutor.runOnRender(new QueryTask(fragment, id, articleItem.title, true, 0));
                    // The task is queued before the screen closes; swapping these two lines would
                    // run dismissSearchDialog first.
                    fragment.dismissSearchDialog();
                }
                return;
            }
            case 2: {
                JournalMainFragment journalMainFragment = (JournalMainFragment) this.owner;
                // The refresh indicator is touched only while the fragment is still available.
                if (!TravelUtils.isFragmentUnavailable(journalMainFragment)) {
                    journalMainFragment.refreshLayout.setRefreshing(false);
                }
                return;
            }
            case 3: {
                View progressView = ((SearchPoiFragment) this.owner).waitingProgressBar;
                if (progressView != null) {
                    // 4 is View.INVISIBLE, so the bar is hidden but keeps its layout space.
                    progressView.setVisibility(4);
                }
                return;
            }
            case 6: {
                BaseTask task = (CursorTask) this.task;
                List list;
                if (task == null) {
                    list = new ArrayList();
                } else {
                    list = (List) ((MutableLiveData) task.a_3).getValue();
                }
                if (list != null && list.size() == 1) {
                    ArticleItem articleItem = (ArticleItem) list.get(0);
                    MorePanelHelpFragment fragment = (MorePanelHelpFragment) this.owner;
                    // A null single entry opens nothing.
                    if (articleItem != null) {
                        BackgroundExecutor.runOnRender(new DispatchTask(fragment, articleItem, 29));
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
