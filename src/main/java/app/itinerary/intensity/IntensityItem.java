/*
 * Carries a labelled intensity value for a list row and decides when two rows show the same
 * content.
 */
package app.itinerary.intensity;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class IntensityItem extends IdentifiedItem {
    public final String label;
    public final Float intensity;


    public IntensityItem(final int id, final String label, final Float intensity) {
        super(id);
        this.label = label;
        this.intensity = intensity;
    }


    @Override
    public boolean areContentsTheSame(final Object obj) {
        // Content matches only for the exact same class, an equal base item by super.equals, a
        // null-safe label match and an equal intensity.
        if (IntensityItem.class != obj.getClass()) {return false;}
        if (!super.equals(obj)) {return false;}
        IntensityItem other = (IntensityItem) obj;
        return Objects.equals(label, other.label) &&
                intensity.equals(other.intensity);
    }


    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), label, intensity);
    }
}
