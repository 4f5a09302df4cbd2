package app.review.option;

import app.listing.IdentifiedItem;

/**
 * A poi of the main trip offered for a review: its id and its displayed name.
 */
public final class ReviewPoiOption extends IdentifiedItem {
    public String name;

    public ReviewPoiOption() {
        super();
    }

    @Override
    public boolean areContentsTheSame(Object o) {
        return equals(o) && java.util.Objects.equals(name, ((ReviewPoiOption) o).name);
    }
}
