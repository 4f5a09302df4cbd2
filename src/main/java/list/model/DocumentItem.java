/*
 * Represents a document entry in a list, either filled in field by field or copied from a
 * Document2 by fromDocument. equals and hashCode identify an item only by id, version and uuid,
 * while areContentsTheSame compares every field. So the same document with a changed status is
 * equal but differs in content.
 */
package list.model;

import app.document3.Document2;
import app.list.adapter.Identifiable;

import java.util.Objects;

public final class DocumentItem implements Identifiable {

    public int status;
    public String localPath;
    public String fileName;
    public String docId;
    public String url;
    public boolean isSent;
    public boolean isPrivate;
    public String mimeType;

    public int id;
    public int version;
    public String uuid;

    /**
     * Copies only id, fileName and url; isSent, isPrivate, mimeType, version and uuid keep their
     * defaults. status comes from typeFromMimeType applied to the presigned url. localPath is the
     * document's mimeType plus "/tmp" for a negative id: id -3 with mimeType "image/png" gives
     * docId "doc_-3" and localPath "image/png/tmp".
     */
    public static DocumentItem fromDocument(final Document2 doc) {
        final int docI = doc.id;
        final String url = doc.presignedUrl;
        final DocumentItem documentItem = new DocumentItem();
        documentItem.id = docI;
        documentItem.fileName = doc.fileName;
        documentItem.status = Document2.typeFromMimeType(url);
        documentItem.docId = "doc_" + docI;
        documentItem.url = url;
        documentItem.localPath = doc.mimeType + (docI < 0 ? "/tmp" : "");
        return documentItem;
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        // other must be non-null, because getClass is called on it.
        if (this.getClass() != other.getClass()) return false;
        DocumentItem that = (DocumentItem) other;
        return status == that.status
                && Objects.equals(localPath, that.localPath)
                && Objects.equals(fileName, that.fileName)
                && Objects.equals(docId, that.docId)
                && Objects.equals(url, that.url)
                && Objects.equals(mimeType, that.mimeType)
                && isSent == that.isSent
                && isPrivate == that.isPrivate
                && id == that.id
                && version == that.version
                && Objects.equals(uuid, that.uuid);
    }

    public boolean isFinished() {
        return status == 6 || status == 7;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) return false;
        DocumentItem that = (DocumentItem) other;
        return id == that.id
                && version == that.version
                && Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, version, uuid);
    }

    @Override
    public int getId() {
        return id;
    }
}
