/*
 * Drives the splash screen. onViewCreated wires up the cancel button, an activity-result launcher
 * and a UrlEntry dialog helper, then asks Google Play services' ProviderInstaller to update the
 * security provider asynchronously. Loading starts with a posted SplashLoadTask in three cases:
 * installation succeeds, the resolution screen returns OK, or the matching button of the provider
 * error dialog is pressed. An unresolvable failure records a crash and shows an error dialog
 * instead. Dialog button callbacks go first to UrlEntry and then branch on the dialog id. The
 * static startLoading and navigateNext wait for app initialization and then place a LoginFragment
 * or a landing dialog in the child container.
 */
package com.velbevik.view.splashscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.DeferredStep;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.SplashTimer;

import app.guide.ClickRouter;

import app.analytics.AnalyticsEventBuilder;

import app.location5.BaseDialogFragment;

import com.alivetravel.app.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import app.travel.util.TravelUtils;

import app.compat3.CategoryTabHelper;

import app.database.DelegatingHandler;

import app.executor.UrlEntry;

import app.dispatch.CallbackDispatcher;
import app.dispatch.WebViewDialogFragment;

import app.executor2.BackgroundExecutor;

import landing.DialogButtonListener;
import webdialog.WebViewLandingDialog;

import app.guide3.GuideActionTask;
import app.guide3.LoginFragment;

import app.locale.ModePrefs;

import androidx.activity.result.ActivityResultLauncher;

import session.AppState;

import app.splash.SplashCancelListener;
import app.splash.SplashLoadTask;
import app.splash.SplashResultHandler;

import app.trip.support.TripHelper;

import app.util5.AnalyticsLogger;
import app.util5.AppUtils;

public class SplashScreenFragment extends BaseDialogFragment implements ProviderInstaller.ProviderInstallListener, DialogButtonListener, webdialog.WebViewHost {
    public View cancelButton;
    public UrlEntry dialogHelper;
    public View downloadLayout;
    public View launchLogoView;
    public View progressView;
    public ActivityResultLauncher statusHelper;
    /**
     * Holds -500 until onProviderInstallFailed stores the real code, which showProviderError then
     * reports, including when it runs later from onActivityResult.
     */
    public int providerErrorCode = -500;

    public final void showProviderError() {
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        // The crash is recorded first. The dialog is then shown under the
        // R.string.error_installing_provider resource id, the same id the button handlers below
        // match.
        AppUtils.recordCrash(new Throwable("Can't install provider for " + instance.getErrorString(this.providerErrorCode)), true);
        TripHelper.showLoadingDialog(R.string.error_installing_provider, getString(R.string.Contact_us), getString(R.string.Continue), getString(R.string.error_installing_provider, "contact@support.example", instance.getErrorString(this.providerErrorCode)), null, this);
    }

    @Override
    public final void onProviderInstalled() {
        Context context = getContext();
        AnalyticsEventBuilder params = new AnalyticsEventBuilder();
        params.putString("action", "provider_install");
        // A successful install logs response 0, and a failure logs its error code under the same
        // action.
        params.putInt(0, "response");
        AnalyticsLogger.logOther(context, params.bundle);
        // Provider-related paths post SplashLoadTask with 0, while retries after a load problem
        // use 1.
        BackgroundExecutor.post(new SplashLoadTask(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.splash_screen_logo_fragment, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The logo animates only when the fragment is usable and its view has been bound.
        if (!TravelUtils.isFragmentUnavailable(this) && this.launchLogoView != null) {
            this.launchLogoView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.launch_legacy_logo_animation));
        }
    }

    /** True when the hosting activity was started with FORCE_DL set, so the content is fetched again. */
    public final boolean isForceDownload() {
        FragmentActivity activity = getActivity();
        return activity != null && activity.getIntent().getBooleanExtra("FORCE_DL", false);
    }

