package app.trip.model3;

/**
 * A legal page of a guide (terms and conditions, privacy policy) in one language, read from
 * ZLEGAL: key is its model type, url and label its link.
 */
public class LegalDocument {
    public final int id;
    public final String language;
    public final String key;
    public final String url;
    public final String label;

    public LegalDocument(int id, String language, String modelType, String link) {
        this.id = id;
        this.language = language;
        this.key = modelType;
        this.url = link;
        this.label = link;
    }
}
