/*
 * Holds one list entry with a name, label and count. Equality and hashing use only id, so an entry
 * keeps its identity when its text or count changes.
 */
package app.diffitem;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class ListItem
	extends Object
	implements Identifiable
{

	public String name, label;

	public int count;
	public final int id;

//----------------------------------------------------------------------------

	public ListItem( int id ) {
		super();
		this.id = id;
	}

	@Override
	public final boolean areContentsTheSame( Object o ) {
		if (ListItem.class != o.getClass()) {
			return false;
		}
		ListItem element = (ListItem) o;
		// Content matches only when count, name and label are also equal, with a null name or
		// label matching only null.
		return id == element.id && count == element.count &&
			Objects.equals(name, element.name) &&
			Objects.equals(label, element.label);
	}

	@Override
	public final boolean equals(Object o) {
		boolean e = false;
		if (o!=null) {
			if (ListItem.class == o.getClass()) {
				ListItem type = (ListItem) o;
				e = id == type.id;
			}
		}
		return e;
    }

	@Override
	public final int getId() {
		return id;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(id);
	}

}
