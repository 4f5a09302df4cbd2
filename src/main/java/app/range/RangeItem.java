package app.range;

import java.util.Objects;

import app.list.adapter.Identifiable;

/** A labelled range row of a filter list; id -100 marks the open-ended range. */
public final class RangeItem implements Identifiable {
    public final int id;
    public final String label;
    public final boolean enabled;

    public RangeItem(int id, String label, boolean enabled) {
        this.id = id;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        return other instanceof RangeItem && id == ((RangeItem) other).id
                && enabled == ((RangeItem) other).enabled && Objects.equals(label, ((RangeItem) other).label);
    }
}
