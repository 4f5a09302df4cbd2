/*
 * Runs one of twenty jobs, or a default job, chosen by the kind field, in three steps.
 * onPreExecute hides some views, doInBackground computes a value from the database, the network,
 * an intent or stored JSON, and onPostExecute casts that value back and applies it to the owning
 * screen, view holder, view model or callback. The three Object fields are set once by a
 * constructor and read differently for each kind, so each caller must pair kind with matching
 * owner, source and target types. Most UI branches first check that their activity, fragment or
 * view holder is still showing the same thing, and otherwise drop the result. Some kinds also
 * write to the database, enqueue WorkManager work or start activities.
 */
package app.dispatch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Build;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import webdialog.BaseWebDialog;
import webdialog.WebViewLandingDialog;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.dao.services.location.geofence.notification.GeofenceNotificationWorker;
import com.velbevik.receiver.GeofenceBroadcastReceiver;
import com.velbevik.view.splashscreen.SplashScreenFragment;
import com.velbevik.view.travel.destination.GuideAboutYourTripActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;
import com.velbevik.view.web.BaseWebViewActivity;
import com.velbevik.workers.BaseWorker;

import app.poi2.AppSettings;
import app.poi2.RalmeNia;
import app.poi2.Poi;
import app.poi2.SubjectItem2;
import app.poi2.Trip;

import app.datepicker.TripUtils2;
import app.guide.action.NavigationHelper;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.helpers2.AppHelpers;
import app.text.TextFormatUtils;
import app.travel.util.TravelUtils;
import app.locale.UserPrefs;
import app.api.TravelApi;
import app.database.TravelDatabase;
import app.database.BaseDao;
import app.database.DelegatingHandler;
import app.database2.TravelDataHelper;
import app.database2.WorkManagerHelper;
import app.trip.TripQueries;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.ExistingWorkPolicy;
import androidx.work.Data;
import androidx.work.Constraints;
import app.bridge.RequestData;
import kotlin.collections.CollectionsKt;
import app.state2.SyncState;
import app.state2.StateViewModel;
import app.content.TimeRange;
import app.viewmodel2.ThreadViewModel;
import app.viewmodel9.ApplicationViewModel;
import app.tripinfo.TripInfoViewModel;
import app.tripsummary.TripSummary;
import app.links.TripPeriod;
import app.guide4.GuideItem;
import app.visit.VisitItem;
import app.itinerary.holder.ClickableItemViewHolder;
import app.itinerary.holder.TaggedItemViewHolder;
import app.net.http.HttpResult;
import mapview.MapArgs;
import app.map6.BaseScreenFragment;
import app.map6.BaseMapFragment;
import app.map6.ActionClickListener;
import app.db.stmt.ActionDispatcher;
import app.picture.item.IdentifiedItem;
import app.picture.ui.PictureJournalFragment;
import picture.viewer.BaseRepository;
import app.flight2.TransportDetailFragment;
import app.flight2.FlightDetailFragment;
import app.flight2.PrivateFlightDialog;
import app.scorefilter.ScoreFilter;
import app.journal.callbacks.JournalCallback;
import app.dispatch2.TaggedDispatcher;
import app.retry.RetryAction;
import app.labels.LabelHolder;

