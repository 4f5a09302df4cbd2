/*
 * Offers sharing choices: the current location always, the trip itinerary when the shared trip has
 * a nonblank name, and its flight status when present, not ended and not locked. getItems builds
 * the list from a database query, and onItemClick dispatches on each item's key. Location sharing
 * uses a cached recent fix, or else resumes the permission and location flow, whose callbacks act
 * only on request code 727. textOnly, read in onCreate, chooses plain text or HTML; showDialog
 * creates the fragment with both argument flags.
 */
package app.sharing;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;

import app.dialog2.CallbackDialog;
import app.listing.LocationDialogFragment;
import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;
import app.subject.ListItemViewHolder;
import app.flight.FlightAlertDialog;
import app.route.LocationRequestTask;
import app.links.TripDetails;
import app.trip.TripQueries;
import app.database.TravelDatabase;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.travel.util.TravelUtils;
import app.text.TextFormatUtils;
import app.database2.TravelDataHelper;
import app.datepicker.TripUtils;
import app.share.TripShareIntentTask;
import app.waiting.WaitingDialogFragment;
import app.executor2.BackgroundExecutor;
import app.location4.LocationCache;
import permission.location.LocationPermissionFlow;
import permission.location.DialogOptions;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends LocationDialogFragment<ShareItem>
{
    /**
     * Read from the "textOnly" argument in onCreate. It selects text/plain or text/html in
     * shareLocation and is passed to TripShareIntentTask.
     */
    public boolean textOnly;
    
    @Override
    public final List getItems() {
        final ArrayList<ShareItem> list = new ArrayList<ShareItem>();
        // The location choice is always first, with id 1.
        list.add(new ShareItem(1, "LOC_TYPE", this.getString(R.string.Share_your_location)));
        final TravelDatabase database = this.getDatabase();
        TripDetails build;
        // Any failure while reading the trip leaves it null.
        readTrip: {
            try {
                // The cursor is closed on every path. A failure in buildSharedTrip closes it and
                // adds any close error as suppressed before rethrowing.
                final Cursor queryShareFlightStatus = TripQueries.queryShareFlightStatus(database);
                emptyCursor: {
                    if (queryShareFlightStatus != null) {
                        try {
                            // An empty cursor leaves emptyCursor, is closed below, and ends with
                            // build set to null.
                            if (!queryShareFlightStatus.moveToFirst()) {
                                break emptyCursor;
                            }
                            build = TripQueries.buildSharedTrip(queryShareFlightStatus, database.context);
                        }
                        catch (Throwable t) {
                            try {
                                queryShareFlightStatus.close();
                            }
                            catch (Throwable t2) {
                                t.addSuppressed(t2);
                            }
                            throw t;
                        }
                        queryShareFlightStatus.close();
                        // Leaving readTrip here skips the null assignment, so this is the only
                        // path that keeps a trip.
                        break readTrip;
                    }
                }
                if (queryShareFlightStatus != null) {
                    queryShareFlightStatus.close();
                }
            }
            catch (Throwable t) {
            }
            build = null;
        }
        // The itinerary choice takes id 2, which pushes flight status to 3. For example, a trip
        // with a blank name but a live flight gives ids 1 and 2.
        int n = 2;
        if (build != null && !AppUtils.isBlank(build.name)) {
            list.add(new ShareItem(2, "SHARE_TYPE", this.getString(R.string.Share_your_itinerary_page)));
            n = 3;
        }
        // Flight status needs a trip, a non-null flightStatus, a trip that has not ended, and a
        // travellerId that TripRole does not report as locked.
        if (build != null && build.flightStatus != null && !build.isEnded() && !TripRole.isLocked(build.travellerId)) {
            list.add(new ShareItem(n, "SHARE_FLIGHT_STATUS_TYPE", build.flightStatus.name));
        }
        return list;
    }
    
    @Override
    public final ItemViewHolder createViewHolder(final ViewGroup viewGroup, final int n, final ItemCallback itemCallback) {
        // Every row uses list_view_v3_item, whatever the view type.
        return new ListItemViewHolder(6, TravelUtils.inflateView(viewGroup, R.layout.list_view_v3_item), itemCallback);
    }
    
    @Override
    public final void onItemClick(final ShareItem identifiable) {
        final ShareItem shareItem = identifiable;
        if ("LOC_TYPE".equals(shareItem.key)) {
            EventReporter.logActivityView(this.getContext(), "ShareTravelInfo-loc");
            // A cached fix is shared immediately. Without one, the permission flow resumes on this
            // dialog, and sharing happens later in onLocationReceived.
            final Location recentLocation = LocationCache.instance.getRecentLocation();
            if (recentLocation != null) {
                this.shareLocation(recentLocation);
            }
            else {
                LocationPermissionFlow.resumeFlow(this.dialog, this);
            }
        }
        else {
            final String key = shareItem.key;
            if ("SHARE_TYPE".equals(key)) {
                EventReporter.logActivityView(this.getContext(), "ShareTravelInfo-trip");
                // mailOnly is read from the arguments at click time, while textOnly comes from the
                // field cached in onCreate.
                final boolean booleanCompat = TravelUtils.getBooleanCompat(this.getArguments(), "mailOnly");
                final boolean textOnly = this.textOnly;
                final FragmentActivity activity = this.getActivity();
                // The share task is scheduled only for a live activity, but the dialog is
                // dismissed either way.
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new TripShareIntentTask(activity, textOnly, booleanCompat));
                }
                this.dismiss();
            }
            else if ("SHARE_FLIGHT_STATUS_TYPE".equals(key)) {
                final FragmentManager fragmentManagerOrNull = this.getFragmentManagerOrNull();
                // Any FlightAlertDialog already registered under the class-name tag is removed
                // first. The new one opens full screen with empty arguments.
                CallbackDialog.removeFragment(fragmentManagerOrNull, FlightAlertDialog.class.toString());
                final FlightAlertDialog flightAlertDialog = new FlightAlertDialog();
                flightAlertDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                flightAlertDialog.setArguments(new Bundle());
                flightAlertDialog.show(fragmentManagerOrNull, FlightAlertDialog.class.toString());
                this.dismiss();
            }
        }
    }
    
    @Override
    public final DialogOptions createDialogOptions() {
        // Location requests are configured with this fragment and the value 11.
        return new LocationRequestTask(this, 11);
    }
    
    @Override
    public final void onLocationReceived(final int n, final Location location) {
        // Results for any code other than 727 are ignored.
        if (n == 727) {
            this.shareLocation(location);
        }
    }
    
    @Override
    public final void onLocationWaitingEnd(final int n) {
        if (n == 727) {
            WaitingDialogFragment.dismissExisting(this);
        }
    }
    
    @Override
    public final void onLocationWaitingStart(final int n) {
        if (n == 727) {
            // Waiting dialog type 59600 is shown here and dismissed in onLocationWaitingEnd for
            // the same code.
            WaitingDialogFragment.showForType(59600, this);
        }
    }
    
    /**
     * Sends an ACTION_SEND intent. Plain text joins the message and location URL with two
     * newlines; HTML joins them with <br> and a wrapped link, converted by htmlToSpanned. Any
     * exception is swallowed before dismiss, so the dialog then stays open.
     */
    public final void shareLocation(final Location location) {
        final boolean textOnly = this.textOnly;
        try {
            final Intent intent = new Intent("android.intent.action.SEND");
            if (textOnly) {
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", (this.getString(R.string.My_current_location_tow_points_) + "\n\n" + TravelDataHelper.buildLocationUrl(location)));
            }
            else {
                intent.setType("text/html");
                intent.putExtra("android.intent.extra.TEXT", AppUtils.htmlToSpanned(this.getString(R.string.My_current_location_tow_points_) + "<br>" + TextFormatUtils.wrapLink(TravelDataHelper.buildLocationUrl(location)), false, null, null));
            }
            TripUtils.startShareActivity(intent, this.getActivity());
            this.dismiss();
        }
        catch (Exception ex) {}
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.textOnly = TravelUtils.getBooleanCompat(this.getArguments(), "textOnly");
    }
    
    public static void showDialog(final boolean mailOnly, final boolean textOnly, final FragmentManager fragmentManager) {
        // Removing an earlier instance with the same tag keeps repeated calls from stacking
        // dialogs.
        CallbackDialog.removeFragment(fragmentManager, ShareDialogFragment.class.toString());
        final ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
        final Bundle arguments = new Bundle();
        arguments.putBoolean("mailOnly", mailOnly);
        arguments.putBoolean("textOnly", textOnly);
        shareDialogFragment.setArguments(arguments);
        shareDialogFragment.show(fragmentManager, ShareDialogFragment.class.toString());
    }
}
