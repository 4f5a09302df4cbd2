package app.storage;

import java.util.Objects;

import app.list.adapter.Identifiable;

/** A row offering to clear stored data; checked while the clearing runs. */
public final class ClearDataItem implements Identifiable {
    public final int id;
    public final String name;
    public boolean checked;

    public ClearDataItem(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        return other instanceof ClearDataItem && id == ((ClearDataItem) other).id
                && checked == ((ClearDataItem) other).checked && Objects.equals(name, ((ClearDataItem) other).name);
    }
}
