package app.palette;

import java.util.Objects;

import app.list.adapter.Identifiable;

/**
 * A labelled colour choice in a list; its colour shows while it is selected.
 */
public final class ColorItem implements Identifiable {
    public final int id;
    public final String label;
    public final int color;
    public boolean selected;

    public ColorItem(int id, String label, int color) {
        this.id = id;
        this.label = label;
        this.color = color;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean areContentsTheSame(Object obj) {
        if (obj == null || ColorItem.class != obj.getClass()) {
            return false;
        }
        ColorItem other = (ColorItem) obj;
        return id == other.id && color == other.color && selected == other.selected
                && Objects.equals(label, other.label);
    }
}
