/*
 * A language list row holding a locale, whether it is selected, and an id. The adapter uses the id
 * for identity and locale plus selection for content comparison.
 */
package app.language;

import app.list.adapter.Identifiable;

import java.util.Locale;
import java.util.Objects;

public final class LanguageItem implements Identifiable {
    public final Locale locale;

    public final boolean selected;

    public LanguageItem(int id, Locale locale, boolean selected) {
        super();
        this.id = id;
        this.locale = locale;
        this.selected = selected;
    }

    public final int id;

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final boolean areContentsTheSame(Object item) {
        // Unlike equals, this has no null check, so a null item throws NullPointerException from
        // getClass.
        if (LanguageItem.class != item.getClass())
            return false;

        LanguageItem shopItem = (LanguageItem) item;
        return this.selected == shopItem.selected
                && this.locale.equals(shopItem.locale);
    }

    @Override
    public final boolean equals(Object object) {
        // The id is ignored: two rows with the same locale and selection are equal, which matches
        // hashCode.
        if (object == null || LanguageItem.class != object.getClass())
            return false;
        LanguageItem shopItem = (LanguageItem) object;
        return this.selected == shopItem.selected
                && this.locale.equals(shopItem.locale);
    }

    @Override
    public final int hashCode() {
        // Hashes only the fields equals compares, so equal items always share a hash.
        return Objects.hash(locale, selected);
    }

}
