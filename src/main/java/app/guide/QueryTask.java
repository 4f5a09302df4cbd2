/*
 * Runs one of two background jobs and hands the result to onPostExecute. The article lookup keeps
 * only articles that have a description or super-articles, then opens nothing, one article or a
 * list dialog depending on how many remain. The visit build walks a cursor of visit details,
 * inserts one header per period type and links each listed visit to the one before it.
 */
package app.guide;

import android.app.Application;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;

import app.guide.articles.ArticleListDialog;
import app.database2.TravelDataHelper;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.poi2.ArticleDescription;
import app.poi2.MenuItem2;
import articles.ArticleTree;
import app.poi2.Trip;
import app.poi2.TripVisits;
import itinerary.model.TimeSlot;
import app.travel.util.TravelUtils;
import util.AppUtils;
import viewmodel.AppViewModel;
import viewmodel.DayListHolder;
import app.visit.VisitItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * `which` picks the job. 0 looks up an article for GuideSearchArticleFragment, and any other value
 * builds the day visit list for AppViewModel. doInBackground produces the result and onPostExecute receives it.
 */
public final class QueryTask extends BaseTask {
    public final int which;
    public final Object owner;
    /**
     * The int argument: the article id in job 0, and the first argument of queryVisitDetails in
     * the day-list job.
     */
    public final int mode;
    /**
     * The article title String in job 0, and the Trip in the day-list job.
     */
    public final Object type;
    /**
     * In job 0 this only chooses findSupportFragmentManager over the child manager for the list
     * dialog; the day-list job passes it into every VisitItem.
     */
    public final boolean neverCanceled;

