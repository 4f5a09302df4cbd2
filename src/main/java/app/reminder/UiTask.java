/*
 * Runs one of seven jobs chosen by kind, each against a target object whose type depends on that
 * kind. The background part loads transport JSON, checks or removes a trip visit, swaps two days,
 * checks the current gallery picture, or updates category selection for a day. The main-thread
 * part shows the matching dialog, message or refresh. onPreExecute, doInBackground and
 * onPostExecute all branch on the same kind. Each cast of target and of result must match that
 * kind, or a ClassCastException follows. value and id carry different meanings in each branch.
 */
package app.reminder;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import app.dispatch.WebViewDialogFragment;
import app.guide.TaskDispatcher;
import app.executor2.BackgroundExecutor;
import app.gallery2.GalleryItem;
import app.poi.detail.PoiDetailFragment2;
import app.poi.detail.TourPoiFragment;
import app.poi.ui.PoiDialogFragment;
import app.poi2.CategoryQueries;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.database.TravelDatabase;
import app.waiting.WaitingDialogFragment;
import itinerary.SwitchDayDialog;
import picture.viewer.BaseRepository;
import picture.viewer.ParentActionListener;

import com.alivetravel.app.R;
import com.velbevik.view.BaseNotificationActivity;
import com.velbevik.view.browse.list.coupon.DravoLiaCouponListActivity;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.itinerary.ItineraryFragment;

import org.json.JSONObject;

public final class UiTask extends BaseTask {
    public final int value;
    /**
     * Cast in every branch to the type that branch expects: an activity, one of several fragments,
     * a dialog or a viewer.
     */
    public final Object target;
    public final int id;
    public final int kind;

    /**
     * mapObject becomes target and coord becomes id.
     */
    public UiTask(int value, Object mapObject, int coord, int kind) {
        this.kind = kind;
        this.target = mapObject;
        this.value = value;
        this.id = coord;
    }

