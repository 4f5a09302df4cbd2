/*
 * Runs a settings screen where the user picks an app language and a home currency, switches the
 * distance unit and the tracking mode, and controls background location, exact alarms and
 * notifications. onCreateView inflates the layout and binds its views by hand into a
 * GeneralSettingsBinding, and it fails hard if any view is missing. onViewCreated then seeds the
 * toggles and switches from stored preferences and current permission state, and it creates two
 * permission helpers. Dialog button callbacks pass request codes to those helpers, while onResume
 * and the negative and neutral callbacks re-read the permission switches. Language and currency
 * picks arrive through the two listener interfaces; each saves the choice and clears cached
 * formats in AppSettings.
 */
package com.velbevik.view.settings.app;

import app.executor.UrlEntry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.component.police.ButtonBaseStyle;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.ToggleButtonBase;
import com.velbevik.view.container.GuidesActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import binding.GeneralSettingsBinding;
import binding.ToggleButtonPair;

import app.poi2.Currency2;

import java.util.Locale;

import permission.location.LocationPermissionFlow;

import org.apache.commons.text.WordUtils;

import app.bravaren.BravaRenRepository;
import app.bravaren.BravaRenViewModelFactory;

import app.language.LanguageSelectionListener;

import views.ChildViews;

import versions.VersionChecks;

import app.util5.AppSettings;
import util.AppUtils;

import app.locale.ModePrefs;
import app.locale.UserPrefs;

import app.travel.util.TravelUtils;

import work.WorkScheduler;

import app.route.LocationRequestTask;

import app.guide.map.MultiTypeHandler;

import separator.SettingSeparatorBinding;

import settings.DialogResultListener;
import settings.GeneralSettingsClickListener;
import settings.SettingsCheckedListener;
import settings.SettingsTouchListener;

import app.listener.ActionClickListener;

import app.route2.SwitchingObserver;

import labels.PermissionLabels;

import ui.ToggleTouchListener;

import app.trip.ui.TripEntryObserver;

import androidx.activity.result.ActivityResultLauncher;

import app.currencypicker.CurrencyPickListener;

import app.location5.BaseDialogFragment;

import launcher.ActivityLauncher;

public class GeneralSettingsFragment extends BaseDialogFragment implements CurrencyPickListener, LanguageSelectionListener {
    public int dialogRequestCode = 0;
    /**
     * Assigned only at the end of onCreateView, after every required view was found, and set back
     * to null in onDestroy. onLocaleSelected, onCurrencyPicked, onViewCreated and refreshSwitches
     * all dereference it, so they can only run while the view exists.
     */
    public GeneralSettingsBinding binding;
    /**
     * Set near the end of onViewCreated; onDestroy tests it for null, because destruction can
     * happen without onViewCreated ever having run.
     */
    public BravaRenViewModelFactory presenter;
    /**
     * Created in the constructor so that it already exists when onViewCreated registers it with
     * the view model; onDestroy clears it only inside the presenter branch.
     */
    public SwitchingObserver languageListener;
    /**
     * Both launchers are registered in setupButtonCallbacks and unregistered in onDestroy. In
     * onPositiveBtnClick, pickerRequest serves code 4400000 and permissionRequest serves code
     * 4450000.
     */
    public ActivityResultLauncher permissionRequest, pickerRequest;
    /**
     * Built in onViewCreated and handed every dialog request code from the three button callbacks;
     * for codes 4440000 and 4520000 a positive click also resumes its flow.
     */
    public LocationPermissionFlow dialogHandler;
    /**
     * Built in onViewCreated; like the location flow, it receives every dialog request code, and
     * on a positive click for code 59800 it is asked to request its permission.
     */
    public UrlEntry permissionHandler;
    /**
     * Holds the most recent locale and currency picks; they are stored before any availability
     * check, so they update even when the rest of the handler is skipped.
     */
    public Locale locale;
    public Currency2 currency;
    /**
     * Built in onViewCreated from the included pair of toggle buttons and dropped in onDestroy.
     */
    public ActivityLauncher distanceUnitToggle;

