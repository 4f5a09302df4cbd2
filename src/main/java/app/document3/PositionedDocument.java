/*
 * Extends Document2 to read a different JSON shape and write ten ZDOCUMENT columns, adding
 * ZPOSITION and ZDOCUMENTTYPE. Its url and description fields hide the inherited ones, so the
 * binder here uses these copies, with description filled from the JSON key "text".
 */
package app.document3;

import app.database.GuideStore;
import app.db.bind.StatementBinder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PositionedDocument extends Document2 {

    @JsonProperty("document_type")
    public String document_type;

    @JsonProperty("url")
    public String url;

    @JsonProperty("text")
    public String description;

    @JsonProperty("position")
    public String position;

    @JsonProperty("file_url")
    public String fileUrl;

    @JsonCreator
    public PositionedDocument() {
    }

    @Override
    public final String insertSql() {
        return " insert or replace into ZDOCUMENT ( ZIDMTRIP , ZFILE_NAME, ZURL, ZURL_TMP," +
                " ZTYPE , ZPOSITION, ZORDER, ZDOWNLOADSTATUS, ZDOCUMENTTYPE, ZDESCRIPTION ) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?)";
    }


    @Override
    public final void bindStatement(StatementBinder binder, int i, GuideStore store) {
        int columnId = 0;
        binder.bindInt(columnId + 1, id);
        binder.bindString(columnId + 2, fileName);
        // A document_type of "link", in any letter case, stores url. Any other value, null
        // included, stores fileUrl.
        binder.bindString(columnId + 3, "link".equalsIgnoreCase(document_type) ? url : fileUrl);
        binder.bindString(columnId + 4, presignedUrl);
        // Every positioned document is saved with TYPE_DOC (2) rather than a code from
        // typeFromMimeType.
        binder.bindInt(columnId + 5, TYPE_DOC);
        binder.bindString(columnId + 6, position);
        binder.bindInt(columnId + 7, order);
        binder.bindInt(columnId + 8, downloadStatus);
        binder.bindString(columnId + 9, document_type);
        binder.bindString(columnId + 10, description);
    }
}
