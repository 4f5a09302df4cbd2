/*
 * List item with an id and two texts; equals and hashCode use only title and subtitle, so items
 * with different itemId but the same texts are equal.
 */
package app.notification;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class NotificationItem implements Identifiable {
    public int itemId;
    public String title, subtitle;
    public NotificationItem() {
    }

    @Override
    public final int getId() {
        return itemId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        NotificationItem that = (NotificationItem) obj;
        return Objects.equals(title, that.title) && Objects.equals(subtitle, that.subtitle);
    }

    @Override
    public final boolean areContentsTheSame(Object obj) {
        // Content sameness is the same title-and-subtitle check as equals.
        return equals(obj);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(title, subtitle);
    }
}
