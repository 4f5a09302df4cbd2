/*
 * Dialog button listener that sends a reply built from its stored JSON payload. The mode set at
 * construction picks the reply type: "r" for mode 0 and "g" for any other mode.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ReplyClickListener
    implements DialogInterface.OnClickListener
{

    public final int mode;

    public final org.json.JSONObject payload;

    public ReplyClickListener(final int x, org.json.JSONObject pPayload) {
        mode = x;
        payload = pPayload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int result) {
        // The clicked button index is ignored; only mode decides.
        switch (mode) {
            default:
                ReplyDispatcher.sendReply(ReplyDispatcher.buildReply("g", payload));
                return;
            case 0:
                ReplyDispatcher.sendReply(ReplyDispatcher.buildReply("r", payload));
                return;
        }
    }

}
