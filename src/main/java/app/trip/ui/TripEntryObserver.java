/*
 * A single Observer serves six screens: kind picks the branch, and first and second carry that
 * branch's owner and extra value. WorkInfo values are converted to LoadResult first. Kinds 0, 3
 * and the default branch follow work state: enqueued shows a waiting dialog, success dismisses it
 * and runs that screen's completion step, and failure or cancellation dismisses it. Kind 1
 * re-binds the whole trip entry screen from a TripDetails, kind 2 shows or hides an
 * augmented-reality panel list, and kind 4 submits a journal list. Each branch casts first, second
 * and the value to the types it expects, so a mismatched pairing throws ClassCastException.
 */
package app.trip.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.SwipeRefreshMotionLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.ar.AugmentedRealityActivity;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.component.SwitchButtonSmall;
import com.velbevik.view.settings.app.GeneralSettingsFragment;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.ui.rating.ArPanel;
import app.list.adapter.BaseListAdapter;
import app.bridge.SwitchedTask;
import app.bridge.ViewHolder;
import app.filter.CategoryItem;
import app.reminder.TripEntryInsetsListener;
import app.reminder.TripEntryResultHandler;
import app.executor2.BackgroundExecutor;
import app.guide10.DeleteGuideFragment;
import app.journal4.JournalFragment;
import app.journal.adapter.JournalAdapter;
import app.links.TripDetails;
import app.locale.MapDataTask;
import app.locale.ModePrefs;
import app.trip.TripQueries;
import app.style.HeaderWriter;
import app.travel.util.TravelUtils;
import app.trip2.TripBase;
import ui.FabMenu;
import util.AppUtils;
import app.util5.SessionStore;
import app.waiting.WaitingDialogFragment;
import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

public final class TripEntryObserver implements Observer {
    public final int kind;
    public final Object first;
    public final Object second;

