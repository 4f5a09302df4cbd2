/*
 * Holds one document record read from JSON through Jackson and writes it as a row of the ZDOCUMENT
 * table. typeFromMimeType and isValidType translate between MIME strings and the class's integer
 * type codes. insertSql and bindStatement must stay in step: the SQL names nine columns, and the
 * binder fills parameters 1 to 9 in that same order.
 */
package app.document3;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.text.TextFormatUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Document2 extends BaseEntity {
    @JsonProperty("id")
    public int id;

    @JsonProperty("name")
    public String fileName;

    @JsonProperty("url")
    public String url;

    public String mimeType;

    public int type;

    @JsonProperty("presigned_url")
    public String presignedUrl;

    @JsonProperty("creator_id")
    public int creatorId;

    @JsonProperty("description")
    public String description;

    @JsonProperty("order")
    public int order;

    public int downloadStatus = 1;

    /**
     * Passes the input through TextFormatUtils.guessMimeType, then compares the result
     * case-insensitively against fixed MIME strings in order and returns the first matching code.
     * For example, "image/png", if it comes back unchanged, gives TYPE_PHOTO (1). Anything
     * unmatched gives TYPE_OTHER_FILE (5), including a null result, because a literal's
     * equalsIgnoreCase(null) is false.
     */
    public static int typeFromMimeType(String mimeType) {
        String correctedMimeType = TextFormatUtils.guessMimeType(mimeType);
        if("image/emjpg".equalsIgnoreCase(correctedMimeType)) {
            return Document2.TYPE_MJPG;
        }
        if("image/jpeg".equalsIgnoreCase(correctedMimeType) || "image/png".equalsIgnoreCase(correctedMimeType)) {
            return Document2.TYPE_PHOTO;
        }

        if(Document2.MIME_TYPE_TEXT_TXT.equalsIgnoreCase(correctedMimeType)) {
            return Document2.TYPE_TEXT;
        }

        if(Document2.MIME_TYPE_APPLICATION_PDF.equalsIgnoreCase(correctedMimeType)) {
            return Document2.TYPE_PDF;
        }

        if(Document2.MIME_TYPE_MP3.equalsIgnoreCase(correctedMimeType)) {
            return Document2.TYPE_AUDIO;
        }

        if(Document2.MIME_TYPE_MP4.equalsIgnoreCase(correctedMimeType)) {
            return Document2.TYPE_VIDEO;
        }

        // other files
        return Document2.TYPE_OTHER_FILE;

    }


    @JsonCreator
    public Document2() {
    }

    public final static int TYPE_PDF = 3;
    public final static int TYPE_DOC = 2;
    public final static int TYPE_PHOTO = 1;
    public final static int TYPE_TEXT = 4;

    public final static int TYPE_AUDIO = 6;

    public final static int TYPE_VIDEO = 7;

    public final static int TYPE_OTHER_FILE = 5;

    public final static int TYPE_MJPG = 11;

    public final static String MIME_TYPE_APPLICATION_PDF = "application/pdf";
    public static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
    public static final String MIME_TYPE_TEXT_TXT = "text/plain";

    public static final String MIME_TYPE_MP3 = "audio/mpeg";

    public static final String MIME_TYPE_MP4 = "video/mp4";


    /**
     * Accepts only the seven codes 1, 2, 3, 4, 6, 7 and 11, so TYPE_OTHER_FILE (5) and any other
     * number return false.
     */
    public static boolean isValidType(int poiDocumentType) {
        return poiDocumentType == Document2.TYPE_PDF || poiDocumentType == Document2.TYPE_DOC
                || poiDocumentType == Document2.TYPE_PHOTO || poiDocumentType == Document2.TYPE_MJPG
                || poiDocumentType == Document2.TYPE_TEXT || poiDocumentType == Document2.TYPE_AUDIO
                || poiDocumentType == Document2.TYPE_VIDEO;
    }

    @Override
    public String insertSql() {
        // SQLite's insert or replace overwrites a row that clashes on a unique key instead of
        // failing, so saving the same document again replaces it. The id goes to ZIDMTRIP and the
        // presigned URL to ZURL_TMP.
        return " insert or replace into ZDOCUMENT ( ZIDMTRIP , ZFILE_NAME, ZURL, ZURL_TMP," +
                " ZTYPE , ZCREATORID , ZDESCRIPTION  , ZORDER, ZDOWNLOADSTATUS ) " +
                "VALUES (?,?,?,?," +
                "?, ?,?,?,?)";
    }


    @Override
    public void bindStatement(StatementBinder binder, int i, GuideStore store) {
        // Statement parameters are 1-based, so columnId stays 0 and each offset equals the
        // column's position in insertSql.
        int columnId = 0;
        binder.bindInt(columnId + 1, id);
        binder.bindString(columnId + 2, fileName);
        binder.bindString(columnId + 3, url);
        binder.bindString(columnId + 4, presignedUrl);
        binder.bindInt(columnId + 5, TYPE_PHOTO);
        binder.bindInt(columnId + 6, creatorId);
        binder.bindString(columnId + 7, description);
        binder.bindInt(columnId + 8, order);

        binder.bindInt(columnId + 9, downloadStatus);
    }
}
