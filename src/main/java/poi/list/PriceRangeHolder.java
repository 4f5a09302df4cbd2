/*
 * Card row that adds a price category icon. onResult runs the base binding, then passes the
 * cursor, the icon view and the listener given at construction to d_2.bindPriceCategory. The
 * favoriteEnabled flag sets the favorite icon mode.
 */
package poi.list;

import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alivetravel.app.R;

import app.bridge.PoiActionListener;
import app.browse.DravoLiaBaseFragment;

/**
 * Subclass with price properties
 */
public class PriceRangeHolder extends PoiCardHolder {

    public final TextView priceRangeIcon;
    public final boolean favoriteEnabled;
    public final PoiActionListener priceRangeSource;

    /**
     * Create a new instance showing a POI
     */
    public PriceRangeHolder(int multiColumn,
                            boolean favoriteEnabled,
                            PoiActionListener accommodationPage,
                            DravoLiaBaseFragment fragment,
                            @NonNull View fullView) {
        // favoriteEnabled is assigned after super(), so the base constructor's hasFavoriteIcon
        // call sees false.
        super(multiColumn,  fragment, fullView);
        priceRangeSource = accommodationPage;
        this.favoriteEnabled = favoriteEnabled;
        priceRangeIcon = fullView.findViewById(R.id.priceRangeIV);
    }

    /**
     * Bind the price range icon
     *
     * @param listPositionOnHeader Header mode requested ?
     * @param data            Data
     * @param location        Current location
     */
    @Override
    public void onResult(boolean listPositionOnHeader,
                         Location location,
                         Cursor data) {
        super.onResult(listPositionOnHeader, location, data);

        com.bumptech.glide.d_2.bindPriceCategory(data, priceRangeIcon, priceRangeSource);
    }

    @Override
    public final boolean hasFavoriteIcon() {
        // Because showsRatingOnly stays false here, this flag goes straight to bindFavoriteIcon on
        // each bind.
        return favoriteEnabled;
    }
}
