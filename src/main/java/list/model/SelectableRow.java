/*
 * Represents a selectable, expandable list row, built either from plain values or from a
 * SubjectItem2. equals and hashCode cover label, subtitle, count, position, expanded and isLoaded
 * but not selected. areContentsTheSame checks all of those plus selected.
 */
package list.model;

import app.listing.IdentifiedItem;
import app.poi2.SubjectItem2;

import java.util.Objects;

public class SelectableRow extends IdentifiedItem {

    public final String label;
    public final String subtitle;

    /**
     * expanded is part of equals and hashCode, so changing it while the row is a key in a
     * hash-based collection leaves it stored under its old hash.
     */
    public boolean expanded;
    public boolean selected;

    public final int count;
    public final int position;
    public boolean isLoaded;

    /**
     * Rows built from plain values use -1 for count and position and are marked not loaded.
     */
    public SelectableRow(final int id, final String label, final String subtitle, final boolean expanded) {
        super(id);
        this.label = label;
        this.subtitle = subtitle;
        this.expanded = expanded;
        this.count = -1;
        this.isLoaded = false;
        this.position = -1;
    }

    /**
     * Maps symbol to label, title to subtitle, section to count and color to position, and marks
     * the row as loaded.
     */
    public SelectableRow(SubjectItem2 item, boolean expanded) {
        super(item.id);
        this.label = item.symbol;
        this.subtitle = item.title;
        this.expanded = expanded;
        this.count = item.section;
        this.isLoaded = true;
        this.position = item.color;
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        // other must be non-null, because getClass is called on it.
        if (this.getClass() != other.getClass()) return false;
        SelectableRow that = (SelectableRow) other;
        return count == that.count
                && position == that.position
                && selected == that.selected
                && expanded == that.expanded
                && isLoaded == that.isLoaded
                && Objects.equals(label, that.label)
                && Objects.equals(subtitle, that.subtitle)
                && this.equals(other);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) return false;
        SelectableRow that = (SelectableRow) other;
        return count == that.count
                && position == that.position
                && expanded == that.expanded
                && isLoaded == that.isLoaded
                && Objects.equals(label, that.label)
                && Objects.equals(subtitle, that.subtitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, subtitle, count, position, expanded, isLoaded);
    }
}
