package jobs.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCaptureActivity;
import com.google.android.gms.vision.barcode.Barcode;
import com.velbevik.view.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import jobs.AppHarness;

/** The guide home's QR-code row opens the scanner screen, and a scanned code is followed. */
@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {

    @Test
    public void theQrCodeRowOpensTheScannerAndAScannedLinkOpensInTheApp() throws Exception {
        AppHarness.fresh();
        FragmentActivity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        AppHarness.linkRow(db, 70, "Scan a code", "mtrip://specific/qr_code_scanner");

        GuideActivity.launchIfNotRunning(start);
        GuideActivity guide = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(guide.getWindow().getDecorView(), "Scan a code") != null, AppHarness.LOAD_MS));
        AppHarness.tap(guide.getWindow().getDecorView(), "Scan a code");

        Intent scan = Shadows.shadowOf(guide).getNextStartedActivity();
        assertNotNull(scan);
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("AutoFocus", false));

        Barcode code = new Barcode();
        code.rawValue = "https://example.org/menu";
        Shadows.shadowOf(guide).receiveResult(scan, 0, new Intent().putExtra("Barcode", code));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(guide.getSupportFragmentManager(), WebViewDialogFragment.class.getName()), 10_000));
        Fragment web = guide.getSupportFragmentManager().findFragmentByTag(WebViewDialogFragment.class + "-1");
        assertEquals("https://example.org/menu", web.getArguments().getString("url_web_view_key"));
    }
}
