/*
 * Holds one autocomplete prediction's display texts and place id; its string form is the primary
 * text.
 */
package app.places;

import androidx.annotation.NonNull;

public final class PlacePrediction {

    public String primaryText;
    public String secondaryText;

    public String placeId;

    @NonNull
    @Override
    public String toString() {
        return primaryText.toString();
    }
}
