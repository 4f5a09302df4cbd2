/*
 * Mutable record for one search list row: a kind fixed at construction, plus text, selection, a
 * start/end range, position, expansion state and an optional label. The search-result constructor
 * fixes kind at 2 and position at -1.
 */
package app.search2;

import com.zentatec.ngx.search.SKSearchResult;

public final class SearchEntry {
    public String text;
    public boolean selected;
    public SKSearchResult searchResult;
    public int startIndex;
    public int endIndex;
    public int position;
    public boolean expanded;
    public String label;
    public final int kind;

    public SearchEntry(int kind) {
        this.kind = kind;
    }

    public SearchEntry(SKSearchResult result, String text, boolean expanded) {
        this(2);
        this.searchResult = result;
        this.text = text;
        this.position = -1;
        this.expanded = expanded;
    }
}
