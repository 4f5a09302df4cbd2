/*
 * Static string helpers for links and simple HTML. They pull a host out of a URL, guess a MIME
 * type from an extension, split a query string into a map, and wrap or convert text into HTML
 * markup. Each method works only on its arguments. HEADING_PATTERN is a precompiled Pattern
 * capturing h2 contents.
 */
package app.text;

import com.velbevik.dao.model.container.travel.StringHelper;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.util5.AppUtils;

public abstract class TextFormatUtils {
    public static final Pattern HEADING_PATTERN = Pattern.compile("<h2>(.+?)</h2>");

    public static   String extractHost(String aURL, /* strip a leading www label */boolean b) {
        if (AppUtils.isBlank(aURL)) return "";
        int pos = aURL.indexOf("://");

        if (pos != -1) {
            aURL = aURL.substring(pos+3);
        }

        pos = aURL.indexOf('/');

        if (pos != -1) {
            aURL = aURL.substring(0, pos);
        }

        return b ? aURL.replaceFirst("^www.*?\\.", "") : aURL;
    }

    public static  String guessMimeType(final String fullPath) {
        if (AppUtils.isBlank(fullPath)) {
            return "*/*";
        }

        // Only the part before the last '?' is inspected, so a.png?x=1 is read as a.png.
        final int len = fullPath.lastIndexOf("?");
        final String url;

        if (len > -1) {
            url = fullPath.substring(0,len);
        } else {
            url = fullPath;
        }

        if (url.contains(".emjpg")) {
            return "image/emjpg";
        }

        if (url.contains(".jpg")
            || url.contains(".jpeg")) {
            return "image/jpeg";
        }

        if (url.contains(".png")) {
            return "image/png";
        }

        if (url.contains(".gif")) {
            return "image/gif";
        }

        if(url.contains(".doc") || url.contains(".docx")) {
            return "application/msword";
        }
        // Unlike the other checks, the PDF test receives fullPath with its query string still
        // attached.
        if(AppUtils.isPdfUrl(fullPath)) {
            return "application/pdf";
        }
        if(url.contains(".ppt") || url.contains(".pptx")) {
            return "application/vnd.ms-powerpoint";
        }
        if(url.contains(".xls") || url.contains(".xlsx")) {
            return "application/vnd.ms-excel";
        }
        if(url.contains(".rtf")) {
            return "application/rtf";
        }
        if(url.contains(".txt")) {
            return "text/plain";
        }
        if(url.contains(".odt")) {
            return "application/vnd.oasis.opendocument.text";
        }
        if(url.contains(".ods")) {
            return "application/vnd.oasis.opendocument.spreadsheet";
        }
        if(url.contains(".wps")) {
            return "application/vnd.ms-works";
        }

        if (url.contains(".mp3")) {
            return "audio/mpeg";
        }

        if (url.contains(".mp4")) {
            return "video/mp4";
        }

        return "*/*";
    }


    public static HashMap<String, String> parseQueryParams(String text)   {
        HashMap<String, String> params = new HashMap<>();

        try {
            final String queryString;
            // The pre-increment in the check below skips past the '?'. A '?' at the very end
            // yields no query and an empty map.
            int queryStringStartIndex = text.lastIndexOf("?");

            if (queryStringStartIndex >= 0
                    && ++queryStringStartIndex < text.length()) {
                queryString = text.substring(queryStringStartIndex);
            } else {
                queryString = null;
            }

            if (queryString != null) {
                // Only pairs that split into exactly two parts are kept, so "c", "a=" and "a=b=c"
                // are dropped, and a repeated key keeps its last value. Nothing is URL-decoded.
                // For example, x?a=1&b=2&c gives {a=1, b=2}. A null text throws inside the try and
                // yields the empty map.
                for (String paramString : queryString.split("&")) {
                    String[] paramArray = paramString.split("=");
                    if (paramArray.length == 2) {
                        params.put(paramArray[0], paramArray[1]);
                    }
                }
            }
        } catch (Exception exception) {

        }
        return params;
    }

    public static String wrapBold(String s) {
        return android.support.v4.media.StringHelpers.wrap("<strong>", s, "</strong>");
    }

    public static String wrapUnderline(String s) {
        return android.support.v4.media.StringHelpers.wrap("<u>", s, "</u>");
    }


    /**
     * A null or empty color returns s unchanged instead of producing an empty font attribute.
     */
    public static String wrapColor(String s, String color) {
        return (color == null || color.length() < 1) ? s
                : StringHelper.concat("<font color='", color, "'>", s, "</font>");
    }

    /**
     * The same string is used as both the href target and the visible link text.
     */
    public static String wrapLink(String s) {
        return StringHelper.concat("<a href='", s, "' >", s, "</a>");
    }

    /**
     * Null becomes "", then each CRLF or LF becomes <br/>. Listing \r\n first makes a CRLF a
     * single break, and a lone CR is left as is.
     */
    public static String toHtmlText(String s) {
        return AppUtils.stringOrDefault(s, "").replaceAll("(\r\n|\n)", "<br/>");
    }
}
