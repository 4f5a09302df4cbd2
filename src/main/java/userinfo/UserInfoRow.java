/*
 * Immutable row of a user info list holding a label, its value and the owner name used as the
 * dialog title. areContentsTheSame first requires the inherited equals to hold, then compares all
 * three strings null-safely. hashCode mixes the inherited hash with them.
 */
package userinfo;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class UserInfoRow extends IdentifiedItem {
    public final String title;
    public final String value;
    public final String owner;

    public UserInfoRow(int viewType, String title, String value, String owner) {
        super(viewType);
        this.title = title;
        this.value = value;
        this.owner = owner;
    }

    @Override
    public boolean areContentsTheSame(Object o) {
        // o must be non-null, since getClass on null throws.
        if (UserInfoRow.class != o.getClass()) return false;
        if (!equals(o)) return false;
        UserInfoRow that = (UserInfoRow) o;
        return Objects.equals(title, that.title)
                && Objects.equals(value, that.value)
                && Objects.equals(owner, that.owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                title,
                value, owner);
    }
}
