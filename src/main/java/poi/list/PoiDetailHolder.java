/*
 * Extends the card row with a category line, a city/area line, a separator between them, and a
 * distance label. onResult runs the base binding first, then sets the price on the rating bar
 * unless the city code marks an _mtrip city. It then picks one of three distance sources:
 * preformatted text from a MatrixCursor, a stored angular distance converted to meters, or a
 * distance computed from the current location to the row's coordinates. Constructor flags decide
 * which of these apply and whether favorites are hidden.
 */
package poi.list;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alivetravel.app.R;

import app.browse.DravoLiaBaseFragment;
import app.database2.TravelDataHelper;
import app.util5.AppUtils;
import app.util5.MapUtils;

/**
 * Show a POI with a title, a category and a city/area line
 */
public class PoiDetailHolder extends PoiCardHolder {

    public final TextView addressText;
    public final TextView distanceText;
    /**
     * When true, the cursor's distance column is used even without a current location.
     */
    public final boolean distanceFromCursor;
    public final TextView cityAreaText;
    public final View separatorView;
    /**
     * Set from keepShort and handed to bindCityArea on each bind.
     */
    public final boolean showCityArea;
    /**
     * Threshold for the category line: at 1 or less the category is never shown.
     */
    public final int minCategoryCount;
    /**
     * Set from hideFavorite; when true, showsRatingOnly returns false.
     */
    public final boolean noFavorite;
    /**
     * Set from showDistance and passed to formatDistance as its unit choice.
     */
    public final boolean useKilometers;

    /**
     * Create a new instance displaying a POI
     *
     * @param minCategoryCount The category is shown only when this is greater than 1
     * @param multiColumn      Resource passed to the base holder
     * @param fromCursor       Whether the distance column of the cursor is used as is
     */
    public PoiDetailHolder(
            int minCategoryCount,
                       int multiColumn,
                       boolean showDistance,
                       boolean keepShort,
                       boolean fromCursor,
                       boolean hideFavorite,
                       DravoLiaBaseFragment fragment,
                       @NonNull View fullView) {
        super(multiColumn, fragment,  fullView);
        noFavorite = hideFavorite;
        useKilometers = showDistance;
        showCityArea = keepShort;
        this.minCategoryCount = minCategoryCount;
        distanceFromCursor = fromCursor;
        separatorView = fullView.findViewById(R.id.separatorPointTV);
        cityAreaText = fullView.findViewById(R.id.cityAreaTV);
        distanceText = fullView.findViewById(R.id.poiDistanceTV);
        addressText = fullView.findViewById(R.id.poiAddressTV);
    }

    /**
     * Extract data for this row.
     *
     * @param listPositionOnHeader Whether the list position is read from the cursor
     * @param location             Current location, or null
     * @param data                 Row to display
     */
    @Override
    public void onResult(
            boolean listPositionOnHeader,  // Header mode requested ?
            Location location,
            Cursor data) {
        final TextView distanceText = this.distanceText;
        final Context context = distanceText.getContext();
        super.onResult(listPositionOnHeader, location, data);
        // A city code containing _mtrip skips the price, so the rating bar keeps its earlier
        // price; a null code is treated as empty, so the price is set.
        String symbol  = TravelDataHelper.getColumnText("ZCITY_ZSKU", data);
        String cityCheck  = AppUtils.stringOrDefault(symbol,"");
        if(!cityCheck.contains("_mtrip")) {
            int priceRangeIndex = TravelDataHelper.getIntColumn("ZA_ZPRICERANGE", data);
            ratingBar.setPrice(priceRangeIndex);
        }

        // Distance is hidden when the fragment uses sort headers, but the text below is still
        // filled.
        boolean useHeader = fragment.hasSortHeaders();
        if(useHeader)
            distanceText.setVisibility(View.GONE);
        else
            distanceText.setVisibility(View.VISIBLE);
        // Category shown in the address line
        String categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", data);
        // Example: the category Museum with minCategoryCount 2 shows the line; the same name with
        // 1, or a blank name, hides it.
        boolean addressAvailable = !AppUtils.isBlank(categoryName) && minCategoryCount > 1;
        com.bumptech.glide.d_2.setTextAndVisibility(categoryName, addressAvailable, addressText);
        boolean cityAreaAvailable = com.bumptech.glide.d_2.bindCityArea(this.showCityArea, data, cityAreaText);
        // The separator appears only between two visible lines, so both the category and the
        // city/area must be shown.
        if(separatorView != null) {
            if(cityAreaAvailable && addressAvailable)
                separatorView.setVisibility(View.VISIBLE);
            else
                separatorView.setVisibility(View.GONE);
        }
        // Cleared first so a recycled row never keeps an older distance when no branch below sets
        // one.
        distanceText.setText("");
        // Rows from a MatrixCursor already carry formatted distance text, which is shown as is.
        if (data instanceof MatrixCursor) {  // Set distance
            String formattedDistance = TravelDataHelper.getStringColumn("ZA_ZDISTANCE", data);
            distanceText.setText(formattedDistance);
        } else
            if (distanceFromCursor) {
                // The column holds an angle that angleToDistance turns into meters before
                // formatting; a missing column leaves the label empty.
                final int angleIndex = data.getColumnIndex("ZA_ZDISTANCE");
                if (angleIndex != -1) {
                    double meters = MapUtils.angleToDistance(data.getDouble(angleIndex));
                    String result = MapUtils.formatDistance(meters, useKilometers, context);
                    distanceText.setText(result);
                }
            } else {
                final int angleIndex = data.getColumnIndex("ZA_ZDISTANCE");
                // Without a location nothing is shown. With one, the cursor's distance column
                // takes priority over computing from coordinates.
                if (location != null && angleIndex != -1) {
                    double meters = MapUtils.angleToDistance(data.getDouble(angleIndex));
                    String result = MapUtils.formatDistance(meters, useKilometers, context);
                    distanceText.setText(result);
                } else
                    if (location != null) {
                        final double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", data);
                        final double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", data);
                        // Coordinates that fail isValidCoordinate leave the label empty.
                        if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                            double meters = MapUtils.distanceMeters(location.getLatitude(), location.getLongitude(),
                                    latitude, longitude);
                            String result = MapUtils.formatDistance(meters, useKilometers, context);
                            distanceText.setText(result);
                        }
                    }
            }
    }

    /**
     * Return true if the item displays only a favorite icon instead of a clickable rating bar
     */
    @Override
    public boolean showsRatingOnly() {
        // True unless the favorite was hidden at construction, so by default the rating bar
        // carries the favorite marker.
        return !noFavorite;
    }

}
