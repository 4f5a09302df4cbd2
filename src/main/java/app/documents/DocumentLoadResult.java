/*
 * Holds three final values read by DocumentListLoader.loadDocuments: the local flag, whether to
 * reuse items, and those items.
 */
package app.documents;

import java.util.ArrayList;

public final class DocumentLoadResult {
    public final boolean selected;
    public final boolean fromCache;
    public final ArrayList items;

    public DocumentLoadResult(boolean selected, boolean fromCache, ArrayList items) {
        this.selected = selected;
        this.fromCache = fromCache;
        this.items = items;
    }
}
