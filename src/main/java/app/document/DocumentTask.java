package app.document;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;


import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import java.io.File;

import app.api.TravelApi;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.net.http.HttpResult;
import app.poi2.TalbeVo;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.trip2.TripBase;
import app.util5.AppUtils;

/**
 * Waiting tasks of the document screens, picked by kind: 4 uploads the file picked in a
 * CreateDocumentDialog, 5 deletes a row's document, 6 downloads a row's document. A finished
 * upload or delete starts the travel sync, which the document list observes to reload.
 */
public final class DocumentTask extends TripBase {
    public final int kind;
    public final Object owner;
    public final Object host;
    public final Object target;

    public DocumentTask(Object owner, Object host, Object target, boolean unused, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.host = host;
        this.target = target;
    }

    @Override
    public final boolean isReady() {
        switch (kind) {
            case 4:
                return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, (CreateDocumentDialog) owner);
            default:
                return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, (DocumentListDialog) host);
        }
    }

    @Override
    public final Object getValue() {
        switch (kind) {
            case 4: {
                CreateDocumentDialog dialog = (CreateDocumentDialog) owner;
                Context context = ((View) host).getContext();
                String name = String.valueOf(dialog.fileNameView.getText()).trim();
                File file = new File(AppUtils.getSafeFilePath(context, Uri.parse(dialog.fileUri)));
                return TravelApi.uploadDocument(TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context)), name, file, context);
            }
            case 5: {
                Context context = (Context) target;
                TalbeVo document = (TalbeVo) ((DocumentViewHolder) owner).item;
                return TravelApi.deleteDocument(TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context)), context, document.id);
            }
            default: {
                Context context = ((View) target).getContext();
                TalbeVo document = (TalbeVo) ((DocumentViewHolder) owner).item;
                // The same file the open action reads: the documents folder plus the cache key.
                String path = document.mimeType + "/" + document.cacheKey;
                HttpResult result = TravelApi.getDocumentUrl(document.id, document.presignedUrl, path, context);
                if (HttpResult.isSuccessful(result) && new File(path).exists()) {
                    // Marked as on disk, as the document sync does for the files it fetches.
                    ContentValues values = new ContentValues();
                    values.put("ZDOWNLOADSTATUS", 10);
                    TravelDatabase.getInstance(context).update("ZDOCUMENT", "ZIDMTRIP=?", values, new String[]{String.valueOf(document.id)});
                }
                return result;
            }
        }
    }

    @Override
    public final boolean consume(Object result) {
        HttpResult response = (HttpResult) result;
        switch (kind) {
            case 4: {
                CreateDocumentDialog dialog = (CreateDocumentDialog) owner;
                if (TravelUtils.isFragmentUnavailable(dialog)) {
                    return false;
                }
                if (HttpResult.isSuccessful(response)) {
                    app.helpers.AppUtils.syncAllTravelData(dialog.getContext(), false);
                    dialog.dismiss();
                } else {
                    TripHelper.showCancelableMessage(TravelDataHelper.getServerErrorMessage(dialog.getContext()), dialog.getActivity());
                }
                return false;
            }
            case 5: {
                DocumentListDialog fragment = (DocumentListDialog) host;
                // The delete button does not end its loading by itself.
                ((WaitingButton) ((DocumentViewHolder) owner).bindings.f).hideLoading();
                if (TravelUtils.isFragmentUnavailable(fragment)) {
                    return false;
                }
                if (HttpResult.isSuccessful(response)) {
                    app.helpers.AppUtils.syncAllTravelData(fragment.getContext(), false);
                } else {
                    TripHelper.showCancelableMessage(TravelDataHelper.getServerErrorMessage(fragment.getContext()), fragment.getActivity());
                }
                return false;
            }
            default: {
                DocumentListDialog fragment = (DocumentListDialog) host;
                if (TravelUtils.isFragmentUnavailable(fragment)) {
                    return false;
                }
                if (HttpResult.isSuccessful(response)) {
                    // Reloads the list in its current mode.
                    fragment.setEditMode(fragment.editing);
                } else {
                    TripHelper.showCancelableMessage(TravelDataHelper.getConnectionErrorMessage(fragment.getContext()), fragment.getActivity());
                }
                return false;
            }
        }
    }
}
