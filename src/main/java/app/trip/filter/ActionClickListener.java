/*
 * A single click listener whose int kind picks one of several actions at click time, with the two
 * captured objects cast to whatever that action needs. Kinds 0 to 5 each have their own case, and
 * any other value falls to the default case, which shows a risk map. Each case reads state from or
 * calls into its target and returns right after, so exactly one action runs per click. Whoever
 * builds the listener must pair each kind with matching target and payload types.
 */
package app.trip.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.map.explorer.FocusAccommodationFragment;
import com.velbevik.view.map.gps.WaitingGPSFragment;

import app.dialog2.CallbackDialog;
import app.dialog2.UpgradePopupFragment;

import app.poi2.TravelGroup;
import app.poi2.Trip;

import app.journal4.DispatchTask;

import app.callback2.CallbackAdapter;

import app.map8.MapFragment;

import app.route2.RouteUserDialog;

import app.gallery5.PhotoViewHolder;

import app.db.stmt.ActionDispatcher;

import app.flight2.FlightBaseFragment;

import app.gallery4.NearbyThumbnailAdapter;

import app.screens.ContentScreenProvider;

import app.util5.AppUtils;

import app.travel.util.TravelUtils;

import app.task4.TaskRunner;

import app.trip.state.TripStateProvider;

import app.trip.state.ListHolder;

import viewmodel.base.ObservableViewModel;

import app.mapmarker.MapMarker;

import app.riskalert.WebRiskAlertDialog;

import app.compat.ColorUtils;

import java.util.ArrayList;

/**
 * Click listener shared by several screens; {@link #kind} selects which
 * action runs.
 */
public final class ActionClickListener implements View.OnClickListener {

    /** Selects the action performed by {@link #onClick(View)}. */
    public final int kind;
    /** First captured object. */
    public final Object target;
    /** Second captured object. */
    public final Object payload;

    /**
     * @param target   the first captured object
     * @param payload  the second captured object
     * @param kind     which action this is
     */
    public ActionClickListener(Object target, Object payload, int kind) {
        // All three fields are final and set only here, so the action and its captured objects
        // stay fixed for the listener's lifetime.
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts target and payload to its own expected types, so a mismatched kind
        // throws ClassCastException when the view is clicked, not when the listener is built.
        switch (kind) {
            // The target is a TaskRunner that wraps the fragment. navigateAccommodation returns a
            // two-element array of new position and new direction. Both are written back to the
            // fragment before a ListHolder of kind 3 is published, with the new position as its
            // count and the payload list as its items.
            case 0: {
                FocusAccommodationFragment f = (FocusAccommodationFragment) ((TaskRunner) target).target;
                int currentPosition = f.currentPosition;
                int lastDirection = f.lastDirection;
                TextView focusButton = f.focusButton;
                ArrayList focusableObjects = (ArrayList) payload;
                int[] r = FocusAccommodationFragment.navigateAccommodation(currentPosition, lastDirection, focusableObjects, focusButton);
                f.currentPosition = r[0];
                f.lastDirection = r[1];
                TripStateProvider presenter = f.presenter;
                ListHolder event = new ListHolder(3);
                event.count = r[0];
                event.items = focusableObjects;
                presenter.setValue(event);
                return;
            }
            // The payload is the text to copy, and the DispatchTask target is wrapped in a
            // CallbackAdapter of kind 3 for the copy's callback.
            case 1: {
                DispatchTask f = (DispatchTask) target;
                AppUtils.copyToClipboard(
                        (String) payload,
                        new CallbackAdapter(f, 3),
                        view
                );
                return;
            }
            case 2: {
                TravelGroup onGroupSelected = (TravelGroup) payload;
                MapFragment f = (MapFragment) target;
                // A null group ends the click. If showIfPreview returns true, the route dialog is
                // skipped.
                if (onGroupSelected == null) {
                    return;
                }
                if (UpgradePopupFragment.showIfPreview((BaseActivity) f.getActivity())) {
                    return;
                }
                // The accommodation flag is true only when the fragment's database yields an
                // accommodation POI id greater than zero.
                RouteUserDialog.show4(
                        543,
                        onGroupSelected.groupId,
                        -1,
                        -500.0,
                        -500.0,
                        null,
                        Trip.findAccommodationPoiId(f.getDatabase()) > 0,
                        false,
                        f.getChildFragmentManager(),
                        f.getActivity()
                );
                return;
            }
            case 3: {
                String url = (String) target;
                // A blank URL ends the click. Otherwise the payload must be a FragmentActivity.
                if (AppUtils.isBlank(url)) {
                    return;
                }
                AppUtils.handleLink(url, -1, true, true, false, true, (FragmentActivity) payload);
                return;
            }
            case 4: {
                PhotoViewHolder holder = (PhotoViewHolder) target;
                // The bounce runs on every click, even when the payload is null or the container
                // fragment turns out to be unavailable.
                AppUtils.bounceView(view);
                ActionDispatcher clickListener = (ActionDispatcher) payload;
                if (clickListener != null) {
                    int pos = holder.position;
                    FlightBaseFragment container = (FlightBaseFragment) clickListener.target;
                    if (TravelUtils.isFragmentUnavailable(container)) {
                        return;
                    }
                    // If the list has no adapter yet, the click does nothing beyond the bounce.
                    NearbyThumbnailAdapter adapter = (NearbyThumbnailAdapter) container.pictureAmenitiesRV.getAdapter();
                    if (adapter != null) {
                        FragmentManager fm = container.getChildFragmentManager();
                        // The same tag string is used for removal and for show, so a dialog left
                        // from an earlier tap is taken out before the new one is added.
                        CallbackDialog.removeFragment(fm, ContentScreenProvider.class.toString());
                        ContentScreenProvider customDialogFragment = new ContentScreenProvider();
                        customDialogFragment.setStyle(
                                DialogFragment.STYLE_NO_TITLE,
                                R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar
                        );
                        Bundle args = new Bundle();
                        // The dialog opens at the tapped holder's position within the adapter's
                        // full item list.
                        args.putInt("current_selection", pos);
                        args.putParcelableArrayList("KY_DATA", adapter.items);
                        customDialogFragment.setArguments(args);
                        customDialogFragment.show(fm, ContentScreenProvider.class.toString());
                    }
                }
                return;
            }
            case 5: {
                WaitingGPSFragment f = (WaitingGPSFragment) target;
                // Only when GPS_MODE reads back as 2 is it rewritten and the status text
                // refreshed. The colour change and the MapMarker of kind 4 posted after it happen
                // on every click.
                if (f.preferences.getInt(739, "GPS_MODE") == 2) {
                    f.preferences.putInt(801, "GPS_MODE");
                    f.updateStatusText(801);
                }
                // The status view may be null, and the payload must be a Context for the colour
                // lookup.
                if (f.statusTextView != null) {
                    f.statusTextView.setTextColor(ColorUtils.getColorStateList((Context) payload, R.drawable._txt_icon_dark_gray_color));
                }
                ((ObservableViewModel) TravelUtils.getActivityViewModel(app.poi.model2.PoiViewModelProvider.class, f.getActivity())).setValue(new MapMarker(4));
                return;
            }
            // This case handles every kind other than 0 to 5, and passes the JSON payload to the
            // map as its string form.
            default: {
                WebRiskAlertDialog f = (WebRiskAlertDialog) target;
                f.showRiskMap(((org.json.JSONObject) payload).toString());
                return;
            }
        }
    }
}
