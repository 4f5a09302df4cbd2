/*
 * Abstract activity base that adds back-button recovery, a network check on resume, a logout path
 * and two wireless-settings launchers on top of BaseNotificationActivity. Dialog button callbacks
 * arrive with a message key: keys 56800 and 58600 open the system wireless settings through
 * launchers, and 34289 starts MapDataTask. setupActivityResult registers those launchers with
 * NetworkRetryCallback and a DelayedCallback. onNegativeBtnClick uses them, and onDestroy
 * unregisters them and clears them along with the logout delegate. On resume, screens outside an
 * excluded list queue a NetworkStateTask with flags taken from the activity's type, but only while
 * no trip sync is pending.
 */
package com.velbevik.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.CallSuper;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.container.GuidesActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.MyItineraryActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;
import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.more.MorePanelListActivity;
import com.velbevik.view.poi.BaseBrowsePoiActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;
import com.velbevik.workers.BaseWorker;

import callback.DelayedCallback;
import app.database.TravelDatabase;
import app.bridge.MultiTypeDelegate;
import app.guide3.LoginViewActions;
import app.guide.action.GuideActionTask;
import app.guide.action.NavigationHelper;
import app.locale.MapDataTask;
import app.locale.UserPrefs;
import androidx.activity.result.ActivityResultLauncher;
import app.executor2.BackgroundExecutor;
import app.travel.util.NetworkStateTask;
import app.travel.util.TravelUtils;

public abstract class BaseActivity extends BaseNotificationActivity {

    public static final int NO_RESULT_CODE = 0;

    protected boolean isViewUpdateLocked = false;

    /**
     * Each activity gets its own delegate, with itself as owner. The same instance goes to logout
     * and to MapDataTask, and onDestroy nulls it.
     */
    private LoginViewActions mtripLogoutEvent = new MultiTypeDelegate(this, 21);
    /**
     * Set in setupActivityResult and cleared in onDestroy. onNegativeBtnClick launches it for key
     * 56800.
     */
    private ActivityResultLauncher wirelessActivityResult;
    /**
     * Set in setupActivityResult and cleared in onDestroy. onNegativeBtnClick launches it for key
     * 58600.
     */
    private ActivityResultLauncher wirelessTryLaterActivityResult;

    public abstract void backButton();

    public TravelDatabase getDb() {
        // Only the application context is handed to getInstance, so no reference to this activity
        // is passed along with it.
        return TravelDatabase.getInstance(this.getApplicationContext());
    }

    public void logout() {
        UserPrefs.fetchData(mtripLogoutEvent, this);
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        // Any exception from the subclass's backButton is swallowed and the splash screen opens
        // instead. super.onBackPressed is never called, so the screen closes only if backButton
        // closes it.
        boolean isCrashedEarlier = false;
        try {
            backButton();
        } catch (Exception e) {
            isCrashedEarlier = true;

        } finally {
            if (isCrashedEarlier) {
                NavigationHelper.openSplashScreen(this);
            }
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the delegate releases its hold on this activity. A later logout or key 34289
        // would then pass null.
        mtripLogoutEvent = null;

        // Each launcher is unregistered before its field is cleared, so its registration goes away
        // with the activity.
        TravelUtils.unregisterLauncher(wirelessActivityResult);
        wirelessActivityResult = null;

        TravelUtils.unregisterLauncher(wirelessTryLaterActivityResult);
        wirelessTryLaterActivityResult = null;
    }

    @Override
    public void onNegativeBtnClick(final int messageKey, final String message, final Object extraData) {
        super.onNegativeBtnClick(messageKey, message, extraData);
        // Key 56800 is shared with onPositiveBtnClick: the negative button opens wireless
        // settings, while the positive one retries at once through onTryNetworkAgain.
        if (messageKey == 56800) {
            final Intent sIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            TravelUtils.launchIntent(sIntent, wirelessActivityResult);

        } else if (messageKey == 58600) {
            final Intent sIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // Key 58600 uses the try-later launcher, which is registered with DelayedCallback
            // rather than NetworkRetryCallback.
            TravelUtils.launchIntent(sIntent, wirelessTryLaterActivityResult);
        }
    }

    @CallSuper
    @Override
    public void onPositiveBtnClick(final int messageKey, final String message, final Object extraData) {
        super.onPositiveBtnClick(messageKey, message, extraData);
        if (messageKey == 34289) {
            // Key 34289 runs MapDataTask on the IO executor with the same delegate that logout
            // uses.
            BackgroundExecutor.runOnIo(new MapDataTask(mtripLogoutEvent, this, 0));
        } else if (messageKey == 56800) {
            onTryNetworkAgain();
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        // Screens in this list skip the network check. For all other screens the pending-trip-sync
        // query runs last, only after every type check has passed, and a pending sync also skips
        // the check.
        if (!(this instanceof GuideContainerSplashScreenActivity)
                && !(this instanceof GuidesActivity)
                && !(this instanceof TripEntryActivity)
                && !(this instanceof TalbeVoActivity)
                && !(this instanceof BaseBrowsePoiActivity)
                && !(this instanceof GuideAdsActivity)
                && !(this instanceof TripActivity)
                && !(this instanceof ItineraryActivity)
                && !(this instanceof SuggestedItineraryActivity)
                && !(this instanceof GuideRalmeNiaActivity)
                && !(this instanceof ExplorerMapActivity)
                && !BaseWorker.hasPendingTripSync(this, false)) {
            // isTripPreview is false only for the DravoLia list and map screens. For example,
            // GuideActivity gives isTripPreview true, showPrompt true and keepState true, while
            // MyItineraryActivity gives true, false and true.
            final boolean isTripPreview = !(this instanceof BaseDravoLiaListActivity)
                    && !(this instanceof BaseDravoLiaMapActivity);
            final boolean showPrompt = this instanceof GuideActivity
                    || this instanceof MorePanelListActivity;
            final boolean keepState = this instanceof MyItineraryActivity
                    || this instanceof ItineraryGeniusActivity
                    || showPrompt;
            final Context context = getApplicationContext();

            BackgroundExecutor.runOnDecode(new NetworkStateTask(
                    isTripPreview, showPrompt, keepState,
                    context, this));
        }
    }

    public void onTryNetworkAgain() {
        // Public and non-final, so a subclass can override what a retry from key 56800 does.
        BackgroundExecutor.runOnRender(new GuideActionTask(14, this));
    }

    @Override
    public void setupActivityResult() {
        super.setupActivityResult();

        // This runs after the parent's setup, and the two launchers differ only in the callback
        // they are registered with.
        wirelessActivityResult = TravelUtils.registerContractLauncher4(new NetworkRetryCallback(this), this);

        wirelessTryLaterActivityResult = TravelUtils.registerContractLauncher4(new DelayedCallback(25), this);
    }
}
