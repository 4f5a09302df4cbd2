package doctypes;

import app.text.TextFormatUtils;

/** Document types by mime type; the in-app viewer shows PDF documents and pictures. */
public final class DocumentTypes {

    private DocumentTypes() {
    }

    public static String typeFromMimeType(String documentUrl) {
        return TextFormatUtils.guessMimeType(documentUrl);
    }

    public static boolean isValidType(String type) {
        return "application/pdf".equals(type) || (type != null && type.startsWith("image/"));
    }
}
