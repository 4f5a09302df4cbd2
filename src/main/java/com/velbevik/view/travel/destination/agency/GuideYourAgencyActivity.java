/*
 * Shows the travel agency's details screen. onCreateValidate inflates the layout and looks up
 * every view it requires; if one is missing it throws an exception naming that view, and only when
 * all are found does it build the binding and set the content view. It then wires the info icon,
 * sizes the logo from the screen width and subscribes messageListener to the details view model's
 * live data. onDestroy releases the web view and the binding, passes the same listener back to the
 * view model factory, and then clears all of these references.
 */
package com.velbevik.view.travel.destination.agency;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import b9.AgencyBinding;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.police.TextViewStyleBase;

import app.route2.SwitchingObserver;

import app.travel.util.TravelUtils;

import app.details.DetailsViewModel;
import app.details.DetailsViewModelFactory;

import app.messages2.ViewUtils;

import app.util5.DeviceInfo;
import app.util5.EventReporter;

import app.agenda.ActionClickListener;

public class GuideYourAgencyActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;
    /**
     * Set only when every view lookup in onCreateValidate succeeds; onDestroy empties its web view
     * container and then clears it.
     */
    public AgencyBinding binding;
    /**
     * Kept so that onDestroy can reach the same factory that messageListener was registered with.
     */
    public DetailsViewModelFactory agencyViewModel;
    /**
     * When set, onDestroy destroys it and then clears it.
     */
    public WebView webView;

    @Override
    public final void backButton() {
        finish();
    }

    /**
     * Registered in onCreateValidate and cleared as the very last step of onDestroy, so its
     * lifetime covers the whole observation.
     */
    public SwitchingObserver messageListener = new SwitchingObserver(this, 18);

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);

        // Inflated with no parent and without attaching, so the returned view is the layout's own
        // root, which the binding below casts to LinearLayout.
        View inflate = this.getLayoutInflater().inflate(R.layout.guide_your_agency_activity, null, false);
        // i always holds the ID of the view being looked up, so when a lookup fails the exception
        // at the end can name exactly that view.
        int i = R.id.addressTV;
        TextViewStyleBase textViewStyleBase = (TextViewStyleBase) ViewUtils.findView(inflate, i);
        if (textViewStyleBase != null) {
            // This view, like the banner, groupIngoLL and viewTitleTV views below, is only checked
            // for presence: the binding does not take it, yet the screen will not open without it.
            i = R.id.backBtnFragment;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewUtils.findView(inflate, i);
            if (fragmentContainerView != null) {
                i = R.id.bannerTopGuidePhotoLL;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewUtils.findView(inflate, i);
                if (constraintLayout != null) {
                    i = R.id.groupInfoLL;
                    LinearLayout linearLayout = (LinearLayout) ViewUtils.findView(inflate, i);
                    if (linearLayout != null) {
                        i = R.id.groupIngoLL;
                        LinearLayout linearLayout2 = (LinearLayout) ViewUtils.findView(inflate, i);
                        if (linearLayout2 != null) {
                            i = R.id.headerLogoIV;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewUtils.findView(inflate, i);
                            if (appCompatImageView != null) {
                                i = R.id.infoIB;
                                IconTextView iconTextView = (IconTextView) ViewUtils.findView(inflate, i);
                                if (iconTextView != null) {
                                    i = R.id.mailITV;
                                    IconTextView iconTextView2 = (IconTextView) ViewUtils.findView(inflate, i);
                                    if (iconTextView2 != null) {
                                        i = R.id.phoneITV;
                                        IconTextView iconTextView3 = (IconTextView) ViewUtils.findView(inflate, i);
                                        if (iconTextView3 != null) {
                                            i = R.id.titleTV;
                                            TextViewStyleBase textViewStyleBase2 = (TextViewStyleBase) ViewUtils.findView(inflate, i);
                                            if (textViewStyleBase2 != null) {
                                                i = R.id.viewTitleTV;
                                                TextViewStyleBase textViewStyleBase3 = (TextViewStyleBase) ViewUtils.findView(inflate, i);
                                                if (textViewStyleBase3 != null) {
                                                    i = R.id.webViewLL;
                                                    LinearLayout linearLayout3 = (LinearLayout) ViewUtils.findView(inflate, i);
                                                    if (linearLayout3 != null) {
                                                        i = R.id.websiteITV;
                                                        IconTextView iconTextView4 = (IconTextView) ViewUtils.findView(inflate, i);
                                                        if (iconTextView4 != null) {
                                                            // Reached only when all thirteen lookups found their
                                                            // views; the root cast requires the layout's root to
                                                            // be a LinearLayout.
                                                            this.binding = new AgencyBinding((LinearLayout) inflate, textViewStyleBase, linearLayout, appCompatImageView, iconTextView, iconTextView2, iconTextView3,
                                                                    textViewStyleBase2, linearLayout3, iconTextView4);

                                                            // The content view is set only after the binding
                                                            // exists, so a layout that lacks a required view
                                                            // never appears on screen.
                                                            this.setContentView(inflate);
                                                            EventReporter.logActivityView(this.getApplicationContext(), "Message-agency");
                                                            this.binding.infoIcon.setOnClickListener(new ActionClickListener(this, 11));
                                                            AppCompatImageView logo = this.binding.headerLogo;

                                                            DeviceInfo deviceInfo = DeviceInfo.getInstance(this.getApplicationContext());
                                                            int NUMBER_LOGO_LINE = 2;
                                                            // The logo gets half of screenWidth, and integer
                                                            // division drops any remainder; for example, a
                                                            // screenWidth of 1081 gives 540.
                                                            logo.getLayoutParams().width = deviceInfo.screenWidth / NUMBER_LOGO_LINE;

                                                            SwitchingObserver listener = this.messageListener;
                                                            // The listener is registered, with this activity as
                                                            // owner, on the live data the factory returns for
                                                            // true. The factory is stored so that onDestroy can
                                                            // reach it.
                                                            DetailsViewModelFactory factory =
                                                                    TravelUtils.getActivityViewModel(DetailsViewModelFactory.class, this);
                                                            ((DetailsViewModel)factory.getLiveData(true)).observe(this, listener);
                                                            this.agencyViewModel = factory;
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID still held in i
        // into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Read into a local before the null check, then destroyed and cleared, so a repeated
        // onDestroy finds nothing left to release.
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
            this.webView = null;
        }

        if (this.binding != null) {
            // Removing the container's children detaches whatever views were placed in it before
            // the binding reference is dropped.
            this.binding.webViewLayout.removeAllViews();
            this.binding = null;
        }
        if (this.agencyViewModel != null) {
            // The same listener that onCreateValidate registered is handed back to the factory's
            // observe method before the factory reference is dropped.
            this.agencyViewModel.observe(this.messageListener);
            this.agencyViewModel = null;
        }
        // Cleared last because the step above still needs it.
        this.messageListener = null;
    }
}
