// Plain stand-in for androidx.media's internal MediaSessionCompat.ResultReceiverWrapper, named by
// app/links/ParcelCreator kind 16, which the app never builds.
package app.ui.holder;

import android.os.ResultReceiver;

public final class AppSettings {
    public ResultReceiver resultReceiver;
}
