/*
 * Immutable list item for the contact menu, used both for section headers and for contact rows.
 * The three-argument constructor fills a header with empty strings and visible true, while the
 * full constructor sets every field. areContentsTheSame and hashCode cover all fields plus the
 * base identity, so two items match in content only when every value agrees.
 */
package app.contact2;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class ContactMenuItem extends IdentifiedItem {

    // Headers only have id/title/icon
    public final String method;
    public final String label;
    public final String text;
    public final String subtitle;
    public final String type;
    public final String icon;
    public final boolean isVisible;
    public final boolean isPrimary;

    /**
     * Constructor
     */
    public ContactMenuItem(int id, String title, String icon) {
        // Positional mapping: subtitle, method, label, text and type are empty; the icon is kept;
        // primary is false, visible is true and highlighted is false.
        this(id,title,"","","","","",icon,false,true,false);
    }

    public final String title;
    public final boolean isHighlighted;


    public ContactMenuItem(int id,String title,String subtitle,String method, String label,
                           String text, String type, String icon, boolean primary, boolean visible,
                           boolean isHighlighted) {
        super(id);

        this.method  = method;
        this.label   = label;
        this.isPrimary = primary;
        this.title = title;
        this.icon    = icon;
        this.text    = text;
        this.subtitle = subtitle;
        this.type = type;
        this.isHighlighted = isHighlighted;
        this.isVisible = visible;
    }

    @Override
    public final boolean areContentsTheSame(Object o) {
        // Contents can match only for the exact same class and when the inherited equals holds;
        // then every field is compared, with Objects.equals accepting nulls on either side.
        if ((this.getClass() == o.getClass())) {
            if (equals(o)) {
                ContactMenuItem that = (ContactMenuItem) o;
                return  (this.isPrimary == that.isPrimary) &&
                        (this.isVisible == that.isVisible) &&
                        (this.isHighlighted == that.isHighlighted) &&
                        (Objects.equals(this.method, that.method)) &&
                        (Objects.equals(this.label, that.label)) &&
                        (Objects.equals(this.text, that.text)) &&
                        (Objects.equals(this.subtitle, that.subtitle)) &&
                        (Objects.equals(this.type, that.type)) &&
                        (Objects.equals(this.title, that.title)) &&
                        (Objects.equals(this.icon, that.icon));

            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the base hash with every field, the same set that areContentsTheSame compares.
        return Objects.hash(super.hashCode(),this.method,this.label, this.text,this.subtitle,
                this.type,this.title, this.icon,
                this.isPrimary,this.isVisible, this.isHighlighted);
    }
}
