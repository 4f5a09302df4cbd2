/*
 * Binds an ItemModel into a flight row, with an airline logo for the company code fixed when the
 * holder is built. The base holder binds the common fields first. This class then sets the flight
 * number text and its color. It hides the logo when the code is blank and otherwise asks
 * ImageLoader to fetch it through the app's request manager.
 */
package app.flight4;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.callback.CallbackDispatcher;
import app.config.ImageUrls;
import ui.ImageLoader;
import app.list.adapter.Identifiable;
import app.trip.item.ItemModel;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import app.util5.FontLoader;
import holder.BaseItemViewHolder;

public final class FlightViewHolder extends BaseItemViewHolder {

    public final TextView flightNumberText;
    public final ImageViewWithCallBack airlineIcon;
    public final View fallbackView;
    public final String companyCode;

    public FlightViewHolder(View itemView, String companyCode) {
        super(itemView, 8);
        this.titleView.setTypeface(FontLoader.getAppTypeface(itemView.getContext()));
        flightNumberText = itemView.findViewById(R.id.flightNumberTv);
        airlineIcon = itemView.findViewById(R.id.airlineIconIV);
        fallbackView = itemView.findViewById(R.id.airlineIconITV);
        this.companyCode = companyCode;

        airlineIcon.setVisibility(View.GONE);

        airlineIcon.setImageCallBack(new CallbackDispatcher(this, 18));
    }

    @Override
    public final void setItem(Identifiable item) {
        bindItem((ItemModel) item);
    }

    @Override
    public final void bindItem(ItemModel item) {
        super.bindItem(item);

        // The item's count field supplies the color value for the flight number text.
        flightNumberText.setTextColor(item.count);
        flightNumberText.setText(item.tag);

        if (AppUtils.isBlank(companyCode)) {
            airlineIcon.setVisibility(View.GONE);
        } else {
            // The first argument is a file name built from the code: code AB gives
            // picture_company_logo_img_AB.png, and the URL comes from ImageUrls.airlineLogoUrl.
            ImageLoader.loadImageWithPath(
                    "picture_company_logo_img_" + companyCode + ".png", ImageUrls.airlineLogoUrl(companyCode),
                    AppContextHelper.getInstance(airlineIcon.getContext()).getRequestManager(), airlineIcon);
        }
    }
}
