/*
 * Hosts the guide login screen. It embeds a branch login and an email login as child fragments,
 * observes the LoginViewModel result, and turns server replies into navigation or error dialogs.
 * handleLoginResponse is the shared router: it maps each HttpResult status to a logout, a retry,
 * opening a trip, trip entry or the trips screen, or one specific message. When the reply says the
 * account is unconfirmed, the dialog it raises comes back through onNegativeBtnClick, which starts
 * GuideActionTask mode 0 to resend the confirmation. retryOnNetwork reschedules work once a
 * connection is present.
 */
package app.guide3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import app.bridge.MultiTypeDelegate;

import app.dialog2.MessageDialog;

import java.net.HttpURLConnection;

import app.login.AbstractLoginFragment;
import app.login.BranchLoginFragment;
import app.login.EmailLoginFragment;

import loginmodel.LoginViewModel;
import loginmodel.RequestLiveData;

import app.links.ItemBinding;

import app.travel.list.ChangeObserver;

import app.travel.util.TravelUtils;

import app.net.http.HttpResult;

import app.trip.support.TripHelper;

import viewmodel.base.LiveDataViewModel;

import app.executor2.BackgroundExecutor;

import app.guide.TaskDispatcher;

import app.database2.TravelDataHelper;

import app.location5.BaseDialogFragment;

import app.util5.EventReporter;
import app.util5.AppUtils;

public class LoginFragment extends BaseDialogFragment implements Retryable {

    /**
     * Attached to the view model's result in onViewCreated with the activity as lifecycle owner,
     * so it follows the activity rather than this fragment's view.
     */
    public final ChangeObserver loginObserver = new ChangeObserver(this, 3);
    public LoginViewModel loginViewModel;
    public BranchLoginFragment loginBranchFragment;
    /**
     * Holds the EmailLoginFragment that showPasswordReset adds once.
     */
    public AbstractLoginFragment passwordResetFragment;
    public WaitingButton forgotPasswordButton;
    public View progressView;