    public GeneralSettingsFragment() {
        languageListener = new SwitchingObserver(this, 14);
    }

    @Override
    public final void onLocaleSelected(Locale locale) {
        // The context is read before the availability check below, so it can be null when the
        // fragment is detached.
        final Context c = getContext();
        // The language row is enabled again whenever a pick arrives, before anything else is done
        // with it.
        binding.languageTV.setEnabled(true);
        binding.languageTitleTV.setEnabled(true);
        // The language name is shown in its own language, then lowercased and capitalized word by
        // word. For example, Locale "fr" gives "français" and is displayed as "Français".
        // toLowerCase with no argument uses the device's default locale.
        binding.languageTV.setText(WordUtils.capitalize(AppUtils.stringOrDefault(locale.getDisplayLanguage(locale), "").toLowerCase()));
        this.locale = locale;
        // This flag is reset for every pick, even when the fragment turns out to be unavailable
        // and the rest is skipped.
        UserPrefs.setNotifSent(c, false);
        // When unavailable, the method stops after updating the UI, the locale field and the
        // notification flag: it does not persist the language and does not schedule workers.
        if(TravelUtils.isFragmentUnavailable(this))
            return;
        // Under these two hosts, the language is applied via applyLanguage, the resulting language
        // is passed to WorkScheduler, and the shared AppSettings caches are cleared. Any other
        // host only stores the language code through setLanguage.
        if(getActivity() instanceof GuidesActivity || getActivity() instanceof TripEntryActivity) {
            WorkScheduler.setUserLanguage(UserPrefs.getInstance(c).applyLanguage(c, locale.getLanguage()).getLanguage(), getSettingsHelper());
            //reset stored settings
            final AppSettings appConfig = AppSettings.getInstance(c);
            // These are the same three fields that onCurrencyPicked clears, so a change of
            // language or currency leaves none of them set.
            appConfig.priceFormat = null;
            appConfig.numberFormat = null;
            appConfig.localCurrency = null;
        }else{
            UserPrefs.getInstance(c).setLanguage(c, locale.getLanguage());
        }
        // Rescheduling runs in both branches, with an observer that carries the newly picked
        // locale.
        WorkScheduler.scheduleAllWorkers(false, getActivity(), new TripEntryObserver(this, locale, 3), c);
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        // The view is inflated with attachToRoot false, as fragments require, so the container
        // attaches it later.
        final View v = i.inflate(R.layout.settings_general_layout,c,false);
        // This holds the resource id of the lookup in progress. When a lookup fails, the nesting
        // is skipped and the final throw uses id to name the missing view. For example, if
        // languageTV is absent, id is R.id.languageTV at that point and the message carries its
        // resource name.
        int id;

        final View allowAlarmSeparatorInc;
        id = R.id.allowAlarmSeparatorInc;
        // Every view is looked up in order, and each later lookup is nested inside the success of
        // the earlier ones. The first missing view breaks out to the throw at the end. Barriers,
        // spaces and the separator includes are checked for presence here but are not passed into
        // the binding.
        if ((allowAlarmSeparatorInc = ChildViews.find(v, R.id.allowAlarmSeparatorInc)) != null) {
            // Each included separator goes through SettingSeparatorBinding.bind, which checks its
            // own inner views inside the include.
            SettingSeparatorBinding.bind(allowAlarmSeparatorInc);

            id = R.id.allowBackgroundLocationGroup;
            final Group allowBackgroundLocationGroup;
            if ((allowBackgroundLocationGroup = (Group) ChildViews.find(v, R.id.allowBackgroundLocationGroup)) != null) {

                final View allowBackgroundSeparatorInc;
                id = R.id.allowBackgroundSeparatorInc;
                if ((allowBackgroundSeparatorInc = ChildViews.find(v, R.id.allowBackgroundSeparatorInc)) != null) {
                    SettingSeparatorBinding.bind(allowBackgroundSeparatorInc);

                    final TextViewStyleBase allowExactAlarmDescriptionTV;
                    id = R.id.allowExactAlarmDescriptionTV;
                    if ((allowExactAlarmDescriptionTV = (TextViewStyleBase) ChildViews.find(v, R.id.allowExactAlarmDescriptionTV)) != null) {

                        final Group allowExactAlarmGroup;
                        id = R.id.allowExactAlarmGroup;
                        if ((allowExactAlarmGroup = (Group) ChildViews.find(v, R.id.allowExactAlarmGroup)) != null) {

                            final TextViewStyleBase allowExactAlarmTitleTV;
                            id = R.id.allowExactAlarmTitleTV;
                            if ((allowExactAlarmTitleTV = (TextViewStyleBase) ChildViews.find(v, R.id.allowExactAlarmTitleTV)) != null) {

                                final Group allowExactNotificationGroup;
                                id = R.id.allowExactNotificationGroup;
                                if ((allowExactNotificationGroup = (Group) ChildViews.find(v, R.id.allowExactNotificationGroup)) != null) {

                                    final TextViewStyleBase allowNotificationDescriptionTV;
                                    id = R.id.allowNotificationDescriptionTV;
                                    if ((allowNotificationDescriptionTV = (TextViewStyleBase) ChildViews.find(v, R.id.allowNotificationDescriptionTV)) != null) {

                                        final View allowNotificationSeparatorInc;
                                        id = R.id.allowNotificationSeparatorInc;
                                        if ((allowNotificationSeparatorInc = ChildViews.find(v, R.id.allowNotificationSeparatorInc)) != null) {
                                            SettingSeparatorBinding.bind(allowNotificationSeparatorInc);

                                            final SwitchButton bkgLocationSwitchBtn;
                                            id = R.id.bkgLocationSwitchBtn;
                                            if ((bkgLocationSwitchBtn = (SwitchButton) ChildViews.find(v, R.id.bkgLocationSwitchBtn)) != null) {

                                                final Space bottomSpace;
                                                id = R.id.bottomSpace;
                                                if ((bottomSpace = (Space) ChildViews.find(v, R.id.bottomSpace)) != null) {

                                                    final Barrier currencySeparatorBarrier;
                                                    id = R.id.currencySeparatorBarrier;
                                                    if ((currencySeparatorBarrier = (Barrier) ChildViews.find(v, R.id.currencySeparatorBarrier)) != null) {

                                                        final View currencySeparatorInc;
                                                        id = R.id.currencySeparatorInc;
                                                        if ((currencySeparatorInc = ChildViews.find(v, R.id.currencySeparatorInc)) != null) {
                                                            SettingSeparatorBinding.bind(currencySeparatorInc);

                                                            final SwitchButton descriptionAllowExactAlarmSwitchBtn;
                                                            id = R.id.descriptionAllowExactAlarmSwitchBtn;
                                                            if ((descriptionAllowExactAlarmSwitchBtn = (SwitchButton) ChildViews.find(v, R.id.descriptionAllowExactAlarmSwitchBtn)) != null) {

                                                                final SwitchButton descriptionAllowExactNotificationSwitchBtn;
                                                                id = R.id.descriptionAllowExactNotificationSwitchBtn;
                                                                if ((descriptionAllowExactNotificationSwitchBtn = (SwitchButton) ChildViews.find(v, R.id.descriptionAllowExactNotificationSwitchBtn)) != null) {

                                                                    final TextViewStyleBase descriptionAllowExactNotificationTitleTV;
                                                                    id = R.id.descriptionAllowExactNotificationTitleTV;
                                                                    if ((descriptionAllowExactNotificationTitleTV = (TextViewStyleBase) ChildViews.find(v, R.id.descriptionAllowExactNotificationTitleTV)) != null) {

                                                                        final LinearLayout distanceUnitLL;
                                                                        id = R.id.distanceUnitLL;
                                                                        if ((distanceUnitLL = (LinearLayout) ChildViews.find(v, R.id.distanceUnitLL)) != null) {

                                                                            final TextViewStyleBase distanceUnitTV;
                                                                            id = R.id.distanceUnitTV;
                                                                            if ((distanceUnitTV = (TextViewStyleBase) ChildViews.find(v, R.id.distanceUnitTV)) != null) {

                                                                                final Barrier enableAlarmBarrier;
                                                                                id = R.id.enableAlarmBarrier;
                                                                                if ((enableAlarmBarrier = (Barrier) ChildViews.find(v, R.id.enableAlarmBarrier)) != null) {

                                                                                    final TextViewStyleBase enableBackgroundLocationDescriptionTV;
                                                                                    id = R.id.enableBackgroundLocationDescriptionTV;
                                                                                    if ((enableBackgroundLocationDescriptionTV = (TextViewStyleBase) ChildViews.find(v, R.id.enableBackgroundLocationDescriptionTV)) != null) {

                                                                                        final TextViewStyleBase enableBackgroundLocationTitleTV;
                                                                                        id = R.id.enableBackgroundLocationTitleTV;
                                                                                        if ((enableBackgroundLocationTitleTV = (TextViewStyleBase) ChildViews.find(v, R.id.enableBackgroundLocationTitleTV)) != null) {

                                                                                            final Barrier enableBkgLocationBarrier;
                                                                                            id = R.id.enableBkgLocationBarrier;
                                                                                            if ((enableBkgLocationBarrier = (Barrier) ChildViews.find(v, R.id.enableBkgLocationBarrier)) != null) {

                                                                                                final Barrier enableLocationBarrier;
                                                                                                id = R.id.enableLocationBarrier;
                                                                                                if ((enableLocationBarrier = (Barrier) ChildViews.find(v, R.id.enableLocationBarrier)) != null) {

                                                                                                    final TextViewStyleBase enableLocationTrackingDescriptionTV;
                                                                                                    id = R.id.enableLocationTrackingDescriptionTV;
                                                                                                    if ((enableLocationTrackingDescriptionTV = (TextViewStyleBase) ChildViews.find(v, R.id.enableLocationTrackingDescriptionTV)) != null) {

                                                                                                        final View enableLocationTrackingSeparatorInc;
                                                                                                        id = R.id.enableLocationTrackingSeparatorInc;
                                                                                                        if ((enableLocationTrackingSeparatorInc = ChildViews.find(v, R.id.enableLocationTrackingSeparatorInc)) != null) {
                                                                                                            SettingSeparatorBinding.bind(enableLocationTrackingSeparatorInc);

                                                                                                            final TextViewStyleBase enableLocationTrackingTitleTV;
                                                                                                            id = R.id.enableLocationTrackingTitleTV;
                                                                                                            if ((enableLocationTrackingTitleTV = (TextViewStyleBase) ChildViews.find(v, R.id.enableLocationTrackingTitleTV)) != null) {

                                                                                                                final ButtonBaseStyle homeCurrencyTV;
                                                                                                                id = R.id.homeCurrencyTV;
                                                                                                                if ((homeCurrencyTV = (ButtonBaseStyle) ChildViews.find(v, R.id.homeCurrencyTV)) != null) {

                                                                                                                    final TextViewStyleBase homeCurrencyTitleTV;
                                                                                                                    id = R.id.homeCurrencyTitleTV;
                                                                                                                    if ((homeCurrencyTitleTV = (TextViewStyleBase) ChildViews.find(v, R.id.homeCurrencyTitleTV)) != null) {

                                                                                                                        final Group languageGroup;
                                                                                                                        id = R.id.languageGroup;
                                                                                                                        if ((languageGroup = (Group) ChildViews.find(v, R.id.languageGroup)) != null) {

                                                                                                                            final Barrier languageSeparatorBarrier;
                                                                                                                            id = R.id.languageSeparatorBarrier;
                                                                                                                            if ((languageSeparatorBarrier = (Barrier) ChildViews.find(v, R.id.languageSeparatorBarrier)) != null) {

                                                                                                                                final View languageSeparatorInc;
                                                                                                                                id = R.id.languageSeparatorInc;
                                                                                                                                if ((languageSeparatorInc = ChildViews.find(v, R.id.languageSeparatorInc)) != null) {
                                                                                                                                    SettingSeparatorBinding.bind(languageSeparatorInc);

                                                                                                                                    final ButtonBaseStyle languageTV;
                                                                                                                                    id = R.id.languageTV;
                                                                                                                                    if ((languageTV = (ButtonBaseStyle) ChildViews.find(v, R.id.languageTV)) != null) {

                                                                                                                                        final TextViewStyleBase languageTitleTV;
                                                                                                                                        id = R.id.languageTitleTV;
                                                                                                                                        if ((languageTitleTV = (TextViewStyleBase) ChildViews.find(v, R.id.languageTitleTV)) != null) {

                                                                                                                                            final ConstraintLayout linearLayout;
                                                                                                                                            id = R.id.linearLayout;
                                                                                                                                            if ((linearLayout = (ConstraintLayout) ChildViews.find(v, R.id.linearLayout)) != null) {

                                                                                                                                                final View startingInclude;
                                                                                                                                                id = R.id.startingInclude;
                                                                                                                                                // The distance unit toggles belong to an included
                                                                                                                                                // layout, so their lookups below search inside
                                                                                                                                                // startingInclude instead of the whole view.
                                                                                                                                                if ((startingInclude = ChildViews.find(v, R.id.startingInclude)) != null) {
                                                                                                                                                    final ToggleButtonPair binding_startingInclude;
                                                                                                                                                    {
                                                                                                                                                        final ToggleButtonBase firstTB;
                                                                                                                                                        id = R.id.firstTB;
                                                                                                                                                        // Unlike the outer chain, a missing inner toggle
                                                                                                                                                        // throws at once, and the message is built from the
                                                                                                                                                        // include's own resources.
                                                                                                                                                        if ((firstTB = (ToggleButtonBase) ChildViews.find(startingInclude, R.id.firstTB)) == null) {
                                                                                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(startingInclude.getResources().getResourceName(id)));
                                                                                                                                                        }

                                                                                                                                                        final ToggleButtonBase secondTB;
                                                                                                                                                        id = R.id.secondTB;
                                                                                                                                                        if ((secondTB = (ToggleButtonBase) ChildViews.find(startingInclude, R.id.secondTB)) == null) {
                                                                                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(startingInclude.getResources().getResourceName(id)));
                                                                                                                                                        }

                                                                                                                                                        // The cast requires the include's root to be a
                                                                                                                                                        // LinearLayout; any other root type throws
                                                                                                                                                        // ClassCastException.
                                                                                                                                                        final LinearLayout startingLayout = (LinearLayout) startingInclude;
                                                                                                                                                        // The pair becomes binding.startingInclude, from
                                                                                                                                                        // which onViewCreated builds the distance unit
                                                                                                                                                        // toggle.
                                                                                                                                                        binding_startingInclude = new ToggleButtonPair(firstTB, secondTB);

                                                                                                                                                    }

                                                                                                                                                    final Barrier switchBtnBarrier;
                                                                                                                                                    id = R.id.switchBtnBarrier;
                                                                                                                                                    if ((switchBtnBarrier = (Barrier) ChildViews.find(v, R.id.switchBtnBarrier)) != null) {

                                                                                                                                                        final Space top1Space;
                                                                                                                                                        id = R.id.top1Space;
                                                                                                                                                        if ((top1Space = (Space) ChildViews.find(v, R.id.top1Space)) != null) {

                                                                                                                                                            final Space topSpace;
                                                                                                                                                            id = R.id.topSpace;
                                                                                                                                                            if ((topSpace = (Space) ChildViews.find(v, R.id.topSpace)) != null) {

                                                                                                                                                                final SwitchButton trackSwitchBtn;
                                                                                                                                                                id = R.id.trackSwitchBtn;
                                                                                                                                                                if ((trackSwitchBtn = (SwitchButton) ChildViews.find(v, R.id.trackSwitchBtn)) != null) {

                                                                                                                                                                    final Group trackingGroup;
                                                                                                                                                                    id = R.id.trackingGroup;
                                                                                                                                                                    if ((trackingGroup = (Group) ChildViews.find(v, R.id.trackingGroup)) != null) {
                                                                                                                                                                        // The root is cast to ScrollView, so the layout's
                                                                                                                                                                        // top element must be one. This is the only path
                                                                                                                                                                        // that assigns binding and returns normally.
                                                                                                                                                                        this.binding = new GeneralSettingsBinding((ScrollView) v, allowBackgroundLocationGroup, allowExactAlarmGroup, allowExactNotificationGroup, bkgLocationSwitchBtn, descriptionAllowExactAlarmSwitchBtn, descriptionAllowExactNotificationSwitchBtn, enableBackgroundLocationDescriptionTV, enableLocationTrackingDescriptionTV, homeCurrencyTV, homeCurrencyTitleTV, languageTV, languageTitleTV, binding_startingInclude, trackSwitchBtn, trackingGroup);
                                                                                                                                                                        return v;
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
        }
        // Reached only when some lookup in the chain returned null; id then holds that view's
        // resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // detach the language listener from the view model
        if(presenter != null) {
            // languageListener is nulled only inside this branch; when presenter was never set,
            // the listener reference stays.
            presenter.observe(languageListener);
            languageListener = null;
        }
        if(distanceUnitToggle != null) {
            distanceUnitToggle = null;
        }
        // Once binding is null, refreshSwitches and the two pick callbacks must not run.
        binding = null;
        // Each launcher is unregistered before its reference is dropped; both were registered in
        // setupButtonCallbacks.
        TravelUtils.unregisterLauncher(permissionRequest);
        permissionRequest = null;
        TravelUtils.unregisterLauncher(pickerRequest);
        pickerRequest = null;
        // The permission helpers are released the same way, and their fields are nulled
        // afterwards.
        LocationPermissionFlow.releaseLaunchers(dialogHandler);
        dialogHandler = null;
        UrlEntry.release(permissionHandler);
        permissionHandler = null;
    }

    @Override
    public final void onNegativeBtnClick(final int requestCode, final String tag, final Object data) {
        // The base handler runs first; then both helpers receive the request code, whatever its
        // value.
        super.onNegativeBtnClick(requestCode, tag, data);
        LocationPermissionFlow.handleResult(requestCode, this, dialogHandler);
        UrlEntry.handleNegative(requestCode, permissionHandler);
        // After any of these five codes, the three permission switches are re-read from the
        // system, so they match the real permission state after the dialog closed.
        if(requestCode == 4440000 || requestCode == 4520000 || requestCode == 4450000 || requestCode == 4400000 || requestCode == 59800) {
            refreshSwitches();
        }
    }

    @Override
    public final void onNeutralBtnClick(final int requestCode, final String tag, final Object data) {
        // A neutral click goes to handleDenied, whereas a negative click goes to handleResult.
        LocationPermissionFlow.handleDenied(requestCode, this, dialogHandler);
        UrlEntry.handleNeutral(requestCode, permissionHandler, this);
        final int dialogRequestCode = requestCode;
        // The same refresh as on a negative click, for the same codes except 4400000.
        if(dialogRequestCode == 4440000 || dialogRequestCode == 4520000 || dialogRequestCode == 4450000 || dialogRequestCode == 59800) {
            refreshSwitches();
        }
    }

    @Override
    public final void onPositiveBtnClick(final int requestCode, final String tag, final Object data) {
        super.onPositiveBtnClick(requestCode, tag, data);
        // Every code first reaches both helpers; the branches below add the follow-up for specific
        // codes.
        LocationPermissionFlow.handleAnyResult(requestCode, this, dialogHandler);
        UrlEntry.handlePositive(requestCode, permissionHandler, this);
        // Codes 4440000 and 4520000 continue the location permission flow, and code 4400000 opens
        // the app settings screen through pickerRequest. No switch refresh runs here; onResume
        // re-reads the switches when the user comes back.
        if(requestCode == 4440000 || requestCode == 4520000) {
            LocationPermissionFlow.resumeFlow(dialogHandler, this);
        }
        else if(requestCode == 4400000) {
            AppUtils.openAppSettings(pickerRequest, this);
        }else{
            // The two checks are independent but the codes differ, so at most one of them runs for
            // a given click. Codes not listed anywhere in this method get only the helper calls
            // above.
            if(requestCode == 4450000)
                AppUtils.requestExactAlarmPermission(permissionRequest, getContext());
            if(requestCode == 59800)
                UrlEntry.requestPermission(requestCode, permissionHandler, this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on every resume picks up permission changes made outside the app, for example
        // in system settings, while this screen was in the background.
        refreshSwitches();
    }

    @Override
    public final void onViewCreated(View v, Bundle b){
        super.onViewCreated(v, b);
        // Most of the lookups below use the view's context, while the permission label and
        // notification code use getContext().
        final Context c = v.getContext();
        binding.homeCurrencyTitleTV.setOnClickListener(new GeneralSettingsClickListener(this, 0));
        // the distance unit toggle follows the stored unit setting
        final ToggleButtonPair startingToggles = binding.startingInclude;
        distanceUnitToggle = new ActivityLauncher(startingToggles.firstTB, startingToggles.secondTB);
        // selectFirst receives whether the stored unit preference is metric.
        distanceUnitToggle.selectFirst(UserPrefs.isMetric(c));
        ((ToggleButton) distanceUnitToggle.rightToggleButton).setOnTouchListener(new ToggleTouchListener(distanceUnitToggle, new SettingsTouchListener(c, 0), 1));
        ((ToggleButton) distanceUnitToggle.leftToggleButton).setOnTouchListener(new ToggleTouchListener(distanceUnitToggle, new SettingsTouchListener(c, 1), 0));
        binding.homeCurrencyTV.setOnClickListener(new GeneralSettingsClickListener(this, 3));
        binding.languageTV.setOnClickListener(new GeneralSettingsClickListener(this, 4));
        // Both description texts use the same background permission label; this one also includes
        // the app's icon name.
        binding.enableLocationTrackingDescriptionTV.setText(getString(R.string.Location_permission_is_required___Please_go_to_the_location_permissions_for_STRING_and_select__STRING_,
                getString(R.string.app_icon_name), PermissionLabels.getBackgroundPermissionLabel(getContext())));
        binding.enableBackgroundLocationDescriptionTV.setText(getString(R.string.Feature_is_automatically_activated_when_the_location_permission_is_set_to__STRING_, PermissionLabels.getBackgroundPermissionLabel(getContext())));
        // mode toggle switch -start-
        final SwitchButton modeSwitch = binding.trackSwitchBtn;
        // The switch is on only when ModePrefs.getUta returns exactly 3; any other value leaves it
        // off.
        modeSwitch.setChecked(ModePrefs.getUta(modeSwitch.getContext()) == 3);
        // The initial state is set before the listener is attached, so that programmatic change
        // never reaches the listener.
        binding.trackSwitchBtn.setOnCheckedChangeListener(new SettingsCheckedListener(this, 0));
        // mode toggle switch -end-
        // track button switch -start-
        if(VersionChecks.isAtLeastAndroid10()) {
            // Only on Android 10 and later is the background location group made visible and its
            // switch seeded and given a click listener. On older versions the group keeps its
            // layout visibility and the switch stays untouched.
            binding.allowBackgroundLocationGroup.setVisibility(View.VISIBLE);
            final SwitchButton bkgSwitch = binding.bkgLocationSwitchBtn;
            // The switch shows whether background location is currently granted, not a stored
            // preference.
            bkgSwitch.setChecked(AppUtils.hasBackgroundLocation(bkgSwitch.getContext()));
            binding.bkgLocationSwitchBtn.setOnClickListener(new GeneralSettingsClickListener(this, 2));
        }
        // track button switch -end-
        // notify button switch -start-
        if(VersionChecks.isAtLeastAndroid12()) {
            // The exact alarm switch is seeded and wired only on Android 12 and later, using the
            // same version check that refreshSwitches uses before touching it.
            final SwitchButton alarmSwitch = binding.descriptionAllowExactAlarmSwitchBtn;
            alarmSwitch.setChecked(AppUtils.canScheduleExactAlarms(alarmSwitch.getContext()));
            binding.descriptionAllowExactAlarmSwitchBtn.setOnClickListener(new GeneralSettingsClickListener(this, 1));
        }
        // notify button switch -end-
        // permission button switch -start-
        final Context ctx = getContext();
        if(VersionChecks.isAtLeastAndroid13()) {
            // The notification switch is handled only on Android 13 and later. Its click goes to
            // an ActionClickListener rather than to GeneralSettingsClickListener.
            binding.descriptionAllowExactNotificationSwitchBtn.setChecked(AppUtils.canPostNotifications(ctx));
            binding.descriptionAllowExactNotificationSwitchBtn.setOnClickListener(new ActionClickListener(this, ctx, 15));
        }
        // permission button switch -end-
        // initialize the fragment view model
        final BravaRenViewModelFactory tvm = TravelUtils.getFragmentViewModel(BravaRenViewModelFactory.class, this);
        ((BravaRenRepository) tvm.getLiveData(true)).observe(this, languageListener);
        // presenter is assigned only after the listener is registered, and onDestroy relies on it
        // being non-null to clean up that listener.
        this.presenter = tvm;
        // Both permission helpers are created last, after all wiring above, so dialog callbacks
        // that arrive before this point find null handlers.
        dialogHandler = new LocationPermissionFlow(62, 2450000, false, new LocationRequestTask(this, 12), this);
        permissionHandler = new UrlEntry(true, new MultiTypeHandler(this, 19), new DialogResultListener(this, 2), this);
    }

    @Override
    public final void onCurrencyPicked(Currency2 currency) {
        // The currency button is enabled again whenever a pick arrives.
        binding.homeCurrencyTV.setEnabled(true);
        // The button shows currency.toString(), while the stored preference below uses
        // currency.name, so the text shown and the value saved come from different members.
        String currencyCode = currency.toString();
        binding.homeCurrencyTV.setText(currencyCode);
        this.currency = currency;
        // The same three cached AppSettings fields as on a language change are cleared, so nothing
        // formatted with the old currency stays cached there.
        final AppSettings appConfig = AppSettings.getInstance(getContext());
        appConfig.priceFormat = null;
        appConfig.numberFormat = null;
        appConfig.localCurrency = null;
        // The pick is saved under the "currencyKey" preference.
        UserPrefs.getInstance(getContext()).F0("currencyKey", currency.name);
    }

    @Override
    public final void setupButtonCallbacks() {
        super.setupButtonCallbacks();
        // Both launchers must exist before onPositiveBtnClick uses them for codes 4400000 and
        // 4450000. Their DialogResultListener indexes 0 and 1 tell the two results apart.
        permissionRequest = TravelUtils.registerContractLauncher4(new DialogResultListener(this, 0), this);
        pickerRequest = TravelUtils.registerContractLauncher4(new DialogResultListener(this, 1), this);
    }

    /**
     * Re-reads the permission state for up to three switches behind the same version checks used
     * in onViewCreated, so it only touches switches that were set up there. It dereferences
     * binding, so it must run between onCreateView and onDestroy. It is called from onResume and
     * from the negative and neutral dialog callbacks.
     */
    public final void refreshSwitches() {
        // The context comes from getContext(), so this is null when the fragment is detached.
        Context context = getContext();
        if(VersionChecks.isAtLeastAndroid10())
            binding.bkgLocationSwitchBtn.setChecked(AppUtils.hasBackgroundLocation(context));
        if(VersionChecks.isAtLeastAndroid12())
            binding.descriptionAllowExactAlarmSwitchBtn.setChecked(AppUtils.canScheduleExactAlarms(context));
        if(VersionChecks.isAtLeastAndroid13())
            binding.descriptionAllowExactNotificationSwitchBtn.setChecked(AppUtils.canPostNotifications(context));
    }
}