    /**
     * Argument order differs from field order: the second argument is mode and the last is which.
     */
    public QueryTask(Object obj, int i, Object obj2, boolean z, int i2) {
        this.which = i2;
        this.owner = obj;
        this.mode = i;
        this.type = obj2;
        this.neverCanceled = z;
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.which) {
            case 0:
                ArrayList arrayList = (ArrayList) obj;
                GuideSearchArticleFragment guideSearchArticleFragment = (GuideSearchArticleFragment) this.owner;
                // A finished lookup is dropped when the fragment is unavailable or the list is
                // null.
                if (!TravelUtils.isFragmentUnavailable(guideSearchArticleFragment) && arrayList != null) {
                    boolean isEmpty = AppUtils.isEmptyList(arrayList);
                    String str = (String) this.type;
                    int i = this.mode;
                    if (isEmpty) {
                        // When there are no matches, the id and title are handed to TypedTask.
                        BackgroundExecutor.runOnRender(new TypedTask(guideSearchArticleFragment, i, str, 0));
                        return;
                    }
                    if (arrayList.size() == 1) {
                        MenuItem2 menuItem2 = (MenuItem2) arrayList.get(0);
                        BackgroundExecutor.runOnRender(new MapDataTask(guideSearchArticleFragment, menuItem2, 5));
                        return;
                    } else {
                        if (arrayList.isEmpty()) {
                            return;
                        }
                        // Two or more matches open a list dialog with the title, the id and the
                        // fragment's MODE_KEY argument.
                        ArticleListDialog.newInstance(str, i, TravelUtils.getIntCompat(guideSearchArticleFragment.getArguments(), "MODE_KEY"), this.neverCanceled ? guideSearchArticleFragment.findSupportFragmentManager() : guideSearchArticleFragment.getChildFragmentManager());
                        return;
                    }
                }
                return;
            default:
                DayListHolder dayListHolder = (DayListHolder) obj;
                ((AppViewModel) this.owner).setValue(dayListHolder);
                return;
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.which) {
            case 0:
                // Builds the lookup text from mode for ArticleTree.getArticles.
                String r = android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), this.mode, "");
                GuideSearchArticleFragment guideSearchArticleFragment = (GuideSearchArticleFragment) this.owner;
                ArrayList searchArticles = ArticleTree.getArticles(r, guideSearchArticleFragment.getDatabase());
                ArrayList arrayList = new ArrayList();
                TravelDatabase database = guideSearchArticleFragment.getDatabase();
                Iterator iterator = searchArticles.iterator();
                while (iterator.hasNext()) {
                    MenuItem2 menuItem2 = (MenuItem2) iterator.next();
                    boolean hasDescription = ArticleDescription.hasDescription(menuItem2.id, database);
                    boolean hasSuperArticles = MenuItem2.hasSuperArticles("" + menuItem2.id, database);
                    // Articles with neither a description nor super-articles are collected; for
                    // example, of three matches where one has neither, two are returned.
                    if (!hasDescription && !hasSuperArticles) {
                        arrayList.add(menuItem2);
                    }
                }
                // Removal happens after the iteration, because removing from the ArrayList during
                // the iterator pass would throw ConcurrentModificationException.
                for (MenuItem2 menuItem2 : (ArrayList<MenuItem2>) arrayList) {
                    searchArticles.remove(menuItem2);
                }
                return searchArticles;
            default:
                AppViewModel appViewModel = (AppViewModel) this.owner;
                int i = this.mode;
                boolean z2 = this.neverCanceled;
                DayListHolder dayListHolder = new DayListHolder();
                ArrayList arrayList3 = new ArrayList();
                Trip trip = (Trip) this.type;
                // Computed once per trip and passed to every VisitItem.
                boolean z = !trip.isBookingLocked && trip.hasReviewActivities;
                int i5 = 0;
                try (Cursor cursor = TripVisits.queryVisitDetails(i, trip.id, TravelDatabase.getInstance(appViewModel.application))) {
                    ArrayList arrayList2 = new ArrayList();
                    // values of the previously listed visit; -500 and -1 mean there is none yet
                    double d = -500.0d;
                    int i3 = -1;
                    int i4 = 1;
                    String str = null;
                    double d2 = -500.0d;
                    // The loop also stops when the view model's running flag turns false, leaving
                    // the rows built so far.
                    while (cursor != null && cursor.moveToNext() && appViewModel.running) {
                        int intColumn = TravelDataHelper.getIntColumn("ZPERIODTYPE_ZIDMTRIP", cursor);
                        Application application = appViewModel.application;
                        VisitItem visitItem = new VisitItem(i, i4, i5, false, z, z2, cursor, application);
                        // Adds a header before the first listed visit of each shown period type;
                        // its id is the negated period id, so period 3 gives -3, and arrayList2
                        // records the periods already headed.
                        if (!arrayList2.contains(Integer.valueOf(intColumn)) && visitItem.poiId2 > 0 && visitItem.isEmptyVisit() && TimeSlot.isNotHidden(intColumn)) {
                            VisitItem visitItem2 = new VisitItem(-intColumn);
                            visitItem2.active = true;
                            visitItem2.name = TravelDataHelper.getStringColumn("ZPERIODTYPE_ZNAME", cursor);
                            visitItem2.visitCount = intColumn;
                            visitItem2.endHour = i;
                            visitItem2.completed = true;
                            arrayList2.add(Integer.valueOf(intColumn));
                            arrayList3.add(visitItem2);
                        }
                        // Every row with a non-blank name is counted, whether or not it is listed,
                        // and each VisitItem receives the count of the named rows before it; rows
                        // named x, blank and y end at 2.
                        String stringColumn = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                        if (visitItem.poiId2 >= 1 && visitItem.isEmptyVisit()) {
                            // Each listed visit stores the previous listed visit's latitude,
                            // longitude, poiId2 and symbol in these four fields; the first one
                            // gets -500, -500, -1 and null.
                            visitItem.averageRating = d;
                            visitItem.ratingCount = d2;
                            visitItem.priority2 = i3;
                            visitItem.extraInfo = str;
                            arrayList3.add(visitItem);
                            i3 = visitItem.poiId2;
                            d = visitItem.latitude;
                            d2 = visitItem.longitude;
                            str = visitItem.symbol;
                            // i4 starts at 1, rises by one for each visit-subject item, and is
                            // passed to each following VisitItem.
                            if (TripVisits.isVisitSubjectType(visitItem.subjectType)) {
                                i4++;
                            }
                            if (!AppUtils.isBlank(stringColumn)) {
                                i5++;
                            }
                        } else {
                            if (!AppUtils.isBlank(stringColumn)) {
                                i5++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // a failed query keeps the rows read so far
                }
                // The named-row count becomes selectedIndex, even when the loop stopped early or
                // failed.
                dayListHolder.selectedIndex = i5;
                dayListHolder.items = arrayList3;
                return dayListHolder;
        }
    }
}
