/*
 * Result of one search lookup: a type code, then either an item list or a single item with an HTML
 * label.
 */
package app.search5;

import app.poi2.MenuItem2;
import app.util5.AppUtils;

import java.util.ArrayList;

public final class LookupResult {

    public int type;
    public ArrayList items;
    public MenuItem2 item;
    public String label;

    public final String getDescription() {
        return item != null ? AppUtils.stringOrDefault(item.title, "") : "";
    }
}
