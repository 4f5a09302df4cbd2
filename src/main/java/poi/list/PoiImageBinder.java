/*
 * Binds the image part of a row. bindImage clears the ready flag, puts the row's symbol, or the
 * default symbol, on the target image view, and passes the picture URL and picture id to
 * ImageLoader.loadImageWithFallback. Holders call it after their text binding.
 */
package poi.list;

import android.database.Cursor;
import android.view.View;

import androidx.annotation.NonNull;

import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;

import image.Result2;

import ui.ImageLoader;

import app.database.DelegatingHandler;
import app.database2.TravelDataHelper;
import app.util5.AppUtils;

public final class PoiImageBinder
        extends Result2 {

    /**
     * Create a new instance displaying a POI
     */
    public PoiImageBinder(boolean sizeAdjustment, boolean beSquare,
                          int imageDisplayMode,
                          @NonNull View fullView) {
        super(sizeAdjustment, beSquare, imageDisplayMode, fullView);
    }

    /**
     * Bind the symbol and the picture of this row
     *
     * @param data Data row to display
     */
    public final void bindImage(Cursor data) {
        // Reset on every bind, so a recycled row never reports the previous row's image as ready
        // to the guide dialog.
        ready = false;

        // The holder and its target are cast to the concrete types this binder expects; a layout
        // with other types fails here with ClassCastException.
        DelegatingHandler holder = (DelegatingHandler) this.holder;

        String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", data);
        ((PositionImageView) (ImageViewWithCallBack) holder.target).symbol =
                AppUtils.stringOrDefault(symbol, (String) symbolDefault);

        String url = TravelDataHelper.getStringColumn("ZA_ZPICTURE", data);
        int primaryKey = TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP", data);
        ImageLoader.loadImageWithFallback(url, primaryKey, null, (ImageViewWithCallBack) holder.target);
    }

}