    public TripEntryObserver(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object r) {
        // The work kinds (0, 3, 5) observe WorkManager's WorkInfo (scheduleAllWorkers), read as a LoadResult.
        r = r instanceof WorkInfo ? LoadResult.fromWork((WorkInfo) r) : r;
        // first and second are read once; each branch casts them to its own types.
        Object a = first;
        Object b = second;
        switch (kind) {
        case 0: {
            LoadResult res = (LoadResult) r;
            ViewHolder holder = (ViewHolder) a;
            TripEntryActivity activity = (TripEntryActivity) b;
            // A destroyed activity or a null result ends the branch before any dialog call.
            if (TravelUtils.isActivityDestroyed(activity) || res == null) {
                return;
            }
            // Only enqueued shows the dialog; running and blocked states leave it as it is.
            if (res.state == WorkInfo.State.ENQUEUED) {
                WaitingDialogFragment.showDefault(activity);
            } else if (res.state == WorkInfo.State.SUCCEEDED) {
                // work completed
                WaitingDialogFragment.dismissExisting(activity);
                // After the dialog closes, the follow-up task is handed to the IO executor with
                // the ship option holder and the activity.
                BackgroundExecutor.runOnIo(new MapDataTask((Object) holder, (Object) activity, 17));
            } else if (res.state == WorkInfo.State.FAILED || res.state == WorkInfo.State.CANCELLED) {
                WaitingDialogFragment.dismissExisting(activity);
            }
            return;
        }
        case 1: {
            TripDetails lst = (TripDetails) r;
            TripEntryBinder screen = (TripEntryBinder) a;
            // Stored before any binding, null included, so click listeners and isCurrentTripLocked
            // see the new trip.
            screen.currentTrip = lst;
            Context appContext = (Context) b;
            // trip data has changed, update the views
            screen.headerBinder.bindTrip(lst, appContext);
            // update trip pictures
            screen.pictureSlider.bindPictures(lst);
            SwitchedTask infoPanel = screen.infoPanel;
            // A null trip leaves the info panel unchanged.
            if (lst != null) {
                boolean noInfo = AppUtils.isEmptyList(lst.infoItems);
                ViewGroup infoContainer = (ViewGroup) infoPanel.second;
                if (noInfo) {
                    infoContainer.setVisibility(View.GONE);
                } else {
                    infoContainer.setVisibility(View.VISIBLE);
                    // The panel is filled only when the trip has info items; an empty list hides
                    // the container.
                    TripBase.populateMenu(lst.infoItems, (TripEntryResultHandler) infoPanel.first, infoContainer);
                }
            }
            // set the visibility of fab menu (for Add Event)
            HeaderWriter fabMenu = screen.fabMenu;
            FabMenu fab = (FabMenu) fabMenu.menu;
            if (fab != null) {
                // The menu shows only for an unlocked trip that allows adding, has an active
                // status and has not ended; a locked trip hides it even when allowAdd is true.
                if (lst == null) {
                    fab.setMenuVisibility(View.GONE);
                } else if (TripRole.isLocked(lst.role)) {
                    fab.setMenuVisibility(View.GONE);
                } else if (lst.allowAdd && TripQueries.isActive(lst.status) && !lst.isEnded()) {
                    fab.setMenuVisibility(View.VISIBLE);
                    // Ownership decides both the label text and whether the edit items join the
                    // menu.
                    boolean isOwner = lst.ownerId == SessionStore.getShareId(appContext);
                    // This branch already requires allowAdd, so singleMode here is simply not
                    // isOwner; a non-owner gets the single add action.
                    fab.singleMode = !isOwner || !lst.allowAdd;
                    if (isOwner) {
                        fab.labelText = appContext.getString(R.string.edit_icon);
                    } else {
                        fab.labelText = ":";
                    }
                    // Clearing first keeps repeated updates from stacking the same sub items.
                    fab.subItems.clear();
                    if (isOwner) {
                        fab.addSubItems((View) fabMenu.editTitleView, (View) fabMenu.editLayout);
                    }
                    if (lst.allowAdd) {
                        CategoryItem addCategory = lst.addCategory;
                        // A null category keeps whatever text the add label already shows.
                        if (addCategory != null) {
                            ((TextView) fabMenu.addTitleView)
                                    .setText(app.util5.AppUtils.stringOrDefault(addCategory.name, appContext.getString(R.string.Add_to_the_trip)));
                        }
                        fab.addSubItems((TextView) fabMenu.addTitleView, (View) fabMenu.addLayout);
                    }
                } else {
                    fab.setMenuVisibility(View.GONE);
                }
            }
            // The remember-location panel decides its own visibility from the trip, null included.
            screen.rememberLocation.updateVisibility(lst);
            // set the visibility of Share menu item
            screen.shareButton.descriptionText.setVisibility(!(lst != null && lst.showShare) ? View.GONE : View.VISIBLE);

            ViewHolder menuItem = screen.downloadOption;
            View menuItemView = (View) menuItem.container;
            // The ship option shows only when the trip has a ship, has not ended and is not
            // locked; otherwise it is hidden.
            if (!(lst != null && lst.ship != null && !lst.isEnded() && !TripRole.isLocked(lst.role))) {
                // if there is no ship, option should be invisible
                menuItemView.setVisibility(View.GONE);
            } else {
                menuItemView.setVisibility(View.VISIBLE);
                String shipName = lst.ship.name;
                TextView nameContainer = (TextView) menuItem.titleView;
                nameContainer.setText(shipName);

                // The switch is checked when ship location is not turned off.
                boolean turned = !lst.shipLocationOff;
                ((SwitchButtonSmall) menuItem.switchButton).setChecked(turned);
            }

            TripEntryActivity trip_entry_activity = ((TripEntryInsetsListener) screen.tripMenu.menuInsetsListener).activity;
            if (lst == null) {
                int entryMode = TripEntryActivity.DEFAULT_VALUE;
            } else {
                // The screen is recolored from the motion layout's current progress, so the colors
                // match its present state after a rebind.
                trip_entry_activity.updateColorsForOffset(((SwipeRefreshMotionLayout) trip_entry_activity.getBinding().motionView).getProgress());
            }
            // trip date:
            TripDetails details = screen.currentTrip;
            // details is the same object as lst, so a null trip leaves both title views as they
            // were.
            if (details != null) {
                LocalDateTime[] trip_dates = details.times;
                if (trip_dates == null) {
                    screen.travelTitleView.setVisibility(View.GONE);
                } else {
                    // title for calendar
                    screen.travelTitleView.setVisibility(View.VISIBLE);
                    // convert the dates into a string
                    DateTimeFormatter df = AppUtils.getLongDateFormatter(appContext);
                    // times is read as start at index 0 and end at index 1; a shorter array throws
                    // ArrayIndexOutOfBoundsException.
                    String startDateStr = trip_dates[0].format(df);
                    String endDateStr = trip_dates[1].format(df);
                    // Dates that format the same, as on a one-day trip, appear once; otherwise
                    // they show as "start - end".
                    if (!startDateStr.equalsIgnoreCase(endDateStr)) {
                        screen.travelTitleView.setText(startDateStr + " - " + endDateStr);
                    } else {
                        screen.travelTitleView.setText(startDateStr);
                    }
                }

                // The label view is optional here; when the label is blank the view is hidden.
                if (screen.destinationTitleView != null) {
                    // title for trip label
                    if (AppUtils.isBlank(screen.currentTrip.label)) {
                        screen.destinationTitleView.setVisibility(View.GONE);
                    } else {
                        screen.destinationTitleView.setVisibility(View.VISIBLE);
                        screen.destinationTitleView.setText(screen.currentTrip.label);
                    }
                }
            }
            return;
        }
        case 2: {
            ArrayList items = (ArrayList) r;
            ArPanel screen = (ArPanel) a;
            AugmentedRealityActivity activity = (AugmentedRealityActivity) b;

            // Ignored while the activity is finishing or before the panel has an adapter.
            if (activity.isFinishing() || screen.adapter == null) {
                return;
            }
            // An empty or null list hides the panel but leaves the adapter's old items in place.
            if (AppUtils.isEmptyList(items)) {
                ((View) screen.panelView).setVisibility(View.GONE);
            } else {
                ((View) screen.panelView).setVisibility(View.VISIBLE);
                ((BaseListAdapter) screen.adapter).submitList(items, null);
            }
            return;
        }
        case 3: {
            LoadResult res = (LoadResult) r;
            GeneralSettingsFragment screen = (GeneralSettingsFragment) a;
            Locale newLocale = (Locale) b;
            // A fragment that is no longer available or a null result ends the branch early.
            if (TravelUtils.isFragmentUnavailable(screen) || res == null) {
                return;
            }
            // Dialog calls go through the fragment's activity, which is present because the
            // availability check passed.
            if (res.state == WorkInfo.State.ENQUEUED) {
                WaitingDialogFragment.showDefault(screen.getActivity());
            } else if (res.state == WorkInfo.State.SUCCEEDED) {
                Context appContext = screen.getContext();
                // work completed
                // On success these four timestamps are reset to -1 before the events are posted
                // and the configuration is changed.
                ModePrefs.setTimestamp(2004, -1L, appContext);
                ModePrefs.setTimestamp(2006, -1L, appContext);
                ModePrefs.setTimestamp(2002, -1L, appContext);
                ModePrefs.setTimestamp(2003, -1L, appContext);

                // dismiss the dialog
                WaitingDialogFragment.dismissExisting(screen.getActivity());

                // post the events
                events.EventBus.post(855, screen.getActivity());
                events.EventBus.post(85, screen.getActivity());
                // change the locale to the new one
                String localeCode = newLocale.getLanguage();
                Context applicationContext = screen.getContext().getApplicationContext();
                // The locale is rebuilt from the language code alone, so any country or variant in
                // newLocale is not passed on.
                BaseInAppActivity.updateConfiguration(app.util3.AppUtils.getLocaleForLanguage(localeCode), applicationContext);
            } else if (res.state.isFinished()) {
                WaitingDialogFragment.dismissExisting(screen.getActivity());
            }
            return;
        }
        case 4: {
            ArrayList lst = (ArrayList) r;
            JournalFragment screen = (JournalFragment) a;
            JournalAdapter adapter = (JournalAdapter) b;
            // A missing recycler view, a null list or an unavailable fragment skips the update.
            if (screen.recyclerView == null || lst == null || TravelUtils.isFragmentUnavailable(screen)) {
                return;
            }
            adapter.submitList(lst, null);
            RecyclerView rv = screen.recyclerView;
            // Decoration insets are recomputed for the new list. This throws IllegalStateException
            // during a layout or scroll pass.
            rv.invalidateItemDecorations();
            return;
        }
        default: {
            // Handles every kind not matched above; restoreId from second reaches deleteGuide only
            // after the work succeeds.
            LoadResult res = (LoadResult) r;
            DeleteGuideFragment screen = (DeleteGuideFragment) a;
            String restoreId = (String) b;
            if (TravelUtils.isFragmentUnavailable(screen) || res == null) {
                return;
            }
            if (res.state == WorkInfo.State.ENQUEUED) {
                // Shows a typed waiting dialog on the fragment itself, and the dismiss calls below
                // target the same fragment.
                WaitingDialogFragment.showForType(59800, screen);
            } else if (res.state == WorkInfo.State.SUCCEEDED) {
                // dismiss the waiting dialog fragment
                WaitingDialogFragment.dismissExisting(screen);
                // delete the guide
                screen.deleteGuide(restoreId);
            } else if (res.state == WorkInfo.State.FAILED || res.state == WorkInfo.State.CANCELLED) {
                WaitingDialogFragment.dismissExisting(screen);
            }
            return;
        }
        }
    }
}
