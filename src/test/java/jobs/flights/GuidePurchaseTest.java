package jobs.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.container.GuidesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.GuideInAppDialog;
import app.poi2.GuideItem;
import app.util5.AppSettings;
import jobs.AppHarness;

/**
 * A tap on a locked guide of the guide list offers it for sale (GuideInAppDialog); the store stand-in holds no
 * purchase, so buying leaves the guide locked and a restore brings back nothing: the same guide is offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePurchaseTest {

    @Before
    public void fresh() {
        AppHarness.freshInstall();
        AppSettings.instance = null;
    }

    private static GuideItem locked(String code) {
        GuideItem item = new GuideItem();
        item.cityCode = "guide." + code;
        item.cityName = "Nice";
        item.unlocked = false;
        return item;
    }

    private static GuideInAppDialog offer(GuidesActivity guides, GuideItem item) {
        // what the guide list's row runs when it is tapped
        guides.presenter.accept(item);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(guides.getSupportFragmentManager(), GuideInAppDialog.class.getName()), 10_000));
        GuideInAppDialog dialog = (GuideInAppDialog) guides.getSupportFragmentManager().findFragmentByTag(GuideInAppDialog.class.toString());
        assertTrue(AppHarness.waitFor(() -> dialog.waitingProgressBar != null && dialog.waitingProgressBar.getVisibility() == View.GONE, 10_000));
        return dialog;
    }

    @Test
    public void aLockedGuideIsOfferedAndStaysLockedWhenTheStoreHoldsNoPurchase() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.online();
        GuidesActivity guides = AppHarness.open(new Intent(login, GuidesActivity.class));

        GuideInAppDialog dialog = offer(guides, locked("nice"));
        assertEquals("nice", dialog.guideId);
        assertEquals(View.VISIBLE, dialog.buyBtn.getVisibility());
        // the offer's buttons are rows a finger can tap (they were one line of small text)
        assertTrue(dialog.buyBtn.getHeight() >= 48 && dialog.previousBtn.getHeight() >= 48 && dialog.restorePurchasedBtn.getHeight() >= 48);
        dialog.buyBtn.performClick();
        AppHarness.waitFor(() -> false, 500);
        assertNull(guides.getSupportFragmentManager().findFragmentByTag(GuideInAppDialog.class.toString()));

        dialog = offer(guides, locked("nice"));
        dialog.restorePurchasedBtn.performClick();
        AppHarness.waitFor(() -> false, 500);
        assertEquals(guides.getString(R.string.Done), ShadowToast.getTextOfLatestToast());

        assertEquals("nice", offer(guides, locked("nice")).guideId);
    }

    @Test
    public void afterAFreePreviewIsAskedTheLockedGuideOpensForPreviewInsteadOfBeingOfferedAgain() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.online();
        GuidesActivity guides = AppHarness.open(new Intent(login, GuidesActivity.class));

        offer(guides, locked("nice")).previousBtn.performClick();
        assertTrue(AppHarness.waitFor(() -> guides.getSupportFragmentManager().findFragmentByTag(GuideInAppDialog.class.toString()) == null, 10_000));
        assertEquals("nice", guides.pendingValue);

        guides.presenter.accept(locked("nice"));
        AppHarness.waitFor(() -> false, 500);
        assertNull(guides.getSupportFragmentManager().findFragmentByTag(GuideInAppDialog.class.toString()));
        assertNull(guides.pendingValue);
    }
}
