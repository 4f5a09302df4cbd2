/*
 * Full-screen dialog that shows one document inside a child viewer fragment. showDocumentDialog
 * packs the caller's values into arguments and shows a fresh instance. onViewCreated rebuilds a
 * DocumentItem from those arguments, deriving its status from the URL. Encrypted documents skip
 * the viewer and hand the item to a background task. Other documents get a share task and a viewer
 * chosen by createFragmentFor, which maps the item's status to a PDF, text, front/back image,
 * image, video, audio or fallback fragment.
 */
package app.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.dialog2.CallbackDialog;
import app.ui2.ClickDispatcher;
import app.helpers.TaskDispatcher;
import app.document3.Document2;
import app.executor2.BackgroundExecutor;
import app.util5.EventReporter;
import app.location5.BaseDialogFragment;
import list.model.DocumentItem;
import pdf.viewer.PdfViewerFragment;
import app.talbevo.TalbeVoImageFragment;
import app.talbevo.TalbeVoImageFrontBackFragment;
import app.talbevo.TalbeVoNoRendererFragment;
import app.talbevo.TalbeVoTextFragment;
import app.document2.DocumentVideoFragment;
import app.document2.DocumentAudioFragment;

public class DocumentDialog extends CallbackDialog {

    public static void showDocumentDialog(final int segmentId, final String segmentType, final String titleDoc, final String urlDoc, final String pathDoc, final String file_name_doc, final boolean isEncrypted, final boolean isFront, final boolean hideShareButton, final FragmentManager fragmentManager) {
        // Any dialog already shown under the same tag is removed first, so repeated calls leave
        // one instance.
        removeFragment(fragmentManager, DocumentDialog.class.getName());
        final DocumentDialog dialog = new DocumentDialog();
        // Style 0 is DialogFragment.STYLE_NORMAL; only the full-screen theme changes.
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);

        final Bundle b = new Bundle();
        // The keys below must match the ones onViewCreated reads back.
        b.putString("url_doc", urlDoc);
        b.putString("title_doc", titleDoc);
        b.putString("path_doc", pathDoc);
        b.putString("file_name_doc", file_name_doc);
        b.putBoolean("isEncrypted", isEncrypted);
        b.putBoolean("isFront", isFront);
        b.putBoolean("hideShareButton", hideShareButton);
        b.putInt("segmentId", segmentId);
        b.putString("segmentType", segmentType);
        dialog.setArguments(b);
        dialog.show(fragmentManager, DocumentDialog.class.getName());
    }

    /**
     * Statuses are tested in a fixed order, so a specific status wins over isFinished: status 3
     * yields the PDF viewer even when the item is finished. Only finished items of other statuses
     * reach the video or audio choice, and anything left gets the no-renderer fragment.
     */
    public static BaseDialogFragment createFragmentFor(boolean videoMode, DocumentItem document) {
        if (document.status == 3) {
            final PdfViewerFragment fragment = new PdfViewerFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("imageFileName", document.docId);
            bundle.putString("path", document.localPath);
            bundle.putString("presignedUrl", document.url);
            bundle.putString("title", document.fileName);
            bundle.putInt("id", document.id);
            fragment.setArguments(bundle);
            return fragment;
        }
        // Statuses 4 and 2 share the text viewer, which receives only the id and local path.
        if (document.status == 4 || document.status == 2) {
            final TalbeVoTextFragment fragment = new TalbeVoTextFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("imageFileName", document.docId);
            bundle.putString("path", document.localPath);
            fragment.setArguments(bundle);
            return fragment;
        }
        if (document.status == 11) {
            // This viewer takes reused fields: uuid as segmentType, version as segmentId and
            // mimeType as blobData.
            final TalbeVoImageFrontBackFragment fragment = new TalbeVoImageFrontBackFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("imageFileName", document.docId);
            bundle.putString("url", document.url);
            bundle.putString("segmentType", document.uuid);
            bundle.putInt("segmentId", document.version);
            bundle.putString("blobData", document.mimeType);
            fragment.setArguments(bundle);
            return fragment;
        }
        if (document.status == 1) {
            final TalbeVoImageFragment fragment = new TalbeVoImageFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("imageFileName", document.docId);
            bundle.putString("path", document.localPath);
            bundle.putString("url", document.url);
            fragment.setArguments(bundle);
            return fragment;
        }

        // onViewCreated always passes false, so from this dialog a finished item opens in the
        // audio fragment.
        if (document.isFinished()) {
            if (videoMode) {
                final DocumentVideoFragment fragment = new DocumentVideoFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("imageFileName", document.docId);
                bundle.putString("path", document.localPath);
                bundle.putString("url", document.url);
                bundle.putString("title_doc", document.fileName);
                bundle.putInt("id", document.id);
                bundle.putInt("type", document.status);
                fragment.setArguments(bundle);
                return fragment;
            }
            final DocumentAudioFragment fragment = new DocumentAudioFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("imageFileName", document.docId);
            bundle.putString("path", document.localPath);
            bundle.putString("url", document.url);
            bundle.putString("title_doc", document.fileName);
            bundle.putInt("id", document.id);
            bundle.putInt("type", document.status);
            fragment.setArguments(bundle);
            return fragment;
        }

        final TalbeVoNoRendererFragment fragment = new TalbeVoNoRendererFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("imageFileName", document.docId);
        bundle.putString("path", document.localPath);
        bundle.putString("url", document.url);
        bundle.putString("title", document.fileName);
        bundle.putInt("documentId", document.id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.document_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection once the dialog is torn down; the runtime may treat it
        // only as a hint.
        System.gc();
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        final View close = v.findViewById(R.id.backBtn);
        close.setOnClickListener(new ClickDispatcher(this, 19));
        final Bundle b = getArguments();
        // Arguments map onto reused fields: "isFront" goes to isPrivate and "isEncrypted" to
        // isSent, which the branch below tests.
        final DocumentItem document = new DocumentItem();
        final String urlDoc = b.getString("url_doc");
        document.fileName = b.getString("title_doc");
        // Status is derived from the URL string, and createFragmentFor later picks the viewer from
        // it.
        document.status = Document2.typeFromMimeType(urlDoc);
        document.docId = b.getString("file_name_doc");
        document.isPrivate = b.getBoolean("isFront");
        document.isSent = b.getBoolean("isEncrypted");
        document.url = urlDoc;
        document.localPath = b.getString("path_doc");

        final WaitingButton shareBtn = v.findViewById(R.id.waitingShareBtn);
        // For encrypted documents the share button is hidden whatever hideShareButton says, and
        // the title goes into the page title view. No viewer fragment is added here; the item goes
        // to a background task instead.
        if (document.isSent) {
            shareBtn.setVisibility(View.GONE);
            final TextView titleNumberTV = v.findViewById(R.id.titleNumberOfPage);
            titleNumberTV.setText(document.fileName);
            BackgroundExecutor.runOnIo(new TaskDispatcher(this, document, 8));
        } else {
            if (b.getBoolean("hideShareButton")) {
                shareBtn.setVisibility(View.GONE);
            } else {
                shareBtn.setWaitingTask(new DocumentShareHandler(this, document));
            }
            // Any exception while adding or committing the viewer is swallowed, leaving the dialog
            // without content.
            try {
                final FragmentManager fm = getChildFragmentManager();
                final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fragment_container_document, createFragmentFor(false, document), null);
                ft.commit();
            } catch (Exception ignored) {
            }
        }
        // Logged in both branches.
        EventReporter.logActivityView(getContext(), "Document");
    }
}
