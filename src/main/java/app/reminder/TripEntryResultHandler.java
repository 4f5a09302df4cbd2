/*
 * Turns user actions on the trip entry screen into dialogs or background work. Link taps open
 * through a helper unless an internal link only closes an open panel; route and alternative
 * requests count qualifying entries of a SegmentSummary and either list them in a
 * GuideDialogFragment or start a single task; item opens and queued requests start tasks through
 * BackgroundExecutor.runOnRender. Most paths return early when the activity is destroyed, and
 * several set restoreScrollState first. Task results come back to the activity through
 * TripLiveDataObserver.
 */
package app.reminder;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import app.links.DocumentLink;
import app.links.TripDetails;
import app.guide4.GuideDialogFragment;
import app.guide4.GuideItem;
import app.itinerary2.PoiItem;
import app.itinerary2.ScheduledItem;
import app.itinerary2.SummaryItem;
import app.poi2.AppSettings;
import app.travel.menu.TripMenuDialog;
import app.travel.segment.SegmentSummary;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.callback.TripCallback;
import app.trip.ui.TripEntryBinder;
import app.executor2.BackgroundExecutor;
import app.util5.AppUtils;
import com.velbevik.view.travel.destination.TripEntryActivity;

import java.util.ArrayList;

/**
 * Handles link, route choice and item actions coming from the trip entry screen.
 */
public final class TripEntryResultHandler implements TripCallback {

    /**
     * Shared by every handler for its presenter, fragment manager and flags, and read by
     * TripLiveDataObserver through owner.activity to deliver load results.
     */
    public final TripEntryActivity activity;