    /**
     * Needs the fragment to be attached, since getActivity() is dereferenced. The start time goes
     * into a SplashTimer. If app state is already initialized, the timer's leaveAfterMinimumTime
     * runs at once; otherwise a CallbackDispatcher runs on the background executor with the timer
     * as its callback.
     */
    public static void startLoading(SplashScreenFragment fragment) {
        View progressView = fragment.progressView;
        if (progressView != null) {
            // 4 is View.INVISIBLE, which hides the waiting indicator but keeps its layout space.
            progressView.setVisibility(4);
        }
        long currentTimeMillis = System.currentTimeMillis();
        FragmentActivity activity = fragment.getActivity();
        SplashTimer callback = new SplashTimer(fragment, currentTimeMillis);
        Context applicationContext = activity.getApplicationContext();
        if (AppState.isInitialized(activity)) {
            callback.leaveAfterMinimumTime();
        } else {
            BackgroundExecutor.execute(new CallbackDispatcher(applicationContext, activity, callback, false, 3));
        }
    }

    /**
     * LoginFragment gets its own enter animation and any other fragment gets the landing one. Exit
     * uses fragment_close, and pop animations are 0. The replaced fragment is tagged with its
     * class's toString(), and commit() applies the change asynchronously.
     */
    public final void showFragment(BaseDialogFragment baseDialogFragment) {
        int i;
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (baseDialogFragment instanceof LoginFragment) {
            i = R.anim.login_fragment_open;
        } else {
            i = R.anim.landing_fragment_open;
        }
        transaction.setCustomAnimations(i, R.anim.fragment_close, 0, 0);
        // throws if the transaction is already being added to the back stack
        transaction.runOnCommit(new DeferredStep(this, 12));
        // Replacing swaps out whatever fragment currently sits in guide_sp_login_container.
        transaction.replace(R.id.guide_sp_login_container, baseDialogFragment, baseDialogFragment.getClass().toString());
        transaction.commit();
    }

    /**
     * Needs launchLogoView, so it must run after onViewCreated and before onDestroy. If app state
     * is not initialized and the check passes, a WebViewLandingDialog is shown and the method
     * returns; otherwise a new LoginFragment is shown.
     */
    public static void navigateNext(SplashScreenFragment fragment) {
        fragment.launchLogoView.startAnimation(AnimationUtils.loadAnimation(fragment.getContext(), R.anim.sp_android_logo_out));
        if (!AppState.isInitialized(fragment.getActivity())) {
            fragment.getContext();
            if (!AppUtils.isEmptySequence("")) {
                WebViewLandingDialog webViewLandingDialog = new WebViewLandingDialog();
                webViewLandingDialog.setArguments(WebViewDialogFragment.createArguments(-1, "", true, null, null, false, -18, null, false, -1, false, false, null, false, false));
                fragment.showFragment(webViewLandingDialog);
                return;
            }
        }
        fragment.showFragment(new LoginFragment());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.launchLogoView = null;
        this.progressView = null;
        // The dialog helper is released and the launcher unregistered before both references are
        // cleared.
        UrlEntry.release(this.dialogHelper);
        this.dialogHelper = null;
        TravelUtils.unregister(this.statusHelper);
        this.statusHelper = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.launchLogoView = view.findViewById(R.id.launchLogoIV);
        TextView textView = view.findViewById(R.id.infoDlTV);
        ((TextView) view.findViewById(R.id.speedTV)).setText("");
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        this.progressView = view.findViewById(R.id.waitingProgressBar);
        this.downloadLayout = view.findViewById(R.id.mainDlLL);
        this.cancelButton = view.findViewById(R.id.cancelBtn);
        this.cancelButton.setOnClickListener(new ClickRouter(this, 9));
        ModePrefs.getMgInstance(getContext()).getInt(-1, "app_version_code");
        // Both helpers are created here and released in onDestroy.
        this.statusHelper = TravelUtils.registerContractLauncher4(new SplashResultHandler(this, 0), this);
        this.dialogHelper = new UrlEntry(false, new DelegatingHandler(this, 12), new SplashResultHandler(this, 1), this);
        if (!TravelUtils.isFragmentUnavailable(this)) {
            // The install runs only while the fragment is usable. Its outcome arrives in
            // onProviderInstalled or onProviderInstallFailed.
            ProviderInstaller.installIfNeededAsync(getContext(), this);
        }
    }

