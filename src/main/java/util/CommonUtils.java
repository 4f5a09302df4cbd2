package util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The string and JSON helpers of app.util5.AppUtils under this package's name.
 */
public abstract class CommonUtils extends app.util5.AppUtils {

    public static String formatCondition(String condition) {
        return capitalize(condition);
    }

    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
