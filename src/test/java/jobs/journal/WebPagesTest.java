package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velbevik.view.web.InfoTabWebViewActivity;
import com.velbevik.view.web.InternalWebViewActivity;

import app.guide.action.NavigationHelper;
import jobs.AppHarness;

/** J81: the in-app web pages (internal browser, info tab), opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void internalBrowserLoadsTheUrl() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        String url = AppHarness.server().baseUrl() + "/terms.html";
        InternalWebViewActivity.launch(url, false, login);
        InternalWebViewActivity web = (InternalWebViewActivity) AppHarness.next(login);
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void infoTabShowsTheBodyItIsGiven() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        NavigationHelper.openWebView("Info", "file:///android_asset/", "<p>Visa rules</p>", login);
        InfoTabWebViewActivity web = (InfoTabWebViewActivity) AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> shadowOf(web.webView).getLastLoadDataWithBaseURL() != null
                && shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("<p>Visa rules</p>"), 10_000));
    }
}
