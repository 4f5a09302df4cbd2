/*
 * Builds a chat web address by filling the placeholders of one fixed URL template. It uses the
 * traveler saved in the session for first and last name, the app's main color as six hex digits,
 * the link's coordinates and guide SKU, the device language and the URL-encoded destination. If
 * the link or the context is null, the template is returned unfilled.
 */
package app.poi2;

import android.content.Context;

import com.alivetravel.app.R;
import app.locale.UserPrefs;
import app.compat.ColorUtils;
import utils.AppUtils;
import app.util5.SessionStore;

import java.net.URLEncoder;

public final class ChatLink {
    public String destination;
    public String guideSku;
    public double latitude;
    public double longitude;

    public static String buildChatUrl(ChatLink chatLink, Context context) {
        String pattern = "https://www.chat-portal.example/chat/?lg=---language---&fn=---first_name---&ln=---last_name---&long=---longitude---&lat=---latitude---&dest=---destination---&cl=---main_color---&sku=---app_sku---&sku_g=---guide_sku---&tk=YOUR_CHAT_TOKEN";
        String chatUrl = null;
        if (!AppUtils.isBlank(pattern)) {
            // These early returns give back the raw template with its placeholders, so callers get
            // a URL even without a link or a context.
            if (chatLink == null) return pattern;
            if (context == null) return pattern;
            String urlTemplate = pattern;

            Traveler traveler = SessionStore.getInstance(context).loadUserData(context);

            int mainColor = ColorUtils.getColor(context, R.color.mainColor);

            // Drop the alpha byte of the ARGB color
            String colorHex = Integer.toHexString(mainColor).substring(2);

            // For an opaque color 0xFF3366CC, toHexString gives ff3366cc and the substring leaves
            // 3366cc for the cl parameter.
            String replacedColor = urlTemplate.replace(
                    "---main_color---",
                    colorHex
            );

            // guideSku must be non-null, because String.replace throws on a null replacement.
            String replacedEnd = replacedColor.replace(
                    "---latitude---",
                    android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), chatLink.latitude, "")
            ).replace(
                    "---longitude---",
                    android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), chatLink.longitude, "")
            ).replace(
                    "---app_sku---",
                    "YOUR_APP_SKU"
            ).replace(
                    "---guide_sku---",
                    chatLink.guideSku
            );

            // Null names become empty strings before replacement, and they are inserted without
            // URL encoding.
            String firstName = traveler.firstName;
            if (firstName == null) {
                firstName = "";
            }

            replacedEnd = replacedEnd.replace(
                    "---first_name---",
                    firstName
            );

            String lastName = traveler.lastName;
            if (lastName == null) {
                lastName = "";
            }

            replacedEnd = replacedEnd.replace(
                    "---last_name---",
                    lastName
            );

            String dest = chatLink.destination;
            String deviceLanguage = UserPrefs.getInstance(context).locale.getLanguage();

            String encodedDest;

            String replacedLang;

            encodedDest = "";
            // A blank destination, or one whose UTF-8 encoding fails, becomes an empty dest
            // parameter.
            if (!AppUtils.isBlank(dest)) {
                try {
                    dest = URLEncoder.encode(dest, "utf-8");
                } catch (Exception exc) {
                    dest = encodedDest;
                }
            } else {
                dest = encodedDest;
            }
            // The device language code fills lg, with "pt" as the default when it is unavailable.
            replacedLang = replacedEnd.replace(
                    "---language---",
                    AppUtils.stringOrDefault(deviceLanguage, "pt")
            );

            dest=replacedLang.replace(
                    "---destination---",
                    dest
            );
            chatUrl=dest;
        }

        // chatUrl stays null only when the template is blank, in which case the template itself is
        // returned.
        if (chatUrl==null) {
            chatUrl=pattern;
        }
        return chatUrl;
    }
}
