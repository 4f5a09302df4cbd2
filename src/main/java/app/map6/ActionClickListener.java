/*
 * Dispatches a view click to one of several actions, chosen by the integer kind fixed at
 * construction. The owner, data and extra fields are untyped, and each branch casts them to the
 * types it expects. Kind 0 redraws a row of safety-rating category cells and starts a background
 * task on a map fragment. Kinds 1, 4, 5 and 6 build a destination label from JSON address fields
 * and pass it, with a stored location, to ExternalApps.openUberApp. Kinds 2 and 3 open add-item
 * dialogs, and every other kind moves the selection in an explorer map and publishes it to that
 * map's presenter.
 */
package app.map6;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.map.explorer.ExplorerMapFragment;
import com.velbevik.view.map.explorer.FocusAccommodationFragment;

import org.json.JSONObject;

import java.util.ArrayList;

import app.db.stmt.ActionDispatcher;
import app.scorefilter.ScoreFilter;
import app.datepicker.TripUtils2;
import app.activityadd.ActivityAddDialog;
import app.executor2.BackgroundExecutor;
import app.trip.filter.FilterState;
import app.flight2.ActivityDetailDialog;
import app.flight2.CarDetailDialog;
import app.flight2.FlightBaseFragment;
import app.flight2.TransportDetailFragment;
import app.flight2.TransportTripFragment;
import app.helpers2.AppHelpers;
import app.poi.map.BalloonMapFragment;
import app.poi.map.MapPoiFragment;
import rides.ExternalApps;
import app.task4.TaskRunner;
import app.task2.MultiTask;
import app.location.tracking.BackgroundAction;
import app.travel.util.TravelUtils;
import app.trip.dialog.AddTripItemDialog;
import app.trip.state.ListHolder;
import util.AppUtils;
import viewmodel.base.ObservableViewModel;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * All four fields are final and set only by the constructor, so one listener instance always
     * performs the same action. A wrong argument type for a kind surfaces as a ClassCastException
     * only when the view is clicked.
     */
    public final int kind;
    public final Object owner, data, extra;

    public ActionClickListener(Object owner, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Here owner is the rating container, data is the clicked ScoreFilter, and extra is an
            // ActionDispatcher naming the map fragment to refresh.
            case 0: {
                ViewGroup safetyRating = (ViewGroup) owner;
                int childCount = safetyRating.getChildCount();
                Context context = safetyRating.getContext();
                ScoreFilter currentItems = (ScoreFilter) data;
                // Each child is rebound from the ScoreFilter stored as its CardView's tag. Cells
                // whose categoryId equals the clicked filter's are drawn selected and the rest
                // unselected, so the previous selection is cleared in the same pass.
                for (int i = 0; i < childCount; i++) {
                    View child = safetyRating.getChildAt(i);
                    CardView parentCardView = child.findViewById(R.id.parentCardView);
                    ScoreFilter tag = (ScoreFilter) parentCardView.getTag();
                    TextView content = child.findViewById(R.id.contentTV);
                    TripUtils2.bindCategoryCell(tag,currentItems.categoryId == tag.categoryId,AppHelpers.getSafetyCategoryName(tag.categoryId,context),content,parentCardView,context);
                }
                int currentItem = currentItems.categoryId;
                ActionDispatcher action = (ActionDispatcher) extra;
                // Dispatcher kind 22 means the target is a MapPoiFragment, which runs MultiTask
                // mode 10. Any other kind is treated as a BalloonMapFragment with mode 11. Both
                // pass the chosen categoryId on the IO executor.
                switch (action.kind) {
                    case 22:
                        MapPoiFragment fragment = (MapPoiFragment) action.target;
                        // Calling getClass on a null reference throws NullPointerException, so a
                        // missing target fails here before any work is queued.
                        fragment.getClass();
                        BackgroundExecutor.runOnIo(new MultiTask(currentItem, 10, fragment));
                        break;
                    default:
                        BalloonMapFragment fragment2 = (BalloonMapFragment) action.target;
                        fragment2.getClass();
                        BackgroundExecutor.runOnIo(new MultiTask(currentItem, 11, fragment2));
                        break;
                }
                return;
            }
            case 1: {
                FlightBaseFragment fragment = (FlightBaseFragment) owner;
                fragment.getClass();
                String str = (String) data;
                // A blank data string, which becomes the third argument of openUberApp, makes the
                // click do nothing.
                if (!AppUtils.isBlank(str)) {
                    JSONObject arguments = (JSONObject) extra;
                    String str2;
                    // The label prefers street1 and otherwise uses name, passed through
                    // stringOrDefault. When city is non-blank it is appended with concatThree and
                    // a ", " separator.
                    String str3 = arguments.optString("street1");
                    if (AppUtils.isBlank(str3)) {
                        str3 = AppUtils.stringOrDefault(arguments.optString("name"), "");
                    }
                    String str4 = arguments.optString("city");
                    if (!AppUtils.isBlank(str4)) {
                        str2 = StringHelper.concatThree(str3, ", ", str4);
                    } else {
                        str2 = str3;
                    }
                    // The raw name field is passed separately from the built label, and the start
                    // point is the fragment's departureLocation.
                    ExternalApps.openUberApp(fragment.departureLocation, str2, str, arguments.optString("name"), fragment.getActivity());
                }
                return;
            }
            case 2: {
                Fragment fragment = (TransportDetailFragment) owner;
                fragment.getClass();
                // The extra JSON is serialized to a string before being handed over. The dialog is
                // shown on the owner's child fragment manager, so it is tied to that fragment.
                String partySize = ((JSONObject) extra).toString();
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                // The leading 1 is a fixed mode argument of ActivityAddDialog.showDialog. The true
                // passed to AddTripItemDialog in the next branch is likewise a fixed flag.
                ActivityAddDialog.showDialog(1, (String) data, partySize, fragmentManager);
                return;
            }
            case 3: {
                Fragment fragment = (ActivityDetailDialog) owner;
                fragment.getClass();
                String partySize = ((JSONObject) extra).toString();
                FragmentManager fragmentManager1 = fragment.getChildFragmentManager();
                AddTripItemDialog.showDialog(fragmentManager1, (String) data, partySize, true);
                return;
            }
            case 4: {
                CarDetailDialog fragment = (CarDetailDialog) owner;
                fragment.getClass();
                // The arrival address gets ", city" appended only when arrival_city is non-blank.
                // The ride starts from the dialog's arrivalLocation, and arrival_airport is passed
                // as the fourth argument.
                JSONObject p6 = (JSONObject) data;
                String addr = p6.optString("arrival_address");
                String city = p6.optString("arrival_city");
                if (!AppUtils.isBlank(city)) {
                    addr = StringHelper.concatThree(addr, ", ", city);
                }
                Location loc = fragment.arrivalLocation;
                String airport = p6.optString("arrival_airport");
                FragmentActivity activity = fragment.getActivity();
                ExternalApps.openUberApp(loc, addr, (String) extra, airport, activity);
                return;
            }
            case 5: {
                BackgroundAction fragment = (BackgroundAction) owner;
                fragment.getClass();
                JSONObject p6 = (JSONObject) data;
                String addr = p6.optString("departure_address");
                String city = p6.optString("departure_city");
                if (!AppUtils.isBlank(city)) {
                    addr = StringHelper.concatThree(addr, ", ", city);
                }
                // Mirrors kind 4 with the departure fields, but the CarDetailDialog is reached
                // through the BackgroundAction's fourthArg rather than being the owner itself.
                CarDetailDialog fragment2 = (CarDetailDialog) fragment.fourthArg;
                Location loc = fragment2.departureLocation;
                String referenceId = p6.optString("departure_airport");
                FragmentActivity activity = fragment2.getActivity();
                ExternalApps.openUberApp(loc, addr, (String) extra, referenceId, activity);
                return;
            }
            case 6: {
                BackgroundAction fragment = (BackgroundAction) owner;
                fragment.getClass();
                String str = (String) data;
                if (!AppUtils.isBlank(str)) {
                    TransportTripFragment fragment3 = (TransportTripFragment) fragment.fourthArg;
                    fragment3.getClass();
                    // Skips the launch when the fragment is no longer usable, since its location
                    // and activity are read next.
                    if (!TravelUtils.isFragmentUnavailable(fragment3)) {
                        JSONObject arguments = (JSONObject) extra;
                        String str2 = "";
                        // Unlike kind 1, this branch tolerates a null extra and then sends empty
                        // strings for both the label and the name.
                        if (arguments != null) {
                            str2 = arguments.optString("street1");
                            if (AppUtils.isBlank(str2)) {
                                str2 = AppUtils.stringOrDefault(arguments.optString("name"), "");
                            }
                            String str4 = arguments.optString("city");
                            if (!AppUtils.isBlank(str4)) {
                                str2 = StringHelper.concatThree(str2, ", ", str4);
                            }
                        }
                        String str5 = "";
                        if (arguments != null) {
                            str5 = arguments.optString("name");
                        }
                        ExternalApps.openUberApp(fragment3.departureLocation, str2, str, str5, fragment3.getActivity());
                    }
                }
                return;
            }
            default: {
                // Here owner is a TaskRunner whose target is the explorer map, data holds the
                // accommodation entries, and extra is the TextView that navigateAccommodation
                // updates.
                TaskRunner task = (TaskRunner) owner;
                ExplorerMapFragment fragment = (ExplorerMapFragment) task.target;
                int selectedPosition = fragment.selectedPosition;
                int previousPosition = fragment.previousPosition;
                FilterState listHolder = (FilterState) data;
                // The returned array holds the new selected position at index 0 and the new
                // previous position at index 1. Both are written back before publishing, so the
                // fragment and its observers agree on the current index.
                int[] positions = FocusAccommodationFragment.navigateAccommodation(selectedPosition, previousPosition, listHolder.entries, (TextView) extra);
                int newPosition = positions[0];
                int newPrevious = positions[1];
                fragment.selectedPosition = newPosition;
                fragment.previousPosition = newPrevious;
                ObservableViewModel presenter = fragment.presenter;
                ArrayList arrayList = listHolder.entries;
                presenter.getClass();
                // The holder's count carries the new selected position rather than a list size.
                // Its items are the same entries list instance, not a copy.
                ListHolder holder = new ListHolder(3);
                holder.count = newPosition;
                holder.items = arrayList;
                presenter.setValue(holder);
                return;
            }
        }
    }
}
