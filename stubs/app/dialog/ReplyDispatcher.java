// Plain stand-in for an unidentified library's dialog reply channel, named by app/dialog/ReplyClickListener, which
// nothing builds: it builds the reply message, and no receiver exists here to send it to.
package app.dialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyDispatcher {
    public static JSONObject buildReply(String type, JSONObject payload) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("type", type);
            reply.put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return reply;
    }

    public static void sendReply(JSONObject reply) {
    }
}
