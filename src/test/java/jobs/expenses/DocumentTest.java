package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import com.alivetravel.app.R;

import app.document.CreateDocumentDialog;
import app.document.DocumentListDialog;
import app.poi2.TalbeVo;
import jobs.AppHarness;
import pdf.viewer.PdfViewerFragment;

/** J75, J76: the trip menu's documents link opens the list of the main trip's documents, and a tapped one its viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    @Test
    public void documentsLinkListsTheTripDocument() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        DocumentListDialog list = AppHarness.documents(login, "boarding-pass.pdf");
        assertTrue(AppHarness.waitFor(() -> list.adapter.getItemCount() == 1, 10_000));
        assertEquals("boarding-pass.pdf", ((TalbeVo) list.adapter.getItem(0)).fileName);
    }

    /** J76: a tapped document that is already on the device opens in the app's document viewer. */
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

    /** J76: a PDF the viewer cannot draw shows its Open button, which hands the file to another app. */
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

    /** J75: a picture and a PDF added from the list's "+" menu, each with a name, are uploaded to the trip's documents. */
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
        assertEquals("passport-scan.jpg", AppHarness.stored("/files/v1/guides/42/documents/1"));
        assertEquals("hotel-booking.pdf", AppHarness.stored("/files/v1/guides/42/documents/2"));
    }

    /** The "+" menu's entry tapped, the file (holding its own name) picked, the name typed and Create tapped: the name dialog closes. */
    private static void add(FragmentActivity login, DocumentListDialog list, int entry, String fileName, String name) throws Exception {
        View root = list.getDialog().getWindow().getDecorView();
        root.findViewById(R.id.fab).performClick();
        AppHarness.tap(root, login.getString(entry));
        File file = new File(login.getFilesDir(), fileName);
        Files.write(file.toPath(), fileName.getBytes());
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(login).getNextStartedActivityForResult();
        Shadows.shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getChildFragmentManager(), CreateDocumentDialog.class) != null, 10_000));
        CreateDocumentDialog dialog = AppHarness.dialog(list.getChildFragmentManager(), CreateDocumentDialog.class);
        dialog.fileNameView.setText(name);
        AppHarness.tap(dialog.getDialog().getWindow().getDecorView(), "Create");
        assertTrue(AppHarness.waitFor(() -> !dialog.isAdded(), 10_000));
    }
}
