/*
 * Routes each LiveData update to one screen handler chosen by an int fixed at construction,
 * casting the stored target and the emitted value to the types that branch expects. Most branches
 * first check that the fragment or activity is still usable, then copy the value into screen
 * fields, submit lists to the screen's adapter, or switch refresh spinners and view visibility.
 * Several branches read WorkManager work states plus progress or output data to drive spinners and
 * progress dialogs. A target of the wrong class for its type fails its cast on the first update.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.bridge.PoiActionListener;
import app.callback.StringCallback;
import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;
import app.data.PagerState;
import app.document2.DocumentVideoFragment;
import app.guide.action.NavigationHelper;
import app.journal4.JournalFragment;
import app.map6.BaseMapFragment;
import app.model.ResultHolder;
import app.net.http.HttpResult;
import app.notes.EditNoteFragment;
import app.poi.detail.PoiDetailFragment;
import app.poi2.PictureRecord;
import app.poi2.Poi;
import app.review.ui.RateReviewDialog;
import app.route4.RouteDetails;
import app.search2.SearchEntry;
import app.task4.ProgressDialogBase;
import app.travel.util.TravelUtils;
import app.trip.model.TripItem;
import app.trip.model3.UserReview;
import app.trip.model3.LoadResult;
import app.trip.support.TripHelper;
import androidx.work.Data;
import androidx.work.WorkInfo;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.load.ItineraryLoadActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;
import com.velbevik.view.itinerary.userreview.UserReviewFragment;
import com.velbevik.view.map.locate.LocateMapActivity;
import com.velbevik.view.poi.items.pager.PoiCouponPagerFragment;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;

import java.util.ArrayList;
import java.util.List;

import list.model.DocumentItem;

import androidx.media3.common.Player;
import player.PlayerRunnable;

import visitorder.VisitOrderFragment;

/**
 * LiveData observer shared by several screens; {@code type} selects which screen {@code o} is.
 */
public final class ViewUpdateObserver implements Observer {

    /**
     * Screen or listener the update is applied to; the class it must be depends on type.
     */
    public final Object o;
    /**
     * Branch selector; 0 to 14 pick a specific case and any other value treats o as a
     * UserReviewFragment.
     */
    public final int type;

    public ViewUpdateObserver(Object o, int type) {
        this.type = type;
        this.o = o;
    }

