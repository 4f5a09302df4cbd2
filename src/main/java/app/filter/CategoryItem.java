/*
 * Immutable value for one category row: a numeric id and a display name. The adapter identity and
 * the content check use the id alone, while equals and hashCode use both id and name. Two items
 * with the same id but different names are therefore the same row without being equal.
 */
package app.filter;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class CategoryItem implements Identifiable {
    public final int categoryId;
    public final String name;

    public CategoryItem(int a_categoryId, String a_name) {
        this.categoryId = a_categoryId;
        this.name = a_name;
    }

    @Override
    public final boolean areContentsTheSame(Object other) {
        if (CategoryItem.class != other.getClass()) {
            return false;
        }
        return this.categoryId == ((CategoryItem) other).categoryId;
    }

    public final boolean equals(Object o) {
        if (o == null || CategoryItem.class != o.getClass()) {
            return false;
        }
        CategoryItem item = (CategoryItem) o;
        return categoryId == item.categoryId && Objects.equals(name, item.name);
    }

    @Override
    public final int getId() {
        return this.categoryId;
    }
    public final int hashCode()
    {
        return Objects.hash(this.categoryId, this.name);
    }
}