    /**
     * The cases here mirror those in doInBackground, and result is cast to the type the same case there
     * returns.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.kind) {
            case 0: {
                BaseNotificationActivity activity = (BaseNotificationActivity) this.target;
                JSONObject json = (JSONObject) result;
                if (!TravelUtils.isActivityDestroyed(activity) && json != null) {
                    WaitingDialogFragment.dismissExisting(activity);
                    Context appContext = activity.getApplicationContext();
                    String checkinUrl = support.AppUtils.getCheckInLink(json, appContext);
                    // The web view dialog opens only for a non-blank check-in link. The waiting
                    // dialog has already been dismissed either way.
                    if (!AppUtils.isBlank(checkinUrl)) {
                        WebViewDialogFragment.showIfUrlValid(json.optInt("id"), false, checkinUrl,
                                compat.AppUtils.insertCheckInScript(json, appContext), activity.getSupportFragmentManager());
                    }
                }
                return;
            }
            case 1: {
                TourPoiFragment fragment = (TourPoiFragment) this.target;
                Boolean exists = (Boolean) result;
                if (!fragment.isUnavailable()) {
                    // exists comes from the visit check in doInBackground. True means the poi
                    // already has a visit for these keys, and only a message is shown.
                    if (exists) {
                        TripHelper.showOkMessage(fragment.getString(R.string.This_point_of_interest_is_already_in_the_trip_for_this_day_and_this_period), fragment.getActivity());
                    } else {
                        // With no visit yet, a TaskDispatcher carrying this task and code 17 is
                        // queued on the io executor. Case 2 uses code 20 on the render executor.
                        BackgroundExecutor.runOnIo(new TaskDispatcher(this, 17));
                    }
                }
                return;
            }
            case 2: {
                PoiDetailFragment2 fragment = (PoiDetailFragment2) this.target;
                Boolean exists = (Boolean) result;
                if (!fragment.isUnavailable()) {
                    if (exists) {
                        TripHelper.showOkMessage(fragment.getString(R.string.This_point_of_interest_is_already_in_the_trip_for_this_day_and_this_period), fragment.getActivity());

                    } else {
                        BackgroundExecutor.runOnRender(new TaskDispatcher(this, 20));
                    }
                }
                return;
            }
            case 3: {
                ItineraryFragment fragment = (ItineraryFragment) this.target;
                Boolean success = (Boolean) result;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // The loader is refreshed whatever success holds, as long as the fragment is
                    // available.
                    fragment.tripDataLoader.refresh2();
                }
                return;
            }
            case 4: {
                SwitchDayDialog dialog = (SwitchDayDialog) this.target;
                Void v = (Void) result;
                // The toast, refresh and dismiss run only while the dialog is still available.
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    app.util3.AppUtils.showToastRes(R.string.Your_days_have_been_switched, dialog.getActivity(), 0);
                    dialog.dayHelper.refresh2();
                    dialog.dismiss();
                    return;
                }

                return;
            }
            case 5: {

                BaseRepository viewer = (BaseRepository) this.target;
                Boolean success = (Boolean) result;
                // A null success skips both branches, so nothing is shown.
                if (!TravelUtils.isFragmentUnavailable(viewer) && success != null) {
                    if (!success) {
                        TripHelper.showErrorResource(R.string.The_picture_can_t_be_deleted__Please_try_later, viewer.getActivity());
                    } else {
                        viewer.getActivity();
                        // The parent fragment is notified first, and only when it implements
                        // ParentActionListener.
                        if (viewer.getParentFragment() instanceof ParentActionListener) {
                            ((ParentActionListener) viewer.getParentFragment()).onParentAction();
                        }
                        // value 1 closes the viewer. Any other value reloads at index id, but only
                        // when a pager exists.
                        if (this.value == 1) {
                            viewer.dismissOrGoBack();
                        } else if (viewer.pager != null) {
                            viewer.selectedIndex = this.id;
                            viewer.presenter.load();
                        }
                    }

                    return;
                }
                return;
            }
            default: {
                GuideActivityFragment fragment = (GuideActivityFragment) this.target;
                Boolean[] flags = (Boolean[]) result;
                // flags must hold the two entries built in doInBackground: more than one category row, and the
                // guide-disabled flag. The coupon list opens only when both are true. Otherwise
                // the poi dialog opens for value.
                if (!TravelUtils.isFragmentUnavailable(fragment) && flags != null && flags.length == 2) {
                    boolean bool1 = flags[0];
                    int pk = this.value;
                    if (bool1 && flags[1]) {
                        DravoLiaCouponListActivity.launch(pk, TravelUtils.getFragmentActivity(fragment));
                    } else {
                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(1520040, -1, -1, -1, -1, -1, false, 0, -500.0d, -500.0d, pk, null, null, null, -1, -1, -1, true, false, false), fragmentManager);
                    }
                }
                return;
            }
        }
    }

    /**
     * Only kind 0 shows a waiting dialog. onPostExecute dismisses it only when the activity is alive and JSON
     * came back.
     */
    @Override
    public void onPreExecute() {
        switch (this.kind) {
            case 0: {
                WaitingDialogFragment.showForType(56500, (BaseNotificationActivity) this.target);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.kind) {
            case 0: {
                BaseNotificationActivity activity = (BaseNotificationActivity) this.target;
                // value and id are passed in the same argument order TripItemTask's kind 0 uses
                // for its id and position.
                return TripQueries.loadTransportJson(this.value, activity, this.id);
            }
            case 1: {
                TourPoiFragment fragment = (TourPoiFragment) this.target;
                TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                int poiId = fragment.poi.poiId2;
                // The main trip is refreshed and its id scopes the check, with value and id passed
                // as the remaining two keys.
                Trip data = Trip.refreshMainTrip(true, db);
                return TripVisits.hasVisitInPeriod(poiId, this.value, this.id, data.id, db);
            }
            case 2: {
                PoiDetailFragment2 fragment = (PoiDetailFragment2) this.target;
                TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                int poiId = fragment.poi.poiId2;
                Trip data = Trip.refreshMainTrip(true, db);
                return TripVisits.hasVisitInPeriod(poiId, this.value, this.id, data.id, db);
            }
            case 3: {
                ItineraryFragment fragment = (ItineraryFragment) this.target;
                Trip trip = fragment.itineraryState;
                // The removal is scoped to the itinerary's trip id and its current day number,
                // with value and id passed through.
                int tripId = trip.id;
                int dayNumber = trip.currentDayNumber;
                TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                return com.bumptech.glide.e_2.removeVisit(this.value, tripId, this.id, dayNumber, db);
            }
            case 4: {
                SwitchDayDialog dialog = (SwitchDayDialog) this.target;
                TravelDatabase db = TravelDatabase.getInstance(dialog.getContext());
                // Both must be positive to be used. For example, value 3 and id 5 swap days 3 and
                // 5, while value 0 or id 0 swaps days 1 and 2.
                if (this.value > 0 && this.id > 0) {
                    Trip.swapDays(this.value, this.id, db);
                } else {
                    Trip.swapDays(1, 2, db);
                }
                Trip DayHelper = dialog.currentDay;
                // The current day follows the swap target: 5 in the first example above, 2 in the
                // fallback.
                Trip.updateCurrentDay(this.value > 0 && this.id > 0 ? this.id : 2, DayHelper.id, DayHelper.shareId, DayHelper.isTemplate, db);
                return null;
            }
            case 5: {
                BaseRepository viewer = (BaseRepository) this.target;
                // The pager's current item must be a GalleryItem, and only its title is checked.
                GalleryItem entry = (GalleryItem) viewer.pager.currentItem;
                return viewer.canSaveToLocal(entry.title);
            }
            default: {
                // Here value is the day id. A positive id toggles the subject categories with 0
                // and then marks category id selected. Any other id toggles them with 1.
                int dayId = this.value;
                GuideActivityFragment fragment = (GuideActivityFragment) this.target;
                TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                Cursor cursor = null;
                try {
                    cursor = CategoryQueries.queryCategoriesWithPictures(dayId, db);
                    Boolean[] flags;
                    try {
                        if (this.id > 0) {
                            CategoryQueries.toggleSubjectCategories(dayId, 0, db);
                            CategoryQueries.updateCategorySelection(this.id, db, true);
                        } else {
                            CategoryQueries.toggleSubjectCategories(dayId, 1, db);
                        }
                        // Visible only when the category query returned more than one row.
                        boolean isVisible = cursor != null && cursor.getCount() > 1;
                        boolean guideDisabled = false;
                        if (this.id >= 1) {
                            // a failed count is treated as a single poi
                            try {
                                Cursor countCursor = null;
                                try {
                                    countCursor = CategoryQueries.countPois(dayId, this.id, db);
                                    if (countCursor != null && countCursor.moveToFirst()) {
                                        int count = countCursor.getInt(0);
                                        guideDisabled = count > 1;
                                    }
                                } catch (Throwable countError) {
                                    if (countCursor != null) {
                                        try {
                                            countCursor.close();
                                        } catch (Throwable closeError) {
                                            countError.addSuppressed(closeError);
                                        }
                                    }
                                    throw countError;
                                }
                                if (countCursor != null) {
                                    countCursor.close();
                                }
                            } catch (Throwable ignored) {
                                guideDisabled = false;
                            }
                        } else {
                            // With no category id the flag is true. For example, id 0 and a
                            // three-row category cursor make both flags true, so onPostExecute
                            // opens the coupon list. With id 7 and a poi count of 1, the flag is
                            // false and the poi dialog opens instead.
                            guideDisabled = true;
                        }
                        flags = new Boolean[]{isVisible, guideDisabled};
                    } catch (Throwable error) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    // Normal path: the category cursor is closed before the flags are returned.
                    if (cursor == null) return flags;
                    cursor.close();
                    return flags;
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }
}
