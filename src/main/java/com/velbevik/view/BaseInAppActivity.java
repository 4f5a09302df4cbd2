/*
 * Base activity that sorts incoming launch intents into notification kinds during onCreate,
 * rewrites some of them into one set of extras and forwards them to NotificationBroadcastReceiver.
 * It then calls onCreateValidate, which creates an InAppPurchaseManager only for certain screen
 * types. requestPurchase needs that manager and does nothing on other screens. The class also
 * applies locales app-wide and logs every resumed screen to analytics. When onCreate throws, it
 * opens the splash screen unless the current screen is the splash, trip entry or trip menu screen.
 */
package com.velbevik.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alivetravel.app.R;
import com.velbevik.receiver.NotificationBroadcastReceiver;
import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;
import com.velbevik.view.container.GuidesActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.more.MorePanelListActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.menu.floating.TripMenuActivity;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import deeplink.InAppPurchaseManager;
import app.guide.TaskDispatcher;
import id.ProductPrice;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import ui.ToastUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppSettings;
import util.AppUtils;

import java.util.Locale;
import java.util.Objects;

public abstract class BaseInAppActivity extends AppCompatActivity {

    /**
     * Non-null only from onCreateValidate on the listed screen types until onDestroy;
     * requestPurchase checks it.
     */
    private InAppPurchaseManager inAppMtrip;

    public static boolean isPreview(final Context context) {
        return false;
    }

    public static void onRequestBuy(final BaseInAppActivity activity) {
        // A destroyed activity returns quietly, so no task is queued against it.
        if (TravelUtils.isActivityDestroyed(activity)) {
            return;
        }

        BackgroundExecutor.runOnRender(new TaskDispatcher(activity, 3));
    }

