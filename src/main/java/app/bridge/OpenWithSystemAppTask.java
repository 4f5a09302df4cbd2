package app.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.action.ResultAction;
import app.api.TravelApi;
import app.net.http.HttpResult;
import app.talbevo.TalbeVoNoRendererFragment;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

/**
 * Opens a trip document that the app cannot show itself in another app. The file is fetched to
 * the fragment's path first when it is not on the device yet; the open button stays disabled
 * while that runs.
 */
public final class OpenWithSystemAppTask implements ResultAction {
    public final TalbeVoNoRendererFragment fragment;
    public final View button;
    public final boolean flag;

    public OpenWithSystemAppTask(TalbeVoNoRendererFragment fragment, View button, boolean flag) {
        this.fragment = fragment;
        this.button = button;
        this.flag = flag;
    }

    @Override
    public boolean isReady() {
        return !TravelUtils.isFragmentUnavailable(fragment) && !AppUtils.isBlank(fragment.filePath);
    }

    @Override
    public void reset() {
        button.setEnabled(false);
    }

    @Override
    public Object getValue() {
        if (new File(fragment.filePath).exists()) {
            return fragment.filePath;
        }
        HttpResult result = TravelApi.getDocumentUrl(fragment.documentId, fragment.imageUrl, fragment.filePath, fragment.getContext());
        return result != null && new File(fragment.filePath).exists() ? fragment.filePath : null;
    }

    /** Opens the file when it could be had; always returns false. */
    @Override
    public boolean consume(Object result) {
        button.setEnabled(true);
        if (result == null || TravelUtils.isFragmentUnavailable(fragment)) {
            return false;
        }
        Context context = fragment.getContext();
        File file = new File((String) result);
        Uri uri = AppUtils.getFileUri(context, file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, fragment.title));
        } catch (ActivityNotFoundException ignored) {
        }
        return false;
    }
}
