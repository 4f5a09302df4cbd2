/*
 * List item pairing an id with a label; areContentsTheSame needs the same class, equals to pass
 * and equal text, and hashCode mixes the parent hash with the text.
 */
package app.travel.ui;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class DeleteOption extends IdentifiedItem {

    public final String text;

    public DeleteOption(int id, String text) {
        super(id);
        this.text = text;
    }

    @Override
    public final boolean areContentsTheSame(Object o) {
        if (DeleteOption.class != o.getClass()) {
            return false;
        } else if (!this.equals(o)) {
            return false;
        }
        return Objects.equals(text, ((DeleteOption) o).text);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), this.text);
    }
}
