/*
 * Turns one cursor row into a list item holding an id, read from the ZARTICLE_ZID column and
 * passed to the superclass, and a title. A list differ can then compare two items by class,
 * superclass equality, title and note.
 */
package app.article.list;

import android.database.Cursor;

import app.listing.IdentifiedItem;

import app.util5.AppUtils;

import app.database2.TravelDataHelper;

import java.util.Objects;

public final class ArticleItem extends IdentifiedItem {
    public final String title;
    public String note;

    public ArticleItem(final Cursor cursor) {
        super(TravelDataHelper.getIntColumn("ZARTICLE_ZID", cursor));
        // Falls back to an empty string when the title column gives null text.
        this.title = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZARTICLE_ZTITLE", cursor), "");
    }

    @Override
    public final boolean areContentsTheSame(final Object other) {
        if (Objects.equals(this.getClass(), other.getClass())) {
            if (super.equals(other)) {
                final var otherModel = (ArticleItem) other;
                return Objects.equals(this.title, otherModel.title) &&
                       Objects.equals(this.note, otherModel.note);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), title, note);
    }
}