    public TripEntryResultHandler(TripEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTripLoaded(DocumentLink link) {
        TripEntryBinder presenterLocal;
        // Short-circuit order matters: a non-internal link never calls dismissPanelIfOpen; an
        // internal link first tries to close an open panel and, if one was closed, the link is not
        // opened. Opening also needs a presenter, whose current-trip lock state is passed on.
        if ((!link.isInternalLink() || !TripEntryActivity.dismissPanelIfOpen(activity))
                && (presenterLocal = this.activity.presenter) != null) {
            com.bumptech.glide.e_2.e0(presenterLocal.isCurrentTripLocked(), link, activity);
        }
    }

    public final void loadRoutes(final SegmentSummary summary) {

        // An open panel consumes the tap: it is closed and nothing else happens, not even the
        // scroll-state flag.
        if (TripEntryActivity.dismissPanelIfOpen(activity)) {
            return;
        }

        activity.restoreScrollState = true;

        // Mode 0 observer; created before the destroyed and active checks but used only by the
        // single-route notice path.
        TripLiveDataObserver liveDataObserver = new TripLiveDataObserver(this, 0);

        // An active summary returns here without showing a dialog or notice.
        if (TravelUtils.isActivityDestroyed(activity) || summary.active ) {
            return;
        }

        // Check if more than one route carries a code
        boolean routesAvailable = false;
        ArrayList<SummaryItem> summaryItems = summary.items;
        ArrayList<PoiItem> poiItems = summary.subItems;
        int availableRoutes = 0;
        String summaryCode = summary.label;

        // Level 5 counts sub items, level 4 counts items; any other level counts neither list,
        // leaving only the label below. Each loop stops at the second non-blank code, because only
        // "more than one" matters.
        if(summary.level == 5 && poiItems !=  null) {
            for (PoiItem poi : poiItems) {
                if (!AppSettings.isBlank(poi.code)) {
                    availableRoutes++;
                    if (availableRoutes > 1) {
                        routesAvailable = true;
                        break;
                    }

                }
            }

        } else if(summary.level == 4 && summaryItems !=  null){
            for (SummaryItem summaryItem : summaryItems) {
                if (!AppSettings.isBlank(summaryItem.code)) {
                    availableRoutes++;
                    if (availableRoutes > 1) {
                        routesAvailable = true;
                        break;
                    }
                }
            }
        }

        // The summary's own label counts as a route too. Example: level 4 with one coded item and
        // a non-blank label gives 2, so the dialog is shown; with a blank label the count stays 1
        // and the single notice is shown instead.
        if (!AppSettings.isBlank(summaryCode)) {
            availableRoutes++;
            if (availableRoutes > 1) {
                routesAvailable = true;
            }
        }

        if (routesAvailable) {
            // Show the available routes in a dialog
            ArrayList<GuideItem> guideItems = new ArrayList<>();
            // Every GuideItem gets the summary's routeId as its second argument; the summary's own
            // entry uses it as its first argument too, while sub entries use their parentId.
            int rId = summary.routeId;

            // The summary entry is added first so it heads the list; its region stays empty when
            // location is null.
            if (!AppSettings.isBlank(summaryCode)) {
                String locationRegion = "";
                if (summary.location != null) {
                    locationRegion = summary.location.region;
                }
                GuideItem item = new GuideItem(rId, rId,
                        summary.colorIndex, summaryCode, summary.code, locationRegion);
                guideItems.add(item);
            }

            // Unlike the counting loop, this pass adds every coded entry, not just the first two.
            if(summary.level == 4 && summaryItems !=  null){
                for (SummaryItem info : summaryItems) {
                    if (!AppSettings.isBlank(info.code)) {
                        String code = info.code;
                        String symbol = info.symbol;
                        String region = "";
                        if (info.picture != null) {
                            region = info.picture.region;
                        }
                        guideItems.add(new GuideItem(info.parentId, rId, info.typeCode, code, symbol, region));
                    }
                }

            } else if(summary.level == 5 && poiItems !=  null){
                for (PoiItem info : poiItems) {
                    if (!AppSettings.isBlank(info.code)) {
                        String code = info.code;
                        String symbol = info.symbol;
                        String region = "";
                        if (info.placeRef != null) {
                            region = info.placeRef.region;
                        }
                        guideItems.add(new GuideItem(info.parentId, rId, info.typeCode, code, symbol, region));
                    }
                }
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Kind 2 marks this as the route list; loadAlternatives passes 1.
            GuideDialogFragment.showGuideDialog(2, guideItems, summary.type,
                    summary.level, summary.lengthMeters, fragmentManager);

        } else {
            // Single route: show it directly
            TripQueries.showTripNotice(summary.getDisplayName(), summary.type, summary.routeId,
                    summary.lengthMeters, liveDataObserver, activity);
        }
    }  // end loadRoutes

    @Override
    public final void onInviteesChanged(int eventId, ArrayList links) {
        // Nothing happens while finishing, without a presenter, or when the current trip is null
        // or has no links.
        if (activity.isFinishing()) return;
        TripEntryBinder presenterLocal = this.activity.presenter;
        if (presenterLocal != null) {
            TripDetails tripLocal = presenterLocal.currentTrip;
            if (tripLocal != null && !AppUtils.isEmptyList(tripLocal.links)) {
                TripEntryBinder presenterLocal2 = activity.presenter;
                TripDetails eventTrip = presenterLocal2.currentTrip;
                ArrayList<DocumentLink> finalLinks = (eventTrip == null) ? null : eventTrip.links;
                boolean isLocked = presenterLocal2.isCurrentTripLocked();

                // The menu gets the event id, the current trip's links and its lock flag, read
                // again from the activity's presenter.
                TripMenuDialog.showMenu(eventId, finalLinks, isLocked, this.activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * Unlike loadRoutes and loadAlternatives there is no panel check, and restoreScrollState is
     * set even if the activity turns out to be destroyed.
     */
    public final void queueRequest(SegmentSummary summary) {
        activity.restoreScrollState = true;

        if (TravelUtils.isActivityDestroyed(activity)) {
            return;
        }

        String label = summary.getDisplayName();
        int type = summary.type;
        // altLengthMeters, not lengthMeters, is passed as the fifth ActionTask argument.
        int seatNumber = summary.altLengthMeters;
        int routeId = summary.routeId;
        if (TravelUtils.isActivityDestroyed(activity)) {
            return;
        }

        // This ActionTask constructor takes a label and no observer, so no load result is
        // forwarded to the activity from here.
        BaseTask action = new ActionTask(activity, label,  type,routeId, seatNumber);
        BackgroundExecutor.runOnRender(action);
    }

    public final void loadAlternatives(SegmentSummary summary) {
        // Counts flagged entries; a count above 1 means a choice dialog.
        int routesAvailable = 0;

        if (TripEntryActivity.dismissPanelIfOpen(activity)) {
            return;
        }

        activity.restoreScrollState = true;

        TripLiveDataObserver liveDataObserver = new TripLiveDataObserver(this, 1);

        if (TravelUtils.isActivityDestroyed(activity)) {
            return;
        }

        // Count the flagged summary and its flagged entries
        boolean active = summary.active;
        // Here the summary's flagged field, not a non-blank label, decides whether the summary
        // itself counts, seeding the count at 1.
        boolean hasAltLength = summary.flagged;
        if (hasAltLength) {
            routesAvailable = 1;
        }
        ArrayList<SummaryItem> items = summary.items;
        ArrayList<PoiItem> subRoutes = summary.subItems;
        // Level 5 counts sub items with hasFlag, level 4 counts items with hasMap; loops stop once
        // the count passes 1. Example: a flagged summary plus one item with hasMap gives 2, so the
        // menu is shown.
        if(summary.level == 5 && subRoutes !=  null) {
            for (PoiItem info : subRoutes) {
                if (info.hasFlag) {
                    routesAvailable++;
                    if (routesAvailable > 1) {
                        break;
                    }
                }
            }

        } else if(summary.level == 4 && items !=  null){
            for (SummaryItem info : items) {
                if (info.hasMap) {
                    routesAvailable++;
                    if (routesAvailable > 1) {
                        break;
                    }
                }
            }
        }

        // With one route or none, an active summary starts an ActionTask; otherwise a
        // RouteLoadTask runs with the display name.
        if (routesAvailable > 1) {
            // Show the available routes menu
            ArrayList<GuideItem> guideItems = new ArrayList<>();
            int rId = summary.routeId;

            if (hasAltLength) {
                String location = "";
                if (summary.location != null) {
                    location = summary.location.region;
                }
                // The summary's label is used even when blank, since inclusion here depends only
                // on flagged.
                GuideItem item = new GuideItem(rId, rId, summary.colorIndex, summary.label, summary.code, location);
                guideItems.add(item);
            }

            // Entries are chosen by their flag, so an entry with a blank code can still be listed.
            if(summary.level == 4 && items !=  null){
                for (SummaryItem info : items) {
                    if (info.hasMap) {
                        String code = info.code;
                        String symbol = info.symbol;
                        String region = "";
                        if (info.picture != null) {
                            region = info.picture.region;
                        }
                        guideItems.add(new GuideItem(info.parentId, rId, info.typeCode, code, symbol, region));
                    }
                }
            } else if(summary.level == 5 && subRoutes !=null){
                for (PoiItem info : subRoutes) {
                    if (info.hasFlag) {
                        String code = info.code;
                        String symbol = info.symbol;
                        String region = "";
                        if (info.placeRef != null) {
                            region = info.placeRef.region;
                        }
                        guideItems.add(new GuideItem(info.parentId, rId, info.typeCode, code, symbol, region));
                    }
                }
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Kind 1 marks this as the alternatives list.
            GuideDialogFragment.showGuideDialog(1, guideItems, summary.type,
                    summary.level, summary.lengthMeters, fragmentManager);

        } else if (active) {
            // With one flagged entry or none, an active summary starts an ActionTask carrying the
            // mode 1 observer so its result reaches the activity.
            if (TravelUtils.isActivityDestroyed(activity)) {
                return;
            }
            BaseTask action = new ActionTask(activity, summary.type, summary.routeId, summary.lengthMeters, liveDataObserver);
            BackgroundExecutor.runOnRender(action);

        } else {
            String label = summary.getDisplayName();
            if (TravelUtils.isActivityDestroyed(activity)) {
                return;
            }
            // Otherwise a RouteLoadTask runs with the display name, the same observer and a
            // trailing 0.
            BaseTask action = new RouteLoadTask(activity, label, summary.type, summary.routeId, summary.lengthMeters, liveDataObserver, 0);
            BackgroundExecutor.runOnRender(action);
        }
    }  // end loadAlternatives

    public final void openItem(int positionInDay, ScheduledItem info) {
        // groupId is read before the destroyed check; the task receives the item name, its
        // position in the day, the activity and that group id.
        int groupId = info.groupId;
        if (TravelUtils.isActivityDestroyed(activity)) return;

        BaseTask task = new MultiModeTask(info.itemName, positionInDay, activity, groupId);
        BackgroundExecutor.runOnRender(task);
    }
}
