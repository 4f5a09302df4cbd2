/*
 * Backs the share button of DocumentDialog: getValue builds a share Intent for the document, and
 * consume starts the share activity with it.
 */
package app.document;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.trip2.TripBase;
import app.text.TextFormatUtils;
import app.datepicker.TripUtils;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import list.model.DocumentItem;

public final class DocumentShareHandler extends TripBase {
    public final DocumentDialog dialog;
    public final DocumentItem document;

    public DocumentShareHandler(DocumentDialog dialog, DocumentItem document) {
        this.dialog = dialog;
        this.document = document;
    }

    @Override
    public final boolean consume(Object r) {
        final Intent shareIntent = (Intent) r;
        if (shareIntent != null) {
            final Fragment fragment = dialog;
            if (!TravelUtils.isFragmentUnavailable(fragment))
                TripUtils.startShareActivity(shareIntent, fragment.getActivity());
        }
        // Returns false for null and non-null intents alike.
        return false;
    }

    @Override
    public final Object getValue() {
        // The file is localPath + "/" + docId, so localPath "/d" and docId "a.pdf" give
        // "/d/a.pdf". A null document yields null, which consume ignores.
        return document == null ? null : compat.AppUtils.share(-1, null,
                document.localPath + "/" + document.docId,
                TextFormatUtils.guessMimeType(document.url),
                document.localPath + "/temp/" + AppUtils.getFileNameFromUrl(document.url),
                dialog.getContext());
    }
}
