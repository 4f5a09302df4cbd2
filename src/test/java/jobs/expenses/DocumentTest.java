package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import java.io.File;
import java.nio.file.Files;

import app.database.TravelDatabase;
import app.poi2.TalbeVo;
import app.document.DocumentListDialog;
import app.links.DocumentLink;
import jobs.AppHarness;

/** J75, J76: the trip menu's documents link opens the list of the main trip's documents, and a tapped one its viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    private DocumentListDialog openDocuments(FragmentActivity login) throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(login);
        ContentValues role = new ContentValues();
        role.put("ZVOYAGEID", 42);
        role.put("ZTRIPROLEID", 1);
        role.put("ZISMAIN", 1);
        db.insert("ZTI_TRIPROLE_RELATION", role);
        ContentValues relation = new ContentValues();
        relation.put("ZDOCUMENTID", 9);
        relation.put("ZTRAVELID", 42);
        relation.put("ZMODELTYPE", 15);
        relation.put("ZTRIPROLEID", 1);
        db.insert("ZDOCUMENTRELATION", relation);
        ContentValues document = new ContentValues();
        document.put("ZIDMTRIP", 9);
        document.put("ZFILE_NAME", "boarding-pass.pdf");
        document.put("ZURL_TMP", "https://files.example/docs/boarding-pass.pdf");
        document.put("ZTYPE", 1);
        db.insert("ZDOCUMENT", document);

        DocumentLink link = new DocumentLink(1);
        link.link = "mtrip://guide_documents";
        link.title = "Documents";
        e_2.e0(false, link, login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(),
                DocumentListDialog.class.getName()), 10_000));
        return (DocumentListDialog) login.getSupportFragmentManager().findFragmentByTag(DocumentListDialog.class.getName());
    }

    @Test
    public void documentsLinkListsTheTripDocument() throws Exception {
        Start.fresh();
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        DocumentListDialog list = openDocuments(login);
        assertTrue(AppHarness.waitFor(() -> list.adapter.getItemCount() == 1, 10_000));
        assertEquals("boarding-pass.pdf", ((TalbeVo) list.adapter.getItem(0)).fileName);
    }

    /** J76: a tapped document that is already on the device opens in the app's document viewer. */
    @Test
    public void tappedDocumentOpensInTheViewer() throws Exception {
        Start.fresh();
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        DocumentListDialog list = openDocuments(login);
        assertTrue(AppHarness.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null, 10_000));
        TalbeVo shown = (TalbeVo) list.adapter.getItem(0);
        File stored = new File(shown.mimeType + "/" + shown.cacheKey);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), "%PDF-1.4".getBytes());

        ((WaitingButton) list.recyclerView.findViewHolderForAdapterPosition(0).itemView).runWaitingTask(false);
        assertTrue(AppHarness.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10_000));
        Intent viewer = shadowOf(login).getNextStartedActivity();
        assertEquals(TalbeVoActivity.class.getName(), viewer.getComponent().getClassName());
        TalbeVoActivity screen = Robolectric.buildActivity(TalbeVoActivity.class, viewer).setup().get();
        assertTrue(AppHarness.waitFor(() -> screen.pagerAdapter != null && screen.pagerAdapter.getItemCount() == 1, 10_000));
    }
}
