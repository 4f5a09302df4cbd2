package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import com.alivetravel.app.R;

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
}
