/*
 * Login fragment driven by Branch link data rather than typed credentials. onViewCreated gives the
 * login button a LocationRequestCallback as its waiting task. It also registers two
 * BranchLoginObserver instances on activity-scoped view models: kind 0 on the login-result stream
 * and kind 1 on the link-data stream. The observers then run or stop the button and hide the
 * Branch panel. handleBranchLogin resolves a trip id against the local database and falls back to
 * the server's voyage list. onDestroy nulls the button and hands the observers back to their view
 * models.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.RegistrationCallback;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.login.session.LocationRequestCallback;

import app.database.TravelDatabase;

import app.util5.AppUtils;

import app.sort.viewmodel.ApplicationViewModel;
import app.sort.viewmodel.SortViewModelFactory;
import app.cruise.state.CruiseMapViewModel;
import app.cruise.state.CruiseMapViewModelFactory;
import app.ui.callback.MultiCallback;
import app.live.ActiveGatedLiveData;
import app.api.TravelApi;
import app.links.ItemBinding;
import app.net.http.HttpResult;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import viewmodel.base.LiveDataViewModel;
import com.velbevik.dao.model.container.travel.TripRole;
import branch.BranchErrorViewModel;
import branch.BranchEvent;
import branch.BranchGatedLiveData;

public class BranchLoginFragment extends AbstractLoginFragment {

    public WaitingButton loginButton;
    public final MultiCallback retryTask = new MultiCallback(this, 6);
    /**
     * Kind 0 receives the HttpResult login outcome from the SortViewModelFactory live data.
     */
    public final BranchLoginObserver branchObserver =
            new BranchLoginObserver(this, 0);
    /**
     * Kind 1 receives the JSONObject link data from the CruiseMapViewModel.
     */
    public final BranchLoginObserver sessionObserver =
            new BranchLoginObserver(this, 1);
    public SortViewModelFactory branchViewModel;
    public CruiseMapViewModelFactory sessionViewModel;

    /**
     * Turns off auto-ending and shows the spinner, so the button stays in its loading state until
     * hideLoading is called explicitly, for example by the observer.
     */
    public static void stopLoading(BranchLoginFragment fragment) {
        fragment.loginButton.setAutoEndLoading(false); fragment.loginButton.showLoading();
    }

    /**
     * getView() must be non-null here, so call this only while the view exists. The BranchEvent(1)
     * goes to the activity-scoped BranchErrorViewModel, so other observers in the same activity
     * receive it too.
     */
    public final void hideBranchLogin() {
        getView().findViewById(R.id.branchLoginLL).setVisibility(View.GONE);
        BranchGatedLiveData liveData = (BranchGatedLiveData) (TravelUtils
                .getActivityViewModel(BranchErrorViewModel.class, this.getActivity())).getLiveData(false);
        liveData.post(new BranchEvent(1));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_login_branch_row, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Because the button is nulled here, onPositiveAction checks it for null before use.
        this.loginButton = null;
        LiveDataViewModel.observeBase(branchViewModel, branchObserver);
        LiveDataViewModel.observeLive(sessionViewModel, sessionObserver);
    }

    @Override
    public final void onPositiveBtnClick(int quantity, String unusedContentDescription, Object itemInfo) {
        super.onPositiveBtnClick(quantity, unusedContentDescription, itemInfo);
        // Only this one code dismisses the search dialog; every other code gets just the base
        // class handling.
        if (quantity == 59801) dismissSearchDialog();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginButton = view.findViewById(R.id.waitingLoginBranchBtn);
        // The waiting task is set before the observers are registered. LiveData can deliver its
        // latest value as soon as observe is called, and the link-data observer may then call
        // runWaitingTask on this button.
        this.loginButton.setWaitingTask(new LocationRequestCallback(this));
        BranchLoginObserver branchObserver = this.branchObserver;
        FragmentActivity activity = this.getActivity();
        SortViewModelFactory branchViewModel = TravelUtils.getActivityViewModel(SortViewModelFactory.class, activity);
        ((ApplicationViewModel) branchViewModel.getLiveData(true)).observe(activity, branchObserver);
        this.branchViewModel = branchViewModel;
        BranchLoginObserver sessionObserver = this.sessionObserver;
        FragmentActivity sessionActivity = this.getActivity();
        CruiseMapViewModelFactory sessionViewModel = TravelUtils.getActivityViewModel(CruiseMapViewModelFactory.class, sessionActivity);
        ((CruiseMapViewModel) sessionViewModel.liveData).observe(sessionActivity, sessionObserver);
        this.sessionViewModel = sessionViewModel;
    }

    @Override
    public final void onPositiveAction() {
        WaitingButton loginButton = this.loginButton;
        if (loginButton != null) loginButton.runWaitingTask(false);
    }

    @Override
    public final String getUsername() {
        // This flow has no typed username.
        return null;
    }

    @Override
    public final void setInputsEnabled(boolean unused) {
    }

    /**
     * Looks up the trip locally, fetching the user's voyages from the server when it is not stored yet,
     * then stores its role in the database.
     */
    public final HttpResult handleBranchLogin(int tripId, TravelDatabase database) {
        HttpResult result = new HttpResult();
        // A trip id of zero or less skips the lookup and the database write. The result then has a
        // null body and status 255.
        if (tripId > 0) {
            ItemBinding rowInfo = new ItemBinding();
            rowInfo.position = tripId;
            result.body = rowInfo;
            // When the trip is already stored, the server is not contacted.
            if (TripQueries.voyageExists(tripId, database)) {
                result.statusCode = 220;
            } else {
                FragmentActivity activity = getActivity();
                // With no usable activity nothing is fetched, but the role lookup below still
                // runs.
                if (!TravelUtils.isActivityUnavailable(activity)) {
                    Context context = activity.getApplicationContext();
                    HttpResult voyages = TravelApi.getUserVoyages(context);
                    // A 203 or 205 response skips syncing entirely.
                    if (!HttpResult.hasStatusCode(203, voyages)
                            && !HttpResult.hasStatusCode(205, voyages)) {
                        if (HttpResult.isSuccessWithBody(voyages)) {
                            TravelUtils.syncVoyages(AppUtils.parseJsonOrEmpty((String) voyages.body),
                                    new RegistrationCallback(1, activity), context);
                            result.statusCode = 220;
                        } else if (voyages != null && voyages.isVersionUnsupported())
                            result.statusCode = 505;
                    }
                }
            }
            // The role is read after any sync. A null role falls back to ROLE_TRAVELER. For
            // example, trip 42 with no stored role is set active as a traveler.
            TripRole b = TripQueries.getRoleForVoyage(tripId, database);
            rowInfo.container = b;
            TripQueries.setActiveVoyage(rowInfo.position, b == null ? TripRole.ROLE_TRAVELER : b, database);
        }
        // Every path ends here, so the caller always receives status 255. For a positive id, the
        // body holds the ItemBinding with the trip id and its role.
        result.statusCode = 255;
        return result;
    }

}
