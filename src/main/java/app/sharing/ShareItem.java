/*
 * One share choice with an id, key and title. areContentsTheSame needs the exact ShareItem class,
 * the inherited equals, and a matching title and key. hashCode mixes the inherited hash with the
 * title and key.
 */
package app.sharing;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class ShareItem extends IdentifiedItem
{
    public final String key;
    public final String title;
    
    public ShareItem(final int n, final String key, final String title) {
        super(n);
        this.key = key;
        this.title = title;
    }
    
    @Override
    public final boolean areContentsTheSame(final Object o) {
        if (ShareItem.class != o.getClass()) {
            return false;
        }
        if (!this.equals(o)) {
            return false;
        }
        final ShareItem shareItem = (ShareItem)o;
        return Objects.equals(this.title, shareItem.title) && this.key.equals(shareItem.key);
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), this.title, this.key);
    }
}