    @Override
    public final void onChanged(Object tObj) {
        switch (type) {
            case 0: {        // PoiCouponPagerFragment
                ArrayList<TripItem> data = (ArrayList<TripItem>) tObj;
                PoiCouponPagerFragment that = (PoiCouponPagerFragment) o;

                if (!TravelUtils.isFragmentUnavailable(that)) {
                    // A null list leaves the current pages in place.
                    if (data != null) {
                        // The page change callback is detached before the new list is diffed; the
                        // commit callback then calls onPageSelected for the stored current
                        // position.
                        that.viewPager.unregisterOnPageChangeCallback(that.pageChangeCallback);
                        that.pagerAdapter.submitList(data, () ->
                                that.onPageSelected(that.currentPosition));
                    }
                }
                break;
            }
            case 1: {        // PoiPagerFragment
                ArrayList<TripItem> data = (ArrayList<TripItem>) tObj;
                PoiPagerFragment self = (PoiPagerFragment) o;

                if (!TravelUtils.isFragmentUnavailable(self)) {
                    if (data != null) {
                        self.viewPager.unregisterOnPageChangeCallback(self.pageChangeCallback);
                        // When the pager held exactly one item, that item is captured before
                        // submitting so onPageSelected still receives it after the list is
                        // replaced; with zero or several items null is passed.
                        TripItem value = self.pagerAdapter.getItemCount() == 1 ? (TripItem) self.pagerAdapter.getItem(0) : null;
                        self.pagerAdapter.submitList(data, () -> self.onPageSelected(self.currentPosition, value));
                    }
                }
                break;
            }
            case 2: {        // ConversationListDialog
                ResultHolder result = (ResultHolder) tObj;
                ConversationListDialog self = (ConversationListDialog) o;

                if (!TravelUtils.isFragmentUnavailable(self)) {
                    self.namedGroup = result.criteria;
                    // Without criteria the pending text is cleared; otherwise it holds the last
                    // read message id for the current user.
                    self.pendingText = self.namedGroup == null ? null : self.namedGroup.getLastReadMessageId(self.currentUserId);
                    self.position = result.page;

                    // The go-to-bottom color follows the loading flag before the list is
                    // submitted, and onLoad runs only after the adapter commits the new items.
                    ConversationListDialog.updateGoToBottomColor(self, result.loading);
                    self.adapter.submitList(result.items, () -> ConversationListDialog.onLoad(self, result));
                }
                break;
            }
            case 3: {        // PoiDetailFragment
                Poi result = (Poi) tObj;
                PoiDetailFragment self = (PoiDetailFragment) o;

                if (!self.isFragmentUnavailable()) {
                    self.poi = result;
                    self.onPageSelected(self.position);
                }
                break;
            }
            // This branch does no availability check; it skips only when the listener has no
            // callback, and a callback that is not a StringCallback fails the cast.
            case 4: {
                String result = (String) tObj;
                PoiActionListener that = ((PoiActionListener) o);
                StringCallback callback = (StringCallback) that.callback;
                if (callback != null) {
                    callback.onResult(result);
                }
                break;
            }
            case 5: {        // ConversationDialog
                PagerState result = (PagerState) tObj;
                ConversationDialog self = (ConversationDialog) o;

                if (!TravelUtils.isFragmentUnavailable(self)) {
                    self.threadModel = result.owner;
                    // Same pattern as the conversation list: no thread clears the status,
                    // otherwise it takes the last read id for the stored user type.
                    self.sendingStatus = self.threadModel == null ? null : self.threadModel.getLastReadMessageId(self.userType);
                    self.selectedIndex = result.id;

                    ConversationDialog.update(self, result.selected);
                    self.adapter.submitList(result.items, () -> ConversationDialog.onLoad(self, result));

                    // Wall threads show the fixed wall label; any other thread shows the result's
                    // name, with null shown as empty text.
                    if (result.owner != null && result.owner.isWall()) {
                        self.currentSendName.setText(R.string.Chat_Wall);
                    } else {
                        self.currentSendName.setText(AppUtils.stringOrDefault(result.name, ""));
                    }
                }
                break;
            }
            case 6: {        // VisitOrderFragment
                @SuppressWarnings("unchecked")
                ArrayList<TripItem> value = (ArrayList<TripItem>) tObj;
                VisitOrderFragment self = (VisitOrderFragment) o;
                if (!TravelUtils.isFragmentUnavailable(self)) {
                    // Updates that arrive before the adapter exists are dropped, not queued.
                    if (self.adapter != null) {
                        self.adapter.submitList(value, null);
                    }
                }
                break;
            }
            case 7: {       // SuggestedItineraryActivity
                List<LoadResult> data = (List<LoadResult>) tObj;
                SuggestedItineraryActivity self = (SuggestedItineraryActivity) o;
                // A finishing activity or a null list ignores the update; an empty list only stops
                // the spinner.
                if (!(self.isFinishing()) && data != null) {
                    if (data.isEmpty()) {
                        if (self.swipeRefresh != null) {
                            self.swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        // Entries are scanned in order: the first finished one stops the spinner,
                        // reloads itineraries and ends the scan, while each enqueued one before it
                        // turns the spinner on. For states ENQUEUED then SUCCEEDED the spinner
                        // ends off after one reload.
                        for (LoadResult result : data) {
                            if (result.state.isFinished()) {
                                if (self.swipeRefresh != null) {
                                    self.swipeRefresh.setRefreshing(false);
                                }
                                self.loadItineraries();

                                result.outputData.getInt("KEY_MODE", -1);
                                break;
                            } else if (result.state == WorkInfo.State.ENQUEUED) {
                                if (self.swipeRefresh != null) {
                                    self.swipeRefresh.setRefreshing(true);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 8: {       // BaseMapFragment
                SearchEntry res = (SearchEntry) tObj;
                BaseMapFragment self = (BaseMapFragment) o;

                // Requires a usable fragment, a created map view and a non-null entry.
                if (!TravelUtils.isFragmentUnavailable(self) && self.mapView != null && res != null) {
                    // Kind 1 carries a position to test against the map and shows a toast when
                    // shouldRefreshForType returns false; any other kind carries a search result
                    // to display. Both pass whether the host is the locate activity.
                    if (res.kind == 1) {
                        boolean forLocate = self.getActivity() instanceof LocateMapActivity;
                        if (!self.shouldRefreshForType(res.position, forLocate)) {
                            app.util3.AppUtils.showToastRes(R.string.This_location_is_outside_the_map_boundaries, self.getActivity(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        boolean forLocate = self.getActivity() instanceof LocateMapActivity;
                        self.onSearchResult(res.searchResult, forLocate);
                    }

                    // A collapsed search pops the back stack. The locate activity uses the manager
                    // from findSupportFragmentManager; other hosts the map screen's, holding the search.
                    if (!res.expanded) {
                        if (self.getActivity() instanceof LocateMapActivity) {
                            NavigationHelper.handleBackStack(self.findSupportFragmentManager(), self.getActivity());
                        } else {
                            NavigationHelper.handleBackStack(self.getParentFragmentManager(), self.getActivity());
                        }
                    }
                }
                break;
            }
            case 9: {        // DocumentVideoFragment
                RouteDetails result = (RouteDetails) tObj;
                DocumentVideoFragment self = (DocumentVideoFragment) o;

                if (!TravelUtils.isFragmentUnavailable(self)) {
                    if (self.playerView != null && result != null) {
                        DocumentItem document = result.details;
                        Player player = result.info;
                        // A null player leaves the view as it is. Otherwise the view's current
                        // player goes through stopIfCancelled, and the new player is attached only
                        // when the route's document id equals this fragment's id; a missing or
                        // different document detaches the view.
                        if (player != null) {
                            TripHelper.stopIfCancelled(self.playerView.getPlayer());
                            if (document != null && document.id == self.id) {
                                self.playerView.setPlayer(player);
                                // The runnable is posted to the view's queue, so it runs after
                                // this callback returns and the player is already set.
                                self.playerView.post(new PlayerRunnable(player, 1));
                            } else {
                                self.playerView.setPlayer(null);
                            }
                        }
                    }
                }
                break;
            }
            case 10: {        // JournalFragment
                Boolean hasDirty = (Boolean) tObj;
                JournalFragment self = (JournalFragment) o;

                if (!TravelUtils.isFragmentUnavailable(self)) {
                    if (self.publishButton != null) {
                        // The publish button shows only outside edit mode and when there are
                        // unsaved changes.
                        self.publishButton.setVisibility(!self.editMode && hasDirty ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            }
            case 11: {       // ProgressDialogBase
                LoadResult result = (LoadResult) tObj;
                ProgressDialogBase self = (ProgressDialogBase) o;

                if (!TravelUtils.isFragmentUnavailable(self) && result != null) {
                    // Cancelled work closes the dialog. For other states progress mode 124 is
                    // tested first, so output modes are checked only when progress data is in
                    // another mode and the work has succeeded.
                    if (result.state == WorkInfo.State.CANCELLED) {
                        self.dismiss();
                    } else {
                        Data progress = result.progressData;
                        if (progress.getInt("KEY_MODE", -1) == 124) {
                            // progress arrives as boxed {max, current}
                            Object value = progress.getKeyValueMap().get("BCD_51");
                            double[] data;
                            // A value stored as anything other than a boxed Double array leaves
                            // data null, which skips the view update below.
                            if (value instanceof Double[]) {
                                Double[] boxed = (Double[]) value;
                                data = new double[boxed.length];
                                for (int i = 0; i < boxed.length; i++) {
                                    data[i] = boxed[i];
                                }
                            } else {
                                data = null;
                            }
                            if (!TravelUtils.isFragmentUnavailable(self)) {
                                if (self.progressBar != null && self.titleView != null && data != null) {
                                    self.progressBar.setMax((int) Math.round(data[0]));
                                    self.progressBar.setProgress((int) Math.round(data[1]));
                                    // The percent divides the larger of current and one hundredth
                                    // of max by max: max 200 with current 50 gives 50 / 200 * 100
                                    // = 25, and current 0 gives 2 / 200 * 100 = 1.
                                    int progressPercent = (int) (Math.max(data[1],
                                            Math.abs(data[0] / 100)) / data[0] * 100);

                                    self.titleView.setText(self.getContext().getString(R.string.arabic_number,
                                            progressPercent)
                                            + "%");

                                    // A percent of zero hides both the bar and the title; any
                                    // other value shows them.
                                    if (progressPercent == 0) {
                                        self.progressBar.setVisibility(View.GONE);
                                        self.titleView.setVisibility(View.GONE);
                                    } else {
                                        self.progressBar.setVisibility(View.VISIBLE);
                                        self.titleView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else if (result.state == WorkInfo.State.SUCCEEDED) {
                            int mode = result.outputData.getInt("KEY_MODE", -1);
                            // Modes 125 and 121 only close the dialog, 122 reloads data before
                            // closing, and any other mode leaves it open.
                            switch (mode) {
                                case 125 -> self.dismiss();
                                case 121 -> self.dismiss();
                                case 122 -> {
                                    self.onLoadData();
                                    self.dismiss();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 12: {        // EditNoteFragment
                PictureRecord noteDateTimeEntry = (PictureRecord) tObj;
                EditNoteFragment self = (EditNoteFragment) o;

                if (!TravelUtils.isFragmentUnavailable(self)) {
                    // A null entry closes the editor; otherwise the entry is kept and its caption
                    // and its timestamp, or the current time, fill the form.
                    if (noteDateTimeEntry == null) {
                        self.dismiss();
                    } else {
                        self.dateTimeEntry = noteDateTimeEntry;
                        self.noteInput.setText(AppUtils.stringOrDefault(noteDateTimeEntry.caption, ""));
                        self.updateLabels(noteDateTimeEntry.getTimestampOrNow());
                    }
                }
                break;
            }
            case 13: {        // ItineraryLoadActivity
                HttpResult result = (HttpResult) tObj;
                ItineraryLoadActivity activity = (ItineraryLoadActivity) o;
                if (!TravelUtils.isActivityDestroyed(activity)) {

                    // The spinner stops for every result, including the logout case.
                    activity.refreshLayout.setRefreshing(false);
                    // Status 580 logs the user out and skips the list update entirely.
                    if (result != null && HttpResult.hasStatusCode(580, result)) {
                        activity.logout();
                    } else {
                        // The empty view shows when isSuccessful reports failure or the body list
                        // is empty; otherwise it is hidden.
                        if (!HttpResult.isSuccessful(result) || AppUtils.isEmptyList((List) result.body)) {
                            activity.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            activity.emptyView.setVisibility(View.GONE);
                        }
                        // A null result submits a new empty list, and onUpdate runs after the
                        // adapter commits.
                        activity.adapter.submitList(result == null ?
                                new ArrayList<>()
                                : (List) result.body, () -> ItineraryLoadActivity.onUpdate(activity, result));
                    }
                }
                break;
            }
            case 14: {        // RateReviewDialog
                UserReview controller = (UserReview) tObj;
                RateReviewDialog self = (RateReviewDialog) o;
                if (!TravelUtils.isFragmentUnavailable(self)) {
                    self.reviewController = controller;
                    if (controller == null) {
                        // A null review sets the rating to -1 and clears the name but leaves the
                        // review text as it was.
                        self.ratingBar.setRating(-1.0F);
                        self.poiNameView.setText("");
                    } else {
                        // Negative ratings are raised to zero before one is subtracted, so a
                        // rating of 4 sets 3 and a rating of -2 sets -1.
                        self.ratingBar.setRating(Math.max(0.0F, controller.rating) - 1.0F);
                        self.reviewEditText.setText(AppUtils.stringOrDefault(controller.text, ""));
                        self.poiNameView.setText(AppUtils.stringOrDefault(controller.name, ""));
                    }
                }
                break;
            }
            default: {        // UserReviewFragment
                LoadResult result = (LoadResult) tObj;
                UserReviewFragment self = (UserReviewFragment) o;
                // Any finished state stops the spinner; SUCCEEDED also reloads the list, and
                // RUNNING starts the spinner.
                if (!TravelUtils.isFragmentUnavailable(self) && result != null) {
                    if (result.state.isFinished() && self.refreshLayout != null) {
                        self.refreshLayout.setRefreshing(false);
                    }
                    if (result.state == WorkInfo.State.SUCCEEDED) {
                        if (self.listController != null) {
                            self.listController.load(null);
                        }
                    } else if (result.state == WorkInfo.State.RUNNING) {
                        if (self.refreshLayout != null) {
                            self.refreshLayout.setRefreshing(true);
                        }
                    }
                }
                break;
            }
        }
    }
}