    public static void updateConfiguration(final Locale locale, final Context context) {

        // fetch locale language tag
        final LocaleListCompat currentTag = LocaleListCompat.forLanguageTags(locale.toLanguageTag());

        //check the current android OS version and set the locales
        final int sdkVersion = Build.VERSION.SDK_INT;
        // On API 33 and up the system locale manager applies the locales; below it they are
        // applied to the running activities.
        AppCompatDelegate.setApplicationLocales(currentTag);

        if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
            // Older versions need the resources configuration updated directly
            final Resources res = context.getResources();
            final Configuration conf = res.getConfiguration();
            conf.setLocale(locale);
            // Layout direction follows the locale, so a right-to-left locale such as Arabic
            // mirrors layouts on these older versions.
            conf.setLayoutDirection(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    public boolean canRegisterToUpdate() {
        // False only for the splash and ads screens. onCreate forwards a plain launcher intent
        // that carries BCD_N_1 only from these screens, and only when they are task root.
        return !(this instanceof GuideContainerSplashScreenActivity)
                && !(this instanceof GuideAdsActivity);
    }

    public void complain(final String message) {
        // The message argument is ignored. Only GuideActivity and MorePanelListActivity show a
        // generic error toast; other screens do nothing.
        if (this instanceof GuideActivity || this instanceof MorePanelListActivity) {
            ToastUtils.showToast(this, Toast.LENGTH_LONG,
                    getString(R.string.An_error_has_occured__please_try_later));
        }
    }

    public <T extends View> T findViewById(int id, int visibility) {
        // When the id is absent this returns null and leaves visibility alone. For example,
        // findViewById(id, View.GONE) hides the view it finds and returns it.
        final T v = super.findViewById(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
        return v;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public String getScreenName() {
        // The name comes from the runtime subclass's simple name, so every subclass gets its own
        // screen name without overriding this.
        return AnalyticsLogger.toScreenName(this.getClass().getSimpleName());
    }

    public String getStreetName() {
        // Gives the same value as getScreenName.
        return AnalyticsLogger.toScreenName(this.getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the first, primary locale of the new configuration is passed on.
        UserPrefs.applyLocale(newConfig.getLocales().get(0), getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An exception from the intent sorting or from onCreateValidate falls to the catch below.
        try {
            Intent intent = getIntent();

            // An intent is invalid when this activity is not task root, yet the intent has the
            // launcher category and a BCD_N_1 other than -1; -1 means the extra is absent.
            boolean isInValidEntry = intent != null && !isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getIntExtra("BCD_N_1", -1) != -1;
            // The classifiers are checked in order and are mutually exclusive: network (voyageID
            // and threadID), agent message (flag plus BCD_5), non-favourite (voyage_id and
            // transport_id), then destination (voyage_id with blank transport_id and no
            // +clicked_branch_link extra).
            final boolean isNetworkNotification = !isInValidEntry && intent != null && !AppUtils.isBlank(intent.getStringExtra("voyageID")) && !AppUtils.isBlank(intent.getStringExtra("threadID"));
            final boolean isAgentMessageNotification = !isInValidEntry && intent != null && !isNetworkNotification && intent.getBooleanExtra("agentNotification", false) && !AppUtils.isBlank(intent.getStringExtra("BCD_5"));
            final boolean isNonFavoriteNotification = !isInValidEntry && intent != null && !isNetworkNotification && !isAgentMessageNotification && !AppUtils.isBlank(intent.getStringExtra("voyage_id")) && !AppUtils.isBlank(intent.getStringExtra("transport_id"));
            final boolean isDestinationNotification = !isInValidEntry && intent != null && !isNetworkNotification && !isAgentMessageNotification && !isNonFavoriteNotification && !AppUtils.isBlank(intent.getStringExtra("voyage_id")) && !intent.hasExtra("+clicked_branch_link");

            // None of the flags is set, so this is an ordinary launch.
            if (!isInValidEntry && !isNetworkNotification && !isAgentMessageNotification && !isNonFavoriteNotification && !isDestinationNotification) {
                if (intent != null && isTaskRoot() && !canRegisterToUpdate() && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getIntExtra("BCD_N_1", -1) != -1) {
                    NotificationBroadcastReceiver.sendMessage(intent, this);
                }

            } else {
                // The intent is non-null here because every flag that leads into this branch
                // requires it. If BCD_N_1 is missing, the value from
                // AppSettings.random.nextInt(20) is used.
                int notificationId = intent.getIntExtra("BCD_N_1", AppSettings.random.nextInt(20));

                // The three data kinds are rewritten into BCD_N_1, KEY_MODE, BCD_4 and BCD_5. For
                // example, a network intent gets KEY_MODE 123124356, BCD_4 from voyageID and BCD_5
                // from threadID, while a destination intent gets an empty BCD_5.
                if (isNetworkNotification || isNonFavoriteNotification || isDestinationNotification) {
                    intent.putExtra("BCD_N_1", notificationId);
                    intent.putExtra("KEY_MODE", isNetworkNotification
                            ? 123124356
                            : isDestinationNotification
                            ? 1231435694
                            : 1231243569);
                    intent.putExtra("BCD_4", isNetworkNotification ? intent.getStringExtra("voyageID") : intent.getStringExtra("voyage_id"));
                    intent.putExtra("BCD_5", isNetworkNotification ? intent.getStringExtra("threadID") : isDestinationNotification ? "" : intent.getStringExtra("transport_id"));

                } else if (!isAgentMessageNotification) {
                    // Only an invalid entry reaches this line. It is forwarded unchanged, and the
                    // activity finishes without running onCreateValidate.
                    NotificationBroadcastReceiver.sendMessage(intent, this);
                    finish();
                    return;
                }

                // Agent messages arrive here unchanged; the other three kinds arrive after their
                // extras are rewritten.
                NotificationBroadcastReceiver.sendMessage(intent, this);
            }

            // Subclasses set up per-screen state in this hook, which runs only when onCreate did
            // not finish early.
            onCreateValidate(savedInstanceState);

        } catch (Exception e) {
            // On these three screens the exception is swallowed without any navigation; every
            // other screen opens the splash screen.
            if (!(this instanceof GuideContainerSplashScreenActivity)
                    && !(this instanceof TripEntryActivity)
                    && !(this instanceof TripMenuActivity)) {
                NavigationHelper.openSplashScreen(this);
            }
        }
    }

    public void onCreateValidate(final Bundle savedInstanceState) {
        // Only these six screen types get a purchase manager. On the rest it stays null, so
        // requestPurchase does nothing there.
        if (this instanceof GuidesActivity
                || this instanceof GuideActivity
                || this instanceof SuggestedItineraryActivity
                || this instanceof BaseDravoLiaListActivity
                || this instanceof ExplorerMapActivity
                || this instanceof ItineraryGeniusActivity) {
            inAppMtrip = new InAppPurchaseManager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (inAppMtrip != null) {
            inAppMtrip = null;
        }
    }

    /**
     * Empty hook for subclasses that show prices.
     */
    public void onPriceChange(final String productId, final ProductPrice price) {

    }

    public void onPurchase(final String orderId, final String productId, final String signature) {
        // A failure in the UI hook is logged together with the product id instead of propagating.
        // orderId and signature are not used here.
        try {
            onPurchaseStateChangedUI(productId);

        } catch (Exception e) {
            final String message = "productId:" + productId;
            AppUtils.logException(e, true, message);
        }
    }

    public void onPurchaseStateChangedUI(final String productId) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resumed screen is logged under getScreenName, so overriding that method changes
        // the analytics name.
        setCurrentScreen(this);
    }

    public void requestPurchase(final String productId) {
        if (inAppMtrip == null) {
            return;
        }

        // With a manager present, only the network check with a settings prompt runs here.
        TripHelper.ensureNetworkWithSettings(R.string.You_are_not_connected_to_the_Internet, this);
    }

    public void restartActivity() {
        // The restart relaunches the same intent, extras included, before this instance finishes.
        final Intent intent = getIntent();
        startActivity(intent);
        finish();
    }

    public void setCurrentScreen(Activity activity) {
        AnalyticsLogger.logScreenView(getScreenName(), null, activity);
    }
}
