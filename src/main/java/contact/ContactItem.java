/*
 * Immutable list row for one contact entry: key, displayed value, label, kind number and a short
 * code string. Equality and hash cover all five fields, so list diffing sees equal content only
 * when every field matches, while getId reports the kind number as the row identity.
 */
package contact;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class ContactItem implements Identifiable {
    public final int type;
    public final String key;
    public final String value;
    public final String label;
    public final String code;

    public ContactItem(String key, String value, String label, int type, String code) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.label = label;
        this.code = code;
    }

    @Override
    public final boolean areContentsTheSame(Object other) {
        // Compares all five fields through equals.
        return equals(other);
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = false;
        if (o != null && ContactItem.class == o.getClass()) {
            ContactItem contactItem = (ContactItem) o;
            // key and code are dereferenced directly, so both must be non-null; value and label
            // may be null through Objects.equals.
            if (this.type == contactItem.type && this.key.equals(contactItem.key) && Objects.equals(this.value, contactItem.value) && Objects.equals(this.label, contactItem.label) && this.code.equals(contactItem.code)) {
                z = true;
            }
            return z;
        }
        return false;
    }

    @Override
    public final int getId() {
        // Two items of the same kind share an id, so a list should hold at most one item per type.
        return this.type;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(this.type), this.key, this.value, this.label, this.code});
    }
}
