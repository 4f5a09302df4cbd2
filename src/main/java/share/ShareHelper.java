package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import app.util5.AppUtils;

/** Builds and starts the system share sheet for a picture. */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * A send intent for the picture at the local path or URL (a URL is first downloaded to the
     * cache), with the title as text when there is one; null when the picture can't be had.
     */
    public static Intent createShareImageIntent(Context context, String pathOrUrl, String title) {
        if (context == null || AppUtils.isBlank(pathOrUrl)) {
            return null;
        }
        File file = new File(pathOrUrl);
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            file = new File(context.getCacheDir(), "share_" + Math.abs(pathOrUrl.hashCode()) + ".jpg");
            try (InputStream in = new URL(pathOrUrl).openStream()) {
                if (!AppUtils.saveStream(in, file.getPath())) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        if (!file.exists()) {
            return null;
        }
        Uri uri = AppUtils.getFileUri(context, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!AppUtils.isBlank(title)) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the share sheet for the intent; a null intent shows nothing. */
    public static void startShareActivity(Intent intent, Activity activity) {
        if (intent != null && activity != null) {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }

    public static void startChooser(Intent intent, Activity activity) {
        startShareActivity(intent, activity);
    }
}