import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Multi-purpose background task selected by {@code kind}: {@link #doInBackground()} produces a value
 * that is then handed to {@link #onPostExecute(Object)}.
 */
public final class CallbackDispatcher extends BaseTask {
    /**
     * kind picks the branch in doInBackground, onPostExecute and onPreExecute. owner, source and target must hold the types that
     * branch casts to, or a ClassCastException follows. Kinds outside 0 to 19 use the sort-key
     * default branch.
     */
    public final int kind;
    /**
     * The receiver of the result for most kinds, for example an activity, a fragment, a view
     * holder, a view model or a callback. In kind 11 it is the click listener, and in kind 19 it
     * is the broadcast receiver used to read request ids.
     */
    public final Object owner;
    /**
     * The input the background step reads for most kinds, such as an HTML or JSON string, an item,
     * an intent or the fragment that supplies a map view.
     */
    public final Object source;
    /**
     * Usually the context, activity or view the result is bound to. In some kinds it is a second
     * input, such as the base URL, the arrival code, the end date or the trip.
     */
    public final Object target;

    /**
     * Each argument is stored in the field of the same name, and kind is kept as given with no
     * range check.
     */
    public CallbackDispatcher(Object owner, Object source, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.target = target;
    }

    // The boolean only selects this argument order.
    public CallbackDispatcher(Object source, Object target, Object owner, boolean sourceFirst, int kind) {
        // The fields are the same as in the four-argument constructor, only taken in source,
        // target, owner order, so new CallbackDispatcher(a, b, c, true, 7) stores a as source, b
        // as target and c as owner.
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.owner = owner;
    }

    /**
     * Kind 9 deletes the journal with local id str, then onPostExecute calls onComplete.
     */
    public CallbackDispatcher(Context context, String str, JournalCallback journalCallback) {
        // The fields are laid out to match the casts in kind 9: doInBackground reads target as a
        // Context and source as the local id, and onPostExecute reads owner as the
        // JournalCallback.
        this.kind = 9;
        this.target = context;
        this.source = str;
        this.owner = journalCallback;
    }

    /**
     * Kind 4 fills the view model with a TimeRange. The application opens the database, and str is
     * either JSON holding departure and arrival or blank, in which case a default noon slot is
     * built.
     */
    public CallbackDispatcher(ThreadViewModel threadViewModel, Application application, String str) {
        this.kind = 4;
        this.owner = threadViewModel;
        this.target = application;
        this.source = str;
    }

    private void placeholder() {}

    /**
     * Each case casts obj to the exact type its doInBackground case returned, so changing a return
     * type in one method requires the same change in the other.
     */
    @Override // androidx.camera.core.impl.BaseTask
    public final void onPostExecute(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 receives the HTML string built in doInBackground and loads it with target
                // as the base URL. A finishing activity or a missing webView drops the page.
                String str = (String) obj;
                BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) this.owner;
                if (baseWebViewActivity.isFinishing()) {
                    return;
                }
                WebView webView = baseWebViewActivity.webView;
                if (webView != null) {
                    webView.loadDataWithBaseURL((String) this.target, str, "text/html", "utf-8", null);
                    return;
                }
                return;
            case 1:
                String str2 = (String) obj;
                BaseWebDialog baseWebDialog = (BaseWebDialog) this.owner;
                // The result of getClass() is ignored, so the call only throws
                // NullPointerException early when owner is null.
                baseWebDialog.getClass();
                // The page is loaded only while the dialog is still usable and its webView exists.
                if (TravelUtils.isFragmentUnavailable(baseWebDialog) || baseWebDialog.webView == null) {
                    return;
                }
                baseWebDialog.webView.loadDataWithBaseURL((String) this.target, str2, "text/html", "utf-8", null);
                return;
            case 2:
                Spanned spanned = (Spanned) obj;
                GuideAboutYourTripActivity guideAboutYourTripActivity = (GuideAboutYourTripActivity) this.owner;
                // An empty result leaves the description hidden, because onPreExecute hid it for
                // this kind before the work ran.
                if (TravelUtils.isActivityDestroyed(guideAboutYourTripActivity) || AppUtils.isEmptySequence(spanned)) {
                    return;
                }
                TextView textView = guideAboutYourTripActivity.findViewById(R.id.descriptionTV);
                textView.setVisibility(0);
                textView.setText(spanned);
                // LinkMovementMethod makes link spans in the HTML text respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            case 3:
                HttpResult httpResult = (HttpResult) obj;
                // A null result from kind 3 is ignored. doInBackground always returns a non-null
                // HttpResult, so this guard only matters for other callers.
                if (httpResult != null) {
                    androidx.recyclerview.widget.SplashTimer splashHandler = (androidx.recyclerview.widget.SplashTimer) this.owner;
                    // 250 calls leaveAfterMinimumTime() on the owner. 251 opens a landing dialog whose content is the
                    // body's string form, so the body must be non-null then. Any other status acts
                    // only on an Intent body. With a null owner, both status branches are skipped.
                    if (splashHandler == null || !HttpResult.hasStatusCode(250, httpResult)) {
                        if (splashHandler == null || !HttpResult.hasStatusCode(251, httpResult)) {
                            Object obj2 = httpResult.body;
                            if (obj2 instanceof Intent) {
                                Intent intent = (Intent) obj2;
                                FragmentActivity fragmentActivity = (FragmentActivity) this.target;
                                if (TravelUtils.isActivityDestroyed(fragmentActivity)) {
                                    return;
                                }
                                // The Intent built in doInBackground is started from target, with
                                // clear-top behaviour chosen by launchActivityClearTop and its
                                // true flag.
                                NavigationHelper.launchActivityClearTop(fragmentActivity, intent, true);
                                return;
                            }
                            return;
                        }
                        // The body is turned into the dialog's content string, so a 251 result
                        // with a null body throws NullPointerException here.
                        String obj3 = httpResult.body.toString();
                        SplashScreenFragment splashScreenFragment = (SplashScreenFragment) splashHandler.c;
                        splashScreenFragment.getClass();
                        WebViewLandingDialog webViewLandingDialog = new WebViewLandingDialog();
                        webViewLandingDialog.setArguments(WebViewDialogFragment.createArguments(-1, obj3, true, null, null, false, -18, null, false, -1, false, false, null, true, false));
                        // The landing dialog is shown through the splash fragment instead of
                        // navigating to an Intent.
                        splashScreenFragment.showFragment(webViewLandingDialog);
                        return;
                    }
                    splashHandler.leaveAfterMinimumTime();
                    return;
                }
                return;
            case 4:
                ((ThreadViewModel) this.owner).setValue((TimeRange) obj);
                return;
            case 5:
                Spanned spanned2 = (Spanned) obj;
                // This drops a result that arrives after the holder has moved to another item. For
                // example, a task started for item 7 is ignored once pendingIndex is 9. A null
                // Spanned also leaves the text hidden.
                if (spanned2 == null || ((VisitItem) this.source).itemId != ((ClickableItemViewHolder) this.owner).pendingIndex) {
                    return;
                }
                TextView textView2 = ((ClickableItemViewHolder) this.owner).descriptionHolder.descriptionText;
                textView2.setVisibility(0);
                textView2.setText(spanned2);
                textView2.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            case 6:
                Spanned spanned3 = (Spanned) obj;
                // This is the same stale check as kind 5, but against selectedIndex on the tagged
                // holder.
                if (spanned3 == null || ((VisitItem) this.source).itemId != ((TaggedItemViewHolder) this.owner).selectedIndex) {
                    return;
                }
                TextView textView3 = ((TaggedItemViewHolder) this.owner).descriptionHolder.descriptionText;
                textView3.setVisibility(0);
                textView3.setText(spanned3);
                textView3.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            case 7:
                ((StateViewModel) this.owner).setValue((SyncState) obj);
                return;
            case 8:
                String str3 = (String) obj;
                LabelHolder labelHolder = (LabelHolder) this.owner;
                // The open or closed label is written only if the holder still points at the same
                // POI, matched by poiId2, so a recycled holder keeps its newer text.
                if (labelHolder.index == ((Poi) this.source).poiId2) {
                    labelHolder.label.setText(str3);
                    return;
                }
                return;
            case 9:
                ((JournalCallback) this.owner).onComplete();
                return;
            case 10:
                MapArgs mapArgs = (MapArgs) obj;
                BaseMapFragment baseMapFragment = (BaseMapFragment) this.owner;
                baseMapFragment.getClass();
                if (TravelUtils.isFragmentUnavailable(baseMapFragment)) {
                    return;
                }
                // The map view obtained in the background is handed to the fragment only while it
                // is still usable, together with the fragment that produced it.
                baseMapFragment.attachMapView(mapArgs, (BaseMapFragment) this.source);
                return;
            case 11:
                Boolean bool = (Boolean) obj;
                // A null flag or an unusable fragment leaves the view as it is. TRUE sets
                // View.GONE, while FALSE sets View.VISIBLE and wires owner as the click handler.
                if (TravelUtils.isFragmentUnavailable((BaseScreenFragment) this.source) || bool == null) {
                    return;
                }
                if (bool.booleanValue()) {
                    ((View) this.target).setVisibility(8);
                    return;
                }
                View view = (View) this.target;
                view.setVisibility(0);
                view.setOnClickListener((View.OnClickListener) this.owner);
                return;
            case 12:
                ArrayList arrayList = (ArrayList) obj;
                ((ApplicationViewModel) this.owner).setValue(arrayList);
                return;
            case 13:
                Spanned spanned4 = (Spanned) obj;
                TransportDetailFragment transportDetailFragment = (TransportDetailFragment) this.owner;
                transportDetailFragment.getClass();
                if (TravelUtils.isFragmentUnavailable(transportDetailFragment) || AppUtils.isEmptySequence(spanned4)) {
                    return;
                }
                View view2 = transportDetailFragment.getView();
                if (view2 == null) {
                    return;
                }
                // The comments container is optional in the layout, but commentsTV is expected to
                // exist, or setVisibility throws.
                View findViewById = view2.findViewById(R.id.comments_ll);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                }
                TextView textView4 = view2.findViewById(R.id.commentsTV);
                textView4.setVisibility(0);
                textView4.setText(spanned4);
                textView4.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            case 14:
                Boolean[] boolArr = (Boolean[]) obj;
                FlightDetailFragment flightDetailFragment = (FlightDetailFragment) this.owner;
                flightDetailFragment.getClass();
                if (TravelUtils.isFragmentUnavailable(flightDetailFragment) || boolArr == null) {
                    return;
                }
                // Index 0 is the departure flag and index 1 the arrival flag. doInBackground always returns
                // both, each false when its code is blank.
                flightDetailFragment.depAirportGuideLayout.setVisibility(boolArr[0].booleanValue() ? 0 : 8);
                flightDetailFragment.arrAirportGuideLayout.setVisibility(!boolArr[1].booleanValue() ? 8 : 0);
                return;
            case 15:
                String str4 = (String) obj;
                PrivateFlightDialog privateFlightDialog = (PrivateFlightDialog) this.owner;
                privateFlightDialog.getClass();
                if (TravelUtils.isFragmentUnavailable(privateFlightDialog)) {
                    return;
                }
                // Tag labels are rendered into the tagFL FlexboxLayout found inside target, so
                // target must be a View containing that id.
                com.bumptech.glide.e_2.showTagLabels((FlexboxLayout) ((View) this.target).findViewById(R.id.tagFL), str4, false);
                return;
            case 16:
                Boolean bool2 = (Boolean) obj;
                // Only an explicit TRUE shows the view. Null or FALSE leaves it in its current
                // state.
                if (bool2 == null || !bool2.booleanValue()) {
                    return;
                }
                View view3 = (View) this.source;
                if (view3 == null) {
                    return;
                }
                view3.setVisibility(0);
                // The listener receives this task and the code 26. A null source view is skipped.
                view3.setOnClickListener(new app.agenda.ActionClickListener(this, 26));
                return;
            case 17:
                ArrayList arrayList2 = (ArrayList) obj;
                // Nothing is inflated when the fragment is gone or the filter list is empty. Rows
                // are appended to whatever the group already holds.
                if (TravelUtils.isFragmentUnavailable((BaseMapFragment) this.target) || AppUtils.isEmptyList(arrayList2)) {
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) this.source;
                Context context = viewGroup.getContext();
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    ScoreFilter scoreFilter = (ScoreFilter) it2.next();
                    // Inflating with a null parent means the row's root layout parameters are not
                    // taken from the group.
                    View inflate = LayoutInflater.from(context).inflate(R.layout.map_view_google_travel_safety_filter_row, (ViewGroup) null);
                    CardView cardView = inflate.findViewById(R.id.parentCardView);
                    // The card carries its ScoreFilter as a tag, and the click listener gets the
                    // same filter, the group and the owner dispatcher.
                    cardView.setTag(scoreFilter);
                    // The category label comes from getSafetyCategoryName, with "" passed to
                    // stringOrDefault as the fallback.
                    TripUtils2.bindCategoryCell(scoreFilter, scoreFilter.selected, AppUtils.stringOrDefault(AppHelpers.getSafetyCategoryName(scoreFilter.categoryId, context), ""), (TextView) inflate.findViewById(R.id.contentTV), cardView, context);
                    cardView.setOnClickListener(new ActionClickListener(viewGroup, scoreFilter, (ActionDispatcher) this.owner, 0));
                    viewGroup.addView(inflate);
                }
                return;
            case 18:
                ((TripInfoViewModel) this.owner).setValue((ArrayList) obj);
                return;
            case 19:
                String[] strArr = (String[]) obj;
                // No work is enqueued when every request id is blank.
                if (AppUtils.isAllBlank(strArr)) {
                    return;
                }
                // The intent's MODE extra, -1 when absent, is forwarded unchanged to the worker
                // next to the request ids.
                int intExtra = ((Intent) this.source).getIntExtra("MODE", -1);
                NetworkType networkType = NetworkType.NOT_REQUIRED;
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                HashMap hashMap = new HashMap();
                // The worker reads its input under the keys geofenceRequestIdList and MODE, so
                // these keys must match the worker.
                hashMap.put("geofenceRequestIdList", strArr);
                hashMap.put("MODE", Integer.valueOf(intExtra));
                // The request is tagged with the name getWorkName builds for
                // GeofenceNotificationWorker.
                OneTimeWorkRequest.Builder oneTimeWorkRequestBuilder = new OneTimeWorkRequest.Builder(GeofenceNotificationWorker.class).addTag(BaseWorker.getWorkName(5712215, GeofenceNotificationWorker.class));
                Data data = new Data(hashMap);
                Data.toByteArrayInternalV1(data);
                oneTimeWorkRequestBuilder.setInputData(data);
                int i3 = Build.VERSION.SDK_INT;
                // The constraints use NetworkType.NOT_REQUIRED, every boolean requirement false
                // and an empty trigger set built from the empty LinkedHashSet, so the work can run
                // without a network.
                Constraints constraints = new Constraints(networkType, false, false, false, false, -1L, -1L, CollectionsKt.toSet(linkedHashSet));
                oneTimeWorkRequestBuilder.setConstraints(constraints);
                OneTimeWorkRequest workRequest = oneTimeWorkRequestBuilder.build();
                Context context2 = (Context) this.target;
                // ExistingWorkPolicy.REPLACE cancels any pending work under the same unique name,
                // so only the latest geofence batch is delivered.
                WorkManagerHelper.getInstance(context2).enqueueUniqueWork(BaseWorker.getUniqueName(context2, GeofenceNotificationWorker.class, " "), ExistingWorkPolicy.REPLACE, workRequest);
                return;
            default:
                // Default kinds put the sort key name into the owner TextView while the target
                // activity is alive. A null TextView is skipped.
                String str5 = (String) obj;
                if (TravelUtils.isActivityDestroyed((FragmentActivity) this.target)) {
                    return;
                }
                TextView textView5 = (TextView) this.owner;
                if (textView5 != null) {
                    textView5.setText(str5);
                    // requestLayout and invalidate follow setText so the view is measured and
                    // drawn again with the new text.
                    textView5.requestLayout();
                    textView5.invalidate();
                    return;
                }
                return;
        }
    }

    /**
     * Runs before doInBackground. For kinds 2, 5, 6 and 13 it hides the text that onPostExecute
     * will later fill, so an empty or stale result leaves it hidden. Other kinds do nothing here.
     */
    @Override // androidx.camera.core.impl.BaseTask
    public void onPreExecute() {
        View view;
        int i = this.kind;
        if (i == 2) {
            ((GuideAboutYourTripActivity) this.owner).findViewById(R.id.descriptionTV).setVisibility(8);
            return;
        }
        if (i == 5) {
            ((ClickableItemViewHolder) this.owner).descriptionHolder.descriptionText.setVisibility(8);
            return;
        }
        if (i == 6) {
            ((TaggedItemViewHolder) this.owner).descriptionHolder.descriptionText.setVisibility(8);
            return;
        }
        // getView() is null when the fragment has no view yet, in which case nothing is hidden.
        if (i == 13 && (view = ((TransportDetailFragment) this.owner).getView()) != null) {
            view.findViewById(R.id.commentsTV).setVisibility(8);
        }
    }

    /**
     * Each case returns the value its onPostExecute case casts, and several return null to mean
     * nothing to show.
     */
    @Override // androidx.camera.core.impl.BaseTask
    public final Object doInBackground() {
        switch (this.kind) {
            case 0:
                BaseWebViewActivity baseWebViewActivity = (BaseWebViewActivity) this.owner;
                Context applicationContext = baseWebViewActivity.getApplicationContext();
                // The show_best_app_new extra defaults to true when absent and is passed to
                // buildHtmlPage with the source string.
                boolean booleanExtra = baseWebViewActivity.getIntent().getBooleanExtra("show_best_app_new", true);
                return AppHelpers.buildHtmlPage(applicationContext, (String) this.source, booleanExtra, true);
            case 1:
                BaseWebDialog baseWebDialog = (BaseWebDialog) this.owner;
                Context context = baseWebDialog.getContext();
                BaseBundle arguments = baseWebDialog.getArguments();
                // A dialog without arguments uses true for show_best_app_new.
                boolean z2 = arguments != null ? arguments.getBoolean("show_best_app_new", true) : true;
                return AppHelpers.buildHtmlPage(context, (String) this.source, z2, true);
            case 2:
                String str6 = (String) this.source;
                if (!AppUtils.isBlank(str6)) {
                    Resources resources = ((GuideAboutYourTripActivity) this.owner).getResources();
                    // Plain text is turned into HTML, cleaned with fixHtml and trimmed. If the
                    // result is blank at either check, null is returned.
                    String trim = AppUtils.fixHtml(TextFormatUtils.toHtmlText(str6)).trim();
                    if (!AppUtils.isBlank(trim)) {
                        // target is passed to htmlToSpannedClean as a RetryAction, so callers of
                        // kind 2 must supply one.
                        return AppUtils.htmlToSpannedClean(trim, (RetryAction) this.target, resources);
                    }
                }
                return null;
            case 3:
                HttpResult httpResult = new HttpResult();
                Context context2 = (Context) this.source;
                // Not logged in gives status 250 and no body, which onPostExecute hands to the owner's leaveAfterMinimumTime(). A
                // logged-in user with a missing, anonymous or blank-uid Firebase user triggers
                // requestAsync, but navigation below still runs.
                if (SessionStore.isLoggedIn(context2)) {
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentUser == null || currentUser.isAnonymous() || AppUtils.isBlank(currentUser.getUid())) {
                        TravelApi.requestAsync(new DelegatingHandler((Object) this, 25), context2);
                    }
                    TravelDatabase travelDatabase = TravelDatabase.getInstance(context2);
                    // A main voyage id above 0 counts as having a main voyage.
                    boolean hasMainVoyage = TripQueries.getMainVoyageId(travelDatabase) > 0;
                    FragmentActivity fragmentActivity = (FragmentActivity) this.target;
                    Intent intent;
                    // With no main voyage and a connection, TripActivity opens with FORCE_DL
                    // false. Offline, or with a main voyage, the route depends on the recent-trip
                    // check below.
                    if (!hasMainVoyage && app.util3.AppUtils.hasInternetConnection(context2)) {
                        intent = new Intent(fragmentActivity, (Class<?>) TripActivity.class);
                        intent.putExtra("FORCE_DL", false);
                    } else {
                        // Whether the stored trip ended within the last 15 days.
                        boolean pastTrip = false;
                        try {
                            boolean foundPastTrip = false;
                            // The cursor is closed by try-with-resources. Any exception keeps
                            // pastTrip false, which routes to TripEntryActivity.
                            try (Cursor cursor = TripQueries.queryPast15DaysTrip(travelDatabase)) {
                                // A past trip needs a first row whose ZIS_PAST_15DAYS_TRIP column
                                // equals exactly 1. No row counts as false.
                                foundPastTrip = cursor != null && cursor.moveToFirst()
                                        && TravelDataHelper.getIntColumn("ZIS_PAST_15DAYS_TRIP", cursor) == 1;
                            }
                            pastTrip = foundPastTrip;
                        } catch (Exception unused) {
                        }
                        if (pastTrip) {
                            // The last selected travel tab is set to -1 before TripActivity opens.
                            UserPrefs.getInstance(context2).putInt(-1, "LAST_TRAVEL_TAB_SELECTION");
                            intent = new Intent(fragmentActivity, (Class<?>) TripActivity.class);
                            intent.putExtra("FORCE_DL", false);
                        } else {
                            intent = new Intent(fragmentActivity, (Class<?>) TripEntryActivity.class);
                        }
                    }
                    // For example, a logged-in user who is offline with no recent trip gets
                    // TripEntryActivity as the body and status 200. onPostExecute then launches
                    // it, because 200 is neither 250 nor 251.
                    httpResult.body = intent;
                    httpResult.statusCode = 200;
                } else {
                    httpResult.statusCode = 250;
                }
                return httpResult;
            case 4:
                TravelDatabase travelDatabase2 = TravelDatabase.getInstance((Application) this.target);
                // Index 0 is used as the trip start and index 1 as the trip end. Without a main
                // trip, createdTime and updatedTime stay unset in both branches.
                LocalDateTime[] mainTripTimes = TripQueries.getMainTripTimes(travelDatabase2);
                String str7 = (String) this.source;
                TimeRange timeRange2;
                if (!AppUtils.isBlank(str7)) {
                    // The JSON branch takes the departure and arrival strings and passes each
                    // through parseUtcDateTime.
                    JSONObject jsonObject = AppUtils.parseJsonOrEmpty(str7);
                    timeRange2 = new TimeRange();
                    timeRange2.startTime = com.bumptech.glide.d_2.parseUtcDateTime(jsonObject.optString("departure"));
                    timeRange2.endTime = com.bumptech.glide.d_2.parseUtcDateTime(jsonObject.optString("arrival"));
                    if (mainTripTimes != null) {
                        // createdTime is the start of the day of the later of now and the trip
                        // start when now lies in the trip, otherwise the trip start day. For a
                        // trip from the 10th to the 20th, now on the 15th gives the 15th at 00:00,
                        // and now on the 25th gives the 10th.
                        if (app.util3.AppUtils.isInInclusiveRange(app.util3.AppUtils.nowUtcLocalDateTime(), mainTripTimes[0], mainTripTimes[1])) {
                            timeRange2.createdTime = app.util3.AppUtils.toOffsetDateTime2(app.util3.AppUtils.truncateToDay(app.util3.AppUtils.maxDateTime(app.util3.AppUtils.nowUtcLocalDateTime(), mainTripTimes[0])), null);
                        } else {
                            timeRange2.createdTime = app.util3.AppUtils.toOffsetDateTime2(app.util3.AppUtils.truncateToDay(mainTripTimes[0]), null);
                        }
                        // updatedTime is always the start of the trip's last day.
                        timeRange2.updatedTime = app.util3.AppUtils.toOffsetDateTime2(app.util3.AppUtils.truncateToDay(mainTripTimes[1]), null);
                    }
                } else {
                    LocalDateTime currentTime = app.util3.AppUtils.nowUtcLocalDateTime();
                    // The reference day is now when there is no main trip, the later of now and
                    // the trip start when now lies in the trip, and the trip start otherwise.
                    LocalDateTime referenceTime = mainTripTimes != null
                            ? app.util3.AppUtils.isInInclusiveRange(app.util3.AppUtils.nowUtcLocalDateTime(), mainTripTimes[0], mainTripTimes[1])
                                    ? app.util3.AppUtils.maxDateTime(app.util3.AppUtils.nowUtcLocalDateTime(), mainTripTimes[0])
                                    : mainTripTimes[0]
                            : currentTime;
                    timeRange2 = new TimeRange();
                    // Default slot: 12:00 to 13:00 on the reference day.
                    LocalDateTime defaultStart = referenceTime.withHour(12).withMinute(0).withSecond(0).withSecond(0).withNano(0);
                    timeRange2.startTime = app.util3.AppUtils.toOffsetDateTime2(defaultStart, null);
                    // The end copies the start day and sets the hour to 13, making a one-hour
                    // slot.
                    LocalDateTime defaultEnd = defaultStart.withHour(13).withMinute(0).withSecond(0).withSecond(0).withNano(0);
                    timeRange2.endTime = app.util3.AppUtils.toOffsetDateTime2(defaultEnd, null);
                    if (mainTripTimes != null) {
                        // createdTime here is the start of the reference day, taken from the end
                        // of the default slot.
                        timeRange2.createdTime = app.util3.AppUtils.toOffsetDateTime2(app.util3.AppUtils.truncateToDay(defaultEnd), null);
                        timeRange2.updatedTime = app.util3.AppUtils.toOffsetDateTime2(app.util3.AppUtils.truncateToDay(mainTripTimes[1]), null);
                    }
                }
                return timeRange2;
            case 5:
                VisitItem visitItem = (VisitItem) this.source;
                // The text is chosen between audioGuide and description by stringOrDefault. Blank
                // text returns null, so the description stays hidden.
                String stringOrDefault = AppUtils.stringOrDefault(visitItem.audioGuide, visitItem.description);
                if (AppUtils.isBlank(stringOrDefault)) {
                    return null;
                }
                // Resources come from the holder's own text view, so no activity reference is
                // needed.
                Resources resources2 = ((ClickableItemViewHolder) this.owner).descriptionHolder.descriptionText.getResources();
                // target is passed as a TaggedDispatcher for the link handling inside
                // htmlToSpannedClean.
                return AppUtils.htmlToSpannedClean(stringOrDefault, (TaggedDispatcher) this.target, resources2);
            case 6:
                VisitItem visitItem2 = (VisitItem) this.source;
                String stringOrDefault2 = AppUtils.stringOrDefault(visitItem2.audioGuide, visitItem2.description);
                if (AppUtils.isBlank(stringOrDefault2)) {
                    return null;
                }
                Resources resources3 = ((TaggedItemViewHolder) this.owner).descriptionHolder.descriptionText.getResources();
                return AppUtils.htmlToSpannedClean(stringOrDefault2, (TaggedDispatcher) this.target, resources3);
            case 7:
                Trip trip = (Trip) this.source;
                boolean hasGenius = true;
                // The day shown is startDate plus currentDayNumber minus 1 days, so day 3 of a
                // trip starting on the 1st gives the 3rd, converted to epoch seconds for the role
                // query.
                long epochSeconds = app.util3.AppUtils.toEpochSeconds(trip.startDate.plusDays(trip.currentDayNumber - 1));
                Application application = (Application) this.target;
                TravelDatabase travelDatabase3 = TravelDatabase.getInstance(application);
                TripPeriod tripPeriod = new TripPeriod();
                boolean geniusAvailable = false;
                // Both flags start false and stay false if the query fails or returns no row.
                tripPeriod.allDay = false;
                tripPeriod.confirmed = false;
                try {
                    Cursor queryDestinationGuides = com.bumptech.glide.e_2.queryMainTripRoleForDay(epochSeconds, travelDatabase3);
                    if (queryDestinationGuides != null) {
                        try {
                            if (queryDestinationGuides.moveToFirst()) {
                                long longColumn = TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZSTARTDATE", queryDestinationGuides);
                                long longColumn2 = TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZENDDATE", queryDestinationGuides);
                                // Role dates of 1 or below are treated as unset, so startTime and
                                // endTime stay null.
                                if (longColumn > 1 && longColumn2 > 1) {
                                    tripPeriod.startTime = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(longColumn);
                                    tripPeriod.endTime = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(longColumn2);
                                }
                                int intColumn = TravelDataHelper.getIntColumn("ZVOYAGE_ZTRAVELTYPE", queryDestinationGuides);
                                // A travel type of -1 is stored as 1.
                                if (intColumn == -1) {
                                    intColumn = 1;
                                }
                                tripPeriod.sortOrder = intColumn;
                                tripPeriod.items = com.bumptech.glide.e_2.parseGuideList(AppUtils.stringOrDefault(TravelDataHelper.getColumnText("GUIDE_LIST", queryDestinationGuides), ""));
                                // allDay is true only when more than one guide item was parsed.
                                tripPeriod.allDay = tripPeriod.items.size() > 1;
                                String decryptColumn = TravelDataHelper.decryptColumn("ZZVOYAGEJSON", queryDestinationGuides, travelDatabase3.context);
                                if (!AppUtils.isBlank(decryptColumn)) {
                                    // Editing is allowed only when the decrypted voyage JSON
                                    // permits it and the trip role's name is not locked.
                                    tripPeriod.confirmed = new JSONObject(decryptColumn).optBoolean("user_can_edit_destination_itinerary")
                                            && !TripRole.isLocked(TripRole.getRoleById(TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZTRIPROLEID", queryDestinationGuides)).getName());
                                }
                            }
                        } catch (Throwable th4) {
                            // The cursor is closed before rethrowing, and the outer catch then
                            // swallows the error, keeping the defaults set above.
                            try {
                                queryDestinationGuides.close();
                            } catch (Throwable th5) {
                                th4.addSuppressed(th5);
                            }
                            throw th4;
                        }
                    }
                    if (queryDestinationGuides != null) {
                        queryDestinationGuides.close();
                    }
                } catch (Exception unused2) {
                }
                SyncState syncState = new SyncState(tripPeriod);
                // The trip id and hasVisitOnly are copied so the view model can tell which trip
                // this state belongs to.
                syncState.count = trip.id;
                syncState.loaded = trip.hasVisitOnly;
                // The genius lookup runs only when guide items exist. Otherwise source.hidden is
                // never set here.
                if (!AppUtils.isEmptyList(tripPeriod.items)) {
                    ArrayList arrayList = new ArrayList();
                    Iterator it3 = tripPeriod.items.iterator();
                    while (it3.hasNext()) {
                        arrayList.add(((GuideItem) it3.next()).guideSku);
                    }
                    // The guide SKUs are joined into a quoted list that goes into the SQL IN
                    // clause below.
                    String joinQuoted = AppUtils.joinQuoted(arrayList);
                    BaseDao dbHelper = TravelDatabase.getInstance(application);
                    try {
                        // A row qualifies only for a guide flagged ZHASGENIUS whose category is in
                        // genius and whose city has at least one active, non-hidden POI in that
                        // category.
                        String concat = " SELECT zguide.zidmtrip  FROM zguide  LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF = zguide.ZSUBJECTCONF  LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZSUBJECTCONFCATEGORYITEM.zcategory  left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  WHERE  zguide.ZHASGENIUS = 1  and zguide.zsku  in ("
                                + joinQuoted
                                + ")  and ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1  AND ( select ZPOI.Z_PK FROM ZPOI WHERE zpoi.zcity=city.zidmtrip AND ZPOI.ZCATEGORY =ZCATEGORY.ZIDMTRIP AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN  = 0 LIMIT 1) >0 ";
                        Cursor rawQuery2 = dbHelper.rawQuery2(concat + " limit 1", null);
                        if (rawQuery2 != null) {
                            try {
                                // Genius counts as available only if the first row's first column
                                // is above 0. A missing row or a null cursor gives false.
                                if (!rawQuery2.moveToFirst() || rawQuery2.getInt(0) <= 0) {
                                    hasGenius = false;
                                }
                            } catch (Throwable th6) {
                                try {
                                    rawQuery2.close();
                                } catch (Throwable th7) {
                                    th6.addSuppressed(th7);
                                }
                                throw th6;
                            }
                        } else {
                            hasGenius = false;
                        }
                        if (rawQuery2 != null) {
                            rawQuery2.close();
                        }
                        // geniusAvailable changes only after the query finishes, so any exception
                        // leaves it false.
                        geniusAvailable = hasGenius;
                    } catch (Throwable unused3) {
                    }
                    // hidden is set to true when genius content was found, as computed above.
                    syncState.source.hidden = geniusAvailable;
                }
                return syncState;
            case 8:
                StringBuilder sb2 = new StringBuilder();
                // Opening hours are checked against the device's current offset time.
                OffsetDateTime now = OffsetDateTime.now();
                Context context3 = (Context) this.target;
                TravelDatabase travelDatabase4 = TravelDatabase.getInstance(context3);
                Poi poi = (Poi) this.source;
                // The first line is the Open or Close string followed by a newline.
                if (poi.isAvailableOn(now, travelDatabase4)) {
                    sb2.append(context3.getString(R.string.Open));
                    sb2.append("\n");
                } else {
                    sb2.append(context3.getString(R.string.Close));
                    sb2.append("\n");
                }
                String str8 = poi.address;
                // With a null address the result is only the status line, ending in its newline.
                if (str8 != null) {
                    sb2.append(context3.getString(R.string.STRING_away, str8));
                }
                return sb2.toString();
            case 9:
                TravelDatabase travelDatabase5 = TravelDatabase.getInstance((Context) this.target);
                String str9 = (String) this.source;
                // Local content is deleted first, so the later steps depend only on the share id
                // lookup.
                RalmeNia.deleteLocalContent(str9, travelDatabase5);
                int shareId = -1;
                try {
                    int foundShareId = -1;
                    // The local id is bound as a parameter. No row, or a query error, leaves
                    // shareId at -1.
                    try (Cursor journalCursor = travelDatabase5.rawQuery2("select  ZIDSHARE  from ZJOURNAL  where  zjournal.zidlocal = ?  limit 1 ", new String[]{str9})) {
                        if (journalCursor != null && journalCursor.moveToFirst()) {
                            foundShareId = journalCursor.getInt(0);
                        }
                    }
                    shareId = foundShareId;
                } catch (Throwable unused4) {
                }
                // A shared journal is deleted on the server only when online. Success or 404 then
                // removes the local share rows, while offline nothing further happens.
                if (shareId > 0) {
                    if (app.util3.AppUtils.hasInternetConnection(travelDatabase5.context)) {
                        HttpResult deleteJournal = TravelApi.deleteJournal(shareId, travelDatabase5.context);
                        if (deleteJournal != null && (deleteJournal.isSuccessStatus() || deleteJournal.matchesStatus(404))) {
                            RalmeNia.deleteByShareId(shareId, travelDatabase5);
                        }
                    }
                } else {
                    // A journal that was never shared goes through runUpdate on ZJOURNAL, matched
                    // by its local id.
                    travelDatabase5.runUpdate("ZJOURNAL", " ZIDLOCAL=?", new String[]{str9});
                }
                // TRUE is returned on every path. onPostExecute for this kind ignores the value and only
                // calls onComplete.
                return Boolean.TRUE;
            case 10:
                // source supplies the map view for the target View, and onPostExecute gives it
                // back to owner.
                return (MapArgs) ((BaseMapFragment) this.source).obtainMapView((View) this.target);
            case 11:
                BaseScreenFragment baseScreenFragment = (BaseScreenFragment) this.source;
                TravelDatabase travelDatabase6 = TravelDatabase.getInstance(baseScreenFragment.getContext());
                Boolean screenResult;
                // Without an active screen item, the fragment state is reset and TRUE is returned,
                // which hides the target view in onPostExecute.
                if (!SubjectItem2.hasActiveScreenItem(travelDatabase6)) {
                    baseScreenFragment.resetState();
                    screenResult = Boolean.TRUE;
                } else {
                    // With an active screen item, the stored setting decides, so TRUE hides the
                    // view and FALSE shows it.
                    screenResult = AppSettings.toBoolean(AppSettings.getSetting(travelDatabase6));
                }
                return screenResult;
            case 12:
                ApplicationViewModel applicationViewModel = (ApplicationViewModel) this.owner;
                OffsetDateTime offsetDateTime = (OffsetDateTime) this.source;
                OffsetDateTime offsetDateTime2 = (OffsetDateTime) this.target;
                ArrayList arrayList2 = new ArrayList();
                Context context6 = applicationViewModel.application;
                TravelDatabase travelDatabase7 = TravelDatabase.getInstance(context6);
                try {
                    // The query picks the earliest created trip that has dates, is not a template,
                    // has a visit and belongs to the selected guide, together with its first
                    // non-accommodation picture.
                    String tripQuery = "SELECT ZTRIP.z_pk AS _id, ZTRIP.ZNAME, ztrip.z_pk,(SELECT " + BaseDao.pictureImageSelect()
                            + " AS ZA_ZPICTURE FROM zvisit LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN = 0 AND ZPOI.zidmtrip=ZVISIT.ZPOI  AND ZPOI.zidshare=ZVISIT.zpoiidshare  AND ZPOI.zidlocal=ZVISIT.zpoiidlocal  left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  WHERE  ZVISIT.ztrip=ztrip.z_pk AND zperiodtype.ZISACCOMMODATION = 0 AND ifnull( ZA_ZPICTURE ,'')!='' order by zvisit.ZDAYNUMBER,zvisit.ZORDERINPERIOD LIMIT 1 ) AS DEFAULTPICTURE, (select zvisit.z_pk FROM zvisit WHERE  zvisit.ztrip=ztrip.z_pk LIMIT 1) AS has_visit ,(SELECT zpicture.zidmtrip FROM zvisit LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN = 0 AND ZPOI.zidmtrip=ZVISIT.ZPOI  AND ZPOI.zidshare=ZVISIT.zpoiidshare  AND ZPOI.zidlocal=ZVISIT.zpoiidlocal  left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  LEFT JOIN zperiodtype ON zvisit.zperiodtype=zperiodtype.zidmtrip LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip WHERE  ZVISIT.ztrip=ztrip.z_pk AND zguide.ZPERIODTYPECONF=ZPERIODTYPECONFITEM.ZPERIODTYPECONF AND zperiodtype.ZISACCOMMODATION = 0 AND ifnull( "
                            + BaseDao.pictureImageSelect()
                            + " ,'')!='' order by zvisit.ZDAYNUMBER asc,zvisit.ZORDERINPERIOD asc ,ZPERIODTYPECONFITEM.zposition asc LIMIT 1) AS DEFAULTIDMTRIP FROM ZTRIP left join zguide ON zguide.zisselected=1  WHERE  ztrip.zguide=zguide.zidmtrip  AND ZTRIP.ZENDDATE>0 AND ztrip.ZSTARTDATE>0 AND ZTRIP.ZISTEMPLATE = 0  AND has_visit>0 order by ztrip.ZCREATEDAT asc LIMIT 1";
                    Trip mainTrip = null;
                    try (Cursor rawQuery = travelDatabase7.rawQuery2(tripQuery, null)) {
                        TripSummary tripSummary = new TripSummary();
                        tripSummary.name = context6.getString(R.string.Your_Itinerary);
                        // moveToNext on a new cursor moves to the first row. A main trip is used
                        // only if refreshMainTrip reports dates.
                        boolean z4 = rawQuery != null && rawQuery.moveToNext();
                        if (z4) {
                            mainTrip = Trip.refreshMainTrip(false, TravelDatabase.getInstance(context6));
                            z4 = mainTrip.hasDates();
                        }
                        // The Your_Itinerary header, with state 0 and rowId 0, is added first
                        // whenever the query runs.
                        tripSummary.state = 0;
                        tripSummary.rowId = 0;
                        arrayList2.add(tripSummary);
                        if (!z4) {
                            // Without a dated main trip, a -1001 row carrying the source and
                            // target dates follows the header.
                            TripSummary tripSummary2 = new TripSummary();
                            tripSummary2.rowId = -1001;
                            tripSummary2.state = -1001;
                            tripSummary2.startDate = offsetDateTime;
                            tripSummary2.endDate = offsetDateTime2;
                            arrayList2.add(tripSummary2);
                        }
                        if (z4 && applicationViewModel.running) {
                            TripSummary tripSummary3 = new TripSummary();
                            // A -442 row for the main trip is added only while the view model is
                            // still running.
                            tripSummary3.state = -442;
                            // Columns are read by position (0 _id, 1 ZNAME, 3 DEFAULTPICTURE, 5
                            // DEFAULTIDMTRIP), so the SELECT list order must stay as written.
                            tripSummary3.name = AppUtils.stringOrDefault(rawQuery.getString(1), "");
                            tripSummary3.rowId = rawQuery.getInt(0);
                            tripSummary3.picture = rawQuery.getString(3);
                            tripSummary3.defaultTripId = rawQuery.getInt(5);
                            OffsetDateTime offsetDateTime3 = mainTrip.startDate;
                            OffsetDateTime offsetDateTime4 = mainTrip.endDate;
                            if (offsetDateTime3 != null && offsetDateTime4 != null) {
                                // The subtitle is set only when the main trip has both dates.
                                tripSummary3.subtitle = util.AppUtils.formatDateTime(offsetDateTime3, offsetDateTime4, false, context6);
                            }
                            arrayList2.add(tripSummary3);
                        }
                    }
                } catch (Exception unused7) {
                }
                if (applicationViewModel.running) {
                    try {
                        Cursor queryTripList = app.util3.AppUtils.queryTripList(travelDatabase7);
                        if (queryTripList != null) {
                            try {
                                // The Suggested_Itineraries header appears only when the cursor
                                // has rows. For example, with no main trip and three suggestions
                                // the list holds 6 rows: the header, the -1001 row, the second
                                // header and three suggestions.
                                if (queryTripList.getCount() > 0 && applicationViewModel.running) {
                                    TripSummary tripSummary4 = new TripSummary();
                                    tripSummary4.name = context6.getString(R.string.Suggested_Itineraries);
                                    tripSummary4.rowId = 0;
                                    tripSummary4.state = 0;
                                    arrayList2.add(tripSummary4);
                                    // running is checked again on every row, so a view model that
                                    // goes inactive mid-load stops adding suggestions.
                                    while (queryTripList.moveToNext() && applicationViewModel.running) {
                                        arrayList2.add(new TripSummary(queryTripList));
                                    }
                                }
                            } catch (Throwable th10) {
                                try {
                                    queryTripList.close();
                                } catch (Throwable th11) {
                                    th10.addSuppressed(th11);
                                }
                                throw th10;
                            }
                        }
                        if (queryTripList != null) {
                            queryTripList.close();
                        }
                    } catch (Exception unused9) {
                    }
                }
                arrayList2.size();
                return arrayList2;
            case 13:
                String str10 = (String) this.source;
                // Kind 13 prepares transport comments the same way as kind 2. Blank input returns
                // null and leaves the comments hidden.
                if (AppUtils.isBlank(str10)) {
                    return null;
                }
                Resources resources4 = ((TransportDetailFragment) this.owner).getResources();
                String trim2 = AppUtils.fixHtml(TextFormatUtils.toHtmlText(str10)).trim();
                if (AppUtils.isBlank(trim2)) {
                    return null;
                }
                // target is passed to htmlToSpannedClean as a RegistrationCallback.
                return AppUtils.htmlToSpannedClean(trim2, (RegistrationCallback) this.target, resources4);
            case 14:
                TravelDatabase database = ((FlightDetailFragment) this.owner).getDatabase();
                String str11 = (String) this.source;
                // Each code must be non-blank and pass checkFlag with the same fixed arguments.
                // The source code fills index 0 and the target code fills index 1.
                return new Boolean[]{Boolean.valueOf(!AppUtils.isBlank(str11) && AppSettings.checkFlag(str11, false, true, false, database)), Boolean.valueOf(!AppUtils.isBlank((String) this.target) && AppSettings.checkFlag((String) this.target, false, true, false, database))};
            case 15:
                // The tags JSON array is resolved to names with this task's dispatcher, code 13,
                // and the dialog's request manager, giving the string shown as labels.
                return TravelDataHelper.queryTagNames(((JSONObject) this.source).optJSONArray("tags"), new ActionDispatcher(this, 13), ((PrivateFlightDialog) this.owner).getRequestManager());
            case 16:
                BaseRepository baseRepository = (BaseRepository) this.owner;
                baseRepository.getClass();
                // Only a PictureJournalFragment with a main share id above 0 yields TRUE. onPostExecute shows
                // the view only for TRUE.
                return Boolean.valueOf((baseRepository instanceof PictureJournalFragment) && RalmeNia.getMainShareId(TravelDatabase.getInstance(baseRepository.getContext())) > 0);
            case 17:
                TravelDatabase travelDatabase8 = TravelDatabase.getInstance(((ViewGroup) this.source).getContext());
                ArrayList arrayList3 = new ArrayList();
                try {
                    // Filters are read in ascending ZPOSITION order, and onPostExecute keeps that
                    // order when adding rows.
                    Cursor rawQuery22 = travelDatabase8.rawQuery2(" SELECT ZSCOREFILTER.ZIDMTRIP as ZSCOREFILTER_ZIDMTRIP , ZSCOREFILTER.ZISSELECTED  as ZSCOREFILTER_ZISSELECTED , ZSCOREFILTER.ZNAME  as ZSCOREFILTER_ZNAME , ZSCOREFILTER.ZPOSITION  as ZSCOREFILTER_ZPOSITION  FROM ZSCOREFILTER  order by ZSCOREFILTER.ZPOSITION asc ", null);
                    try {
                        while (rawQuery22 != null && rawQuery22.moveToNext()) {
                            int filterId = TravelDataHelper.getIntColumn("ZSCOREFILTER_ZIDMTRIP", rawQuery22);
                            String filterName = TravelDataHelper.getStringColumn("ZSCOREFILTER_ZNAME", rawQuery22);
                            int filterPosition = TravelDataHelper.getIntColumn("ZSCOREFILTER_ZPOSITION", rawQuery22);
                            // A filter counts as selected only when ZISSELECTED equals 1.
                            boolean filterSelected = TravelDataHelper.getIntColumn("ZSCOREFILTER_ZISSELECTED", rawQuery22) == 1;
                            arrayList3.add(ScoreFilter.create(filterName, filterId, filterPosition, filterSelected));
                        }
                    } catch (Throwable th12) {
                        try {
                            rawQuery22.close();
                        } catch (Throwable th13) {
                            th12.addSuppressed(th13);
                        }
                        throw th12;
                    }
                    if (rawQuery22 != null) {
                        rawQuery22.close();
                    }
                } catch (Throwable unused10) {
                }
                return arrayList3;
            case 18:
                ArrayList arrayList4 = new ArrayList();
                int i8 = 0;
                // source holds 1-based day numbers. For template trips the title is the Day string
                // and the subtitle is the number.
                while (i8 < ((ArrayList) this.source).size()) {
                    // Each item is keyed by its list index, not by its day number.
                    IdentifiedItem identifiedItem = new IdentifiedItem(i8);
                    int intValue2 = ((Integer) ((ArrayList) this.source).get(i8)).intValue();
                    int i9 = intValue2 - 1;
                    Trip trip2 = (Trip) this.target;
                    boolean z5 = trip2.isTemplate;
                    Context context7 = ((TripInfoViewModel) this.owner).application;
                    if (z5) {
                        identifiedItem.subtitle = StringHelper.prependInt(intValue2, "");
                        identifiedItem.title = context7.getString(R.string.Day);
                    } else {
                        OffsetDateTime offsetDateTime5 = trip2.startDate;
                        if (offsetDateTime5 == null) {
                            // A trip without a start date is shown as if it started one month from
                            // now in UTC.
                            offsetDateTime5 = app.util3.AppUtils.nowUtc().plusMonths(1L);
                        }
                        // For example, a start on 1 March and day number 3 give 3 March, shown as
                        // the day of the month with the weekday from the EEEE pattern resource.
                        OffsetDateTime plusDays = offsetDateTime5.plusDays(i9);
                        identifiedItem.title = AppUtils.getArabicNumber(plusDays.getDayOfMonth(), context7);
                        identifiedItem.subtitle = plusDays.format(DateTimeFormatter.ofPattern(context7.getString(R.string.EEEE)));
                    }
                    arrayList4.add(identifiedItem);
                    i8++;
                }
                return arrayList4;
            case 19:
                GeofencingEvent fromIntent = GeofencingEvent.fromIntent((Intent) this.source);
                // A missing event or an event with an error returns null, and onPostExecute then
                // queues nothing only if it treats null as all blank.
                if ((fromIntent == null || fromIntent.hasError()) ? false : true) {
                    int geofenceTransition = fromIntent.getGeofenceTransition();
                    int intExtra2 = ((Intent) this.source).getIntExtra("MODE", -1);
                    GeofenceBroadcastReceiver geofenceBroadcastReceiver = (GeofenceBroadcastReceiver) this.owner;
                    // MODE 1 accepts transition 1 (enter) or 2 (exit). Any other mode, including
                    // the -1 default, accepts enter only. Other transitions return null.
                    if (intExtra2 == 1) {
                        if (geofenceTransition == 1 || geofenceTransition == 2) {
                            return GeofenceBroadcastReceiver.getRequestIds(geofenceBroadcastReceiver, fromIntent);
                        }
                    } else if (geofenceTransition == 1) {
                        return GeofenceBroadcastReceiver.getRequestIds(geofenceBroadcastReceiver, fromIntent);
                    }
                }
                return null;
            default:
                // Default kinds look up the sort key name for the source string and return "" as
                // the fallback.
                TravelDatabase travelDatabase9 = TravelDatabase.getInstance(((FragmentActivity) this.target).getApplicationContext());
                return AppUtils.stringOrDefault(compat.AppUtils.getSortKeyName((String) this.source, travelDatabase9), "");
        }
    }
}