    @Override
    public final void onProviderInstallFailed(int i, Intent intent) {
        // The code is stored before anything else so that a later showProviderError reports this
        // failure.
        this.providerErrorCode = i;
        Context context = getContext();
        AnalyticsEventBuilder params = new AnalyticsEventBuilder();
        params.putString("action", "provider_install");
        params.putInt(i, "response");
        AnalyticsLogger.logOther(context, params.bundle);
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        // For a user-resolvable error, Play services shows its own dialog under request code 9000,
        // and its result returns in onActivityResult. A null dialog shows nothing. Any other error
        // goes straight to showProviderError.
        if (instance.isUserResolvableError(i)) {
            Dialog errorDialog = instance.getErrorDialog(this, i, 9000, new SplashCancelListener(this));
            if (errorDialog != null) {
                errorDialog.show();
            }
        } else {
            showProviderError();
        }
    }

    @Override
    public final void onRetry() {
        // Loading is posted again only when ensureNetworkWithLater returns true.
        if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
            BackgroundExecutor.post(new SplashLoadTask(this, 1));
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 9000 matches the request code used for the Play services dialog. RESULT_OK (-1)
        // continues loading, and any other result shows the provider error.
        if (i == 9000) {
            if (i2 == -1) {
                BackgroundExecutor.post(new SplashLoadTask(this, 0));
            } else {
                showProviderError();
            }
        }
    }

    @Override
    public final void onNegativeBtnClick(int i, String str, Object obj) {
        super.onNegativeBtnClick(i, str, obj);
        // UrlEntry sees every negative click before the id checks. For 57400 the activity finishes
        // with result 0, which is RESULT_CANCELED.
        UrlEntry.handleNegative(i, this.dialogHelper);
        if (i == 57400) {
            getActivity().setResult(0);
            getActivity().finish();
        } else if (i == 57200) {
            CategoryTabHelper.getInstance(getContext());
            // getInstance is called before the static category is read. Example: id 57200 with
            // category abc gives the message "57200__abc", which is sent through GuideActionTask
            // only while the activity is not finishing.
            String message = i + "__" + CategoryTabHelper.category;
            FragmentActivity activity = getActivity();
            if (!TravelUtils.isFinishing(activity)) {
                BackgroundExecutor.execute(new GuideActionTask(activity, message, 4));
            }
        } else if (i == R.string.error_installing_provider) {
            StringBuilder sb = new StringBuilder().append(i).append("__");
            CategoryTabHelper.getInstance(getContext());
            // The provider-error report is built like the 57200 message, with a note about SSL
            // security appended.
            String message = sb.append(CategoryTabHelper.category).append("\n Device is not secure against SSL exploit ").toString();
            FragmentActivity activity = getActivity();
            if (!TravelUtils.isFinishing(activity)) {
                BackgroundExecutor.execute(new GuideActionTask(activity, message, 4));
            }
        }
    }

    @Override
    public final void onNeutralBtnClick(int i, String str, Object obj) {
        // Neutral clicks are handled entirely by UrlEntry.
        UrlEntry.handleNeutral(i, this.dialogHelper, this);
    }

    @Override
    public final void onPositiveBtnClick(int i, String str, Object obj) {
        super.onPositiveBtnClick(i, str, obj);
        UrlEntry.handlePositive(i, this.dialogHelper, this);
        // Positive clicks go to UrlEntry first. 57000 reloads with 1 unconditionally, and 57400
        // does the same only once the network check passes. 57200 and the provider error id reload
        // with 0, and 59800 is passed on as a confirmed permission.
        if (i == 57000) {
            BackgroundExecutor.post(new SplashLoadTask(this, 1));
        } else if (i == 57400) {
            if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                BackgroundExecutor.post(new SplashLoadTask(this, 1));
            }
        } else if (i == 57200) {
            BackgroundExecutor.post(new SplashLoadTask(this, 0));
        } else if (i == R.string.error_installing_provider) {
            BackgroundExecutor.post(new SplashLoadTask(this, 0));
        } else if (i == 59800) {
            UrlEntry.handlePermissionConfirmed(i, this.dialogHelper, this);
        }
    }
}
