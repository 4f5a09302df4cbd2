package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alivetravel.app.R;
import com.velbevik.view.web.InfoTabWebViewActivity;
import com.velbevik.view.web.InternalWebViewActivity;

import java.util.HashMap;
import java.util.Map;

import app.alsalor.AlsalorDialog;
import app.guide.action.NavigationHelper;
import app.message2.AlsalorData;
import jobs.AppHarness;

/** The in-app web pages (internal browser, info tab, offer dialog), opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void internalBrowserLoadsTheUrl() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        String url = "https://www.example.org/terms.html";
        InternalWebViewActivity.launch(url, false, login);
        InternalWebViewActivity web = (InternalWebViewActivity) AppHarness.next(login);
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());

        AppHarness.online();
        AppHarness.tap(web.getWindow().getDecorView(), "Open in browser");
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void infoTabShowsTheBodyItIsGiven() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        NavigationHelper.openWebView("Info", "file:///android_asset/", "<p>Visa rules</p>", login);
        InfoTabWebViewActivity web = (InfoTabWebViewActivity) AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> shadowOf(web.webView).getLastLoadDataWithBaseURL() != null
                && shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("<p>Visa rules</p>"), 10_000));
    }

    /** Nothing in the app shows the offer dialog (its message observer is never subscribed): opened as its starter would. */
    @Test
    public void anOfferShowsItsButtonsAndCancelClosesIt() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        FragmentManager manager = login.getSupportFragmentManager();
        Map<String, String> offer = new HashMap<>();
        offer.put("offer_text_html", "<p>Seat upgrade</p>");
        offer.put("action_button_text", "Book");
        AlsalorDialog.showAlsalorDialog(new AlsalorData(offer, "m-1", true), manager);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, AlsalorDialog.class, "Book"), 10_000));

        assertTrue(AppHarness.tap(manager, AlsalorDialog.class.getName(), login.getString(R.string.Cancel)));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, AlsalorDialog.class) == null, 10_000));
    }
}