    /**
     * The checks run in a fixed order: status 580 logs out, 240 asks the fragment to retry,
     * success or 220 navigates, and every other code shows one message chosen by code. Any
     * exception is swallowed, including a failed cast when frag is not Retryable or its activity
     * is not a BaseActivity, and in that case nothing is shown.
     */
    public static void handleLoginResponse(
        BaseDialogFragment frag,
        HttpResult result,
	    String email) {

        // Ends at once when the fragment can no longer show UI.
        if (frag.isFragmentUnavailable()) {
            return;
        }

        try {

            if (result.matchesStatus(580)) {
                ((BaseActivity) frag.getActivity()).logout();
            } else {
                frag.getContext();

                if (result.matchesStatus(240)) {

                    ((Retryable) frag).retryOnNetwork();

                } else if (result.isOkStatus()
                    || result.statusCode == 220) {

                    final FragmentActivity act = frag.getActivity();
                    // Only a 220 reply carrying an ItemBinding opens a specific trip, with the
                    // role defaulting to traveler when it is absent. A success whose body is
                    // Boolean true opens trip entry. Any other success, e.g. one with a null body,
                    // opens the trips screen.
                    if (result.statusCode == 220
                        && (result.body instanceof ItemBinding)) {
                        ItemBinding var = (ItemBinding) result.body;
                        TripRole roleType = var.container;
                        TravelUtils.openTripOrDownload(
                            var.position,
                                        act,
                            roleType == null ? TripRole.ROLE_TRAVELER : roleType);
                    } else if (result.body != null && (result.body instanceof Boolean)
                                && (Boolean) result.body) {
                        TripEntryActivity.startTripEntry(act, false, false);
                    } else {
                        TripActivity.start(false, act);
                    }
                } else {
                    // 201 gets the valid email and password message. 202 opens a dialog carrying
                    // the email for a resend. A non-authoritative result gets the incorrect email
                    // message, 230 the name and booking ID message, and 505 the offline message;
                    // anything else gets the generic connection text.
                    if (result.statusCode == 201){
                        TripHelper.showWhoopsResource(
                            R.string.Please_provide_a_valid_email_and_password,
                            frag);
                    } else if (result.statusCode == HttpURLConnection.HTTP_ACCEPTED){
                            // The confirmation text's resource id also serves as the dialog id
                            // that onNegativeBtnClick matches.
                            MessageDialog.showAlertWithData(
                                R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__,
                                frag.getString(R.string.The_account_exists_but_has_not_been_validated__),
                                frag.getString(R.string.Resend),
                                frag.getString(R.string.OK),
                                frag.getString(
                                    R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__),
                                email,
                                frag.getChildFragmentManager());
                    } else if (result.isNonAuthoritative()){
                        TripHelper.showWhoopsResource(
                            R.string.Sorry__it_appears_the_email_address_you_entered_is_incorrect__,
                            frag);
                    } else if (result.statusCode == 230){
                        TripHelper.showMessageResources(
                            R.string.The_information_entered_is_incorrect,
                            R.string.Please_enter_your_name_and_booking_ID_exactly_as_displayed_in_your_booking_confirmation__,
                            frag);
                    } else if (result.statusCode == HttpURLConnection.HTTP_VERSION){
                        TripHelper.showNoNetworkLater(
                            R.string.You_are_not_connected_to_the_Internet,
                            frag);
                    } else {
                        TripHelper.showWhoopsMessage(
                            TravelDataHelper.getConnectionErrorMessage(frag.getContext()),
                            frag);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** A completed sign-in opens the trips screen, as a plain successful reply does. */
    public final void onLoginSuccess() {
        TripActivity.start(false, getActivity());
    }

    /** The server's message when it sent one; otherwise the reply code picks the message. */
    public static void showLoginError(LoginFragment frag, int code, String message) {
        // For example, code 202 with a blank message reaches handleLoginResponse with a null
        // email, so the confirmation dialog has no address to hand back.
        if (!AppUtils.isBlank(message)) {
            TripHelper.showWhoopsMessage(message, frag);
        } else {
            handleLoginResponse(frag, new HttpResult(code), null);
        }
    }

    @Override
    public final void retryOnNetwork() {
        // When the helper reports no network, nothing is scheduled.
        if (!TripHelper.ensureNetworkWithLater(
            R.string.You_are_not_connected_to_the_Internet,
            this)) {
            return;
        }

        BackgroundExecutor.runOnRender(new TaskDispatcher(this, 1));
    }

    @Override
    public final View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_mtrip_login, container, false);
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Clearing these references means a later onViewCreated would build and add both child
        // fragments again, since each is created only while its field is null.
        forgotPasswordButton = null;
        passwordResetFragment = null;
        loginBranchFragment = null;

        //Remove the login observer
        LiveDataViewModel.observeBase(loginViewModel, loginObserver);
    }

    @Override
    public final void onNegativeBtnClick(
        final int id,
        final String tag,
        final Object additionalData) {

        super.onNegativeBtnClick(id, tag, additionalData);

        // Only the unconfirmed-account dialog triggers a resend. A null tag becomes an empty
        // string, and the task runs only while the activity is alive and a network is present.
        if (id == R.string.Please_confirm_your_account_before_logging_in___If_you_did_not_receive_a_confirmation_email__please_check_your_spam_folder_or_click_here_to_resend_the_confirmation_email__) {
            final String str = AppUtils.stringOrDefault(tag, "");
            final FragmentActivity act = getActivity();
            if (!TravelUtils.isActivityDestroyed(act)) {

                if (TripHelper.ensureNetworkWithLater(
                    R.string.You_are_not_connected_to_the_Internet, act)) {
                    // Mode 0 shows a waiting dialog, resends the confirmation for the tag text and
                    // reports the status.
                    BackgroundExecutor.runOnRender(new GuideActionTask(act, str, 0));
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View rootView, Bundle args) {
        super.onViewCreated(rootView, args);
        WaitingButton waitingRegisterBtn = rootView.findViewById(R.id.waitingRegisterBtn);
        progressView = rootView.findViewById(R.id.loadingViewProgress);

        forgotPasswordButton = rootView.findViewById(R.id.waitingForgotPasswordBtn);
        if (forgotPasswordButton != null) {
            // The forgot-password button gets its waiting task here, before showPasswordReset
            // makes it visible.
            forgotPasswordButton.setWaitingTask(new MultiTypeDelegate(this, 17));
        }

        //Add the branch login
        if (loginBranchFragment == null) {
            // replace leaves this branch login as the container's only fragment; the class's
            // toString text serves as its tag.
            loginBranchFragment = new BranchLoginFragment();
            getActivity().getIntent();
            FragmentManager childFragmentManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.guide_login_branch_container, loginBranchFragment,
                BranchLoginFragment.class.toString());
            transaction.commit();
        }


        // Must run after forgotPasswordButton is looked up above, because it sets that button's
        // visibility.
        showPasswordReset();

        //Setup the login view model for listening to the login results
        FragmentActivity activity = getActivity();
        // getResult(true) is cast to RequestLiveData so it can be observed, and the model is kept
        // for onDestroy.
        LoginViewModel viewModel = TravelUtils.getActivityViewModel(LoginViewModel.class, activity);
        ((RequestLiveData) viewModel.getResult(true)).observe(activity, loginObserver);
        loginViewModel = viewModel;

        EventReporter.logActivityView(getContext(), "Login");
    }

    //Displays the password reset button and the email/password login
    public final void showPasswordReset() {
        // Adds the email login only once; later calls just show the button again.
        if (passwordResetFragment == null) {
            passwordResetFragment = new EmailLoginFragment();

            FragmentManager childFragmentManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction =
                android.support.v4.media.StringHelpers.beginTransaction(childFragmentManager, childFragmentManager);
            transaction.add(R.id.guide_login_container, passwordResetFragment,
                EmailLoginFragment.class.toString());
            transaction.commit();
        }
        //Update the button
        forgotPasswordButton.setVisibility(View.VISIBLE);
    }
}
