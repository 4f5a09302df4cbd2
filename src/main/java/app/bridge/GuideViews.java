package app.bridge;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;

import app.action.ResultAction;
import app.api.TravelApi;
import app.mapcache.TileCache;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import events.EventBus;
import app.util5.AppUtils;
import app.visit.VisitItem;

import java.util.HashMap;

import media.PlaybackEvent;

/**
 * Holder of the views and parts one screen or task works with: the trip menu (its insets
 * listener, upload button, title and settings views), the guide panel (logged-as text, logout
 * button, powered-by text, list holder), an item dialog (fragment, trip, activity, context),
 * a pager, a map (model, view, scale detector), a link and a work-spec store (database,
 * inserter).
 */
public final class GuideViews implements ResultAction {
    public final Object lock = new Object();
    public Object menuInsetsListener;
    public Object uploadGuideButton;
    public Object myTripTitleView;
    public Object settingsView;
    public Object loggedAsView;
    public Object logoutButton;
    public Object poweredByView;
    public Object listHolder;
    public Fragment fragment;
    public Object trip;
    public Object activity;
    public Context context;
    public Object pager;
    public Object model;
    public Object mapView;
    public Object scaleDetector;
    public Object link;
    public Object database;
    public Object inserter;
    public View view;
    public Object presenter;

    public GuideViews() {
    }

    /** A section of an item view; presenter handles its clicks. */
    public GuideViews(View view, Object presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    /** Shows the item's comment, else its description, as HTML in descriptionTV; hidden when both are blank. */
    public void bind(VisitItem item) {
        TextView textView = view.findViewById(R.id.descriptionTV);
        String text = AppUtils.stringOrDefault(item.audioGuide, item.description);
        if (AppUtils.isBlank(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(AppUtils.htmlToSpannedClean(text, null, textView.getResources()));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Media-session role: each connected controller's request with its pending-job registry. */
    public final HashMap<Object, TileCache> controllerJobs = new HashMap<>();

    public boolean hasRequest(Object request) {
        synchronized (lock) {
            return controllerJobs.containsKey(request);
        }
    }

    public void addController(IBinder binder, Object request, Object commands, Object playerCommands) {
        synchronized (lock) {
            if (!controllerJobs.containsKey(request)) {
                controllerJobs.put(request, new TileCache(0));
            }
        }
    }

    public TileCache findCache(Object request) {
        synchronized (lock) {
            return controllerJobs.get(request);
        }
    }

    /** Media-session role: runs what is queued for the event's controller; this holder queues nothing. */
    public void show(PlaybackEvent event) {
    }

    /** Item-dialog role: the delete task of an activity entry; trip is the entry, activity its "activities" object. */
    @Override
    public boolean isReady() {
        return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment);
    }

    @Override
    public Object getValue() {
        int voyageId = ((org.json.JSONObject) trip).optInt("voyage_id");
        int activityId = ((org.json.JSONObject) activity).optInt("id");
        // Deleted exactly when the API call returns non-null.
        return TravelApi.deleteActivity(voyageId, context, activityId) != null;
    }

    /** Code 821 reports the deletion; the activity dialog closes on it. */
    @Override
    public boolean consume(Object result) {
        if (TravelUtils.isFragmentDetached(fragment)) {
            return false;
        }
        Boolean deleted = (Boolean) result;
        if (deleted != null && deleted) {
            app.helpers.AppUtils.syncAllTravelData(context, false);
            EventBus.post(821, fragment.getActivity());
        } else {
            TripHelper.showWhoopsMessage(app.database2.TravelDataHelper.defaultErrorMessage(context), fragment.getActivity());
        }
        return false;
    }

    @Override
    public void reset() {
    }
}
