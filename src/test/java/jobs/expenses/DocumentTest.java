package jobs.expenses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import com.alivetravel.app.R;

import app.document.CreateDocumentDialog;
import app.document.DocumentListDialog;
import app.poi2.TalbeVo;
import jobs.AppHarness;
import pdf.viewer.PdfViewerFragment;

/** The trip menu's documents link opens the list of the main trip's documents, and a tapped one its viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    /** FileProvider keeps the roots it found for the first test's folders; each test has folders of its own. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void documentsLinkListsTheTripDocument() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        DocumentListDialog list = AppHarness.documents(login, "boarding-pass.pdf");
        assertTrue(AppHarness.waitFor(() -> list.adapter.getItemCount() == 1, 10_000));
        assertEquals("boarding-pass.pdf", ((TalbeVo) list.adapter.getItem(0)).fileName);
    }

    /** A tapped document that is already on the device opens in the app's document viewer. */
    @Test
    public void tappedDocumentOpensInTheViewer() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        DocumentListDialog list = AppHarness.documents(login, "boarding-pass.pdf");

        assertTrue(AppHarness.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null, 10_000));
        TalbeVo shown = (TalbeVo) list.adapter.getItem(0);
        File stored = new File(shown.mimeType + "/" + shown.cacheKey);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), "%PDF-1.4".getBytes());
        // the user taps the document's row
        AppHarness.tap(list.recyclerView, "boarding-pass.pdf");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000));
        Intent viewer = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(TalbeVoActivity.class.getName(), viewer.getComponent().getClassName());
        TalbeVoActivity screen = AppHarness.open(viewer);
        assertTrue(AppHarness.waitFor(() -> screen.pagerAdapter != null && screen.pagerAdapter.getItemCount() == 1, 10_000));
        // the viewer's share button shows its word
        TextView share = screen.findViewById(R.id.shareBtn);
        assertTrue(share.isShown() && share.getText().length() > 0);
    }

    /** A document downloaded from the list is the file its viewer page shares, at the first tap of Share. */
    @Test
    public void downloadedDocumentIsSharedAtTheFirstTap() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.account(login);
        AppHarness.online();
        AppHarness.send("PUT", "/files/v1/documents/9", "passport scan");
        DocumentListDialog list = AppHarness.documents(login, "passport.jpg");
        assertTrue(AppHarness.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null, 10_000));
        TalbeVo shown = (TalbeVo) list.adapter.getItem(0);
        // the user taps the row's download button, then the row
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.downloadBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> new File(shown.mimeType + "/" + shown.cacheKey).exists(), 10_000));
        AppHarness.tap(list.recyclerView, "passport.jpg");
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000));
        TalbeVoActivity screen = AppHarness.open(Shadows.shadowOf(login).getNextStartedActivity());
        assertTrue(AppHarness.waitFor(() -> screen.pagerAdapter != null && screen.pagerAdapter.getItemCount() == 1, 10_000));
        screen.findViewById(R.id.shareBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null, 10_000));
        Intent shared = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        try (InputStream in = screen.getContentResolver().openInputStream(shared.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals("passport scan", new String(in.readAllBytes()));
        }
    }

    /** A PDF the viewer cannot draw shows its Open button, which hands the file to another app. */
    @Test
    public void undrawnPdfOpensInAnotherApp() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        DocumentListDialog list = AppHarness.documents(login, "boarding-pass.pdf");
        TalbeVoActivity screen = AppHarness.open(AppHarness.openDocument(login, list, "%PDF-1.4".getBytes()));
        String open = screen.getString(R.string.Open);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(screen, open), 10_000));
        // the file is on the device where the viewer reads it
        Files.write(new File(AppHarness.fragment(screen.getSupportFragmentManager(), PdfViewerFragment.class).getFilePath()).toPath(), "%PDF-1.4".getBytes());
        AppHarness.tap(screen.getWindow().getDecorView(), open);
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null, 10_000));
        Intent viewer = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    /** A PDF left empty on the device by a broken download is downloaded again when the user opens it. */
    @Test
    public void emptyPdfIsDownloadedAgain() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        // the server serves the document at its link (a text kept as a JSON string comes back as plain text)
        AppHarness.send("PUT", "/docs/itinerary.pdf", JSONObject.quote("%PDF-1.4 itinerary"));
        DocumentListDialog list = AppHarness.documents(login, "itinerary.pdf");
        TalbeVoActivity screen = AppHarness.open(AppHarness.openDocument(login, list, new byte[0]));
        String open = screen.getString(R.string.Open);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(screen, open), 10_000));
        // the viewer's file holds the document the server serves
        File file = new File(AppHarness.fragment(screen.getSupportFragmentManager(), PdfViewerFragment.class).getFilePath());
        assertEquals("%PDF-1.4 itinerary", new String(Files.readAllBytes(file.toPath())));
    }

    /** A picture and a PDF added from the list's "+" menu, each with a name, are uploaded to the trip's documents. */
    @Test
    public void addedPictureAndPdfAreUploaded() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.account(login);
        AppHarness.online();
        DocumentListDialog list = AppHarness.documents(login, "boarding-pass.pdf");
        add(login, list, R.string.Import_a_picture, "passport-scan.jpg", "Passport");
        add(login, list, R.string.Import_a_document, "hotel-booking.pdf", "Hotel booking");
        String kept = AppHarness.stored("/v1/guides/42/documents");
        assertTrue(kept, kept.contains("\"name\":\"Passport\"") && kept.contains("\"file_name\":\"passport-scan.jpg\""));
        assertTrue(kept, kept.contains("\"name\":\"Hotel booking\"") && kept.contains("\"file_name\":\"hotel-booking.pdf\""));
        assertEquals("passport-scan.jpg", new String(keptFile("Passport")));
        assertEquals("hotel-booking.pdf", new String(keptFile("Hotel booking")));
    }

    /** A picture taken with the camera from the "+" menu and named is uploaded once, the server keeping it byte for byte. */
    @Test
    public void photographedDocumentIsUploaded() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.account(login);
        AppHarness.online();
        Shadows.shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DocumentListDialog list = AppHarness.documents(login, "boarding-pass.pdf");
        ShadowActivity.IntentForResult camera = entry(login, list, R.string.Take_a_picture);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream out = login.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg.toByteArray());
        }
        Shadows.shadowOf(login).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        create(list, "Visa");

        String kept = AppHarness.stored("/v1/guides/42/documents");
        assertEquals(kept, 1, kept.split("\"name\":\"Visa\"", -1).length - 1);
        assertArrayEquals(jpeg.toByteArray(), keptFile("Visa"));
    }

    /** The file the local server keeps for the main trip's document of that name (the tests of a run share the server). */
    private static byte[] keptFile(String name) throws Exception {
        JSONArray kept = new JSONArray(AppHarness.stored("/v1/guides/42/documents"));
        for (int i = 0; i < kept.length(); i++) {
            if (name.equals(kept.getJSONObject(i).getString("name"))) {
                try (InputStream in = new URL(AppHarness.server().baseUrl() + "/files/v1/guides/42/documents/" + kept.getJSONObject(i).getInt("id")).openStream()) {
                    return in.readAllBytes();
                }
            }
        }
        return null;
    }

    /** The "+" menu opened and its entry tapped: the picker or camera it started. */
    private static ShadowActivity.IntentForResult entry(FragmentActivity login, DocumentListDialog list, int entry) {
        View root = list.getDialog().getWindow().getDecorView();
        root.findViewById(R.id.fab).performClick();
        AppHarness.tap(root, login.getString(entry));
        return Shadows.shadowOf(login).getNextStartedActivityForResult();
    }

    /** The "+" menu's entry tapped, the file (holding its own name) picked, the name typed and Create tapped: the name dialog closes. */
    private static void add(FragmentActivity login, DocumentListDialog list, int entry, String fileName, String name) throws Exception {
        ShadowActivity.IntentForResult pick = entry(login, list, entry);
        File file = new File(login.getFilesDir(), fileName);
        Files.write(file.toPath(), fileName.getBytes());
        Shadows.shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        create(list, name);
    }

    /** The name dialog the picked file opens, its name typed and Create tapped: the dialog closes. */
    private static void create(DocumentListDialog list, String name) {
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getChildFragmentManager(), CreateDocumentDialog.class) != null, 10_000));
        CreateDocumentDialog dialog = AppHarness.dialog(list.getChildFragmentManager(), CreateDocumentDialog.class);
        dialog.fileNameView.setText(name);
        AppHarness.tap(dialog.getDialog().getWindow().getDecorView(), "Create");
        assertTrue(AppHarness.waitFor(() -> !dialog.isAdded(), 10_000));
    }
}
