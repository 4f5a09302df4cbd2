package app.links;

/**
 * A document attached to a guide: a downloadable file, or a link when its type is not "file".
 */
public final class GuideDocument {
    public int id;
    public int tripId;
    public String name;
    public String document_type;
    public String presignedUrl;
}
