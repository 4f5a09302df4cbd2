/*
 * Card holder for attraction items. The constructor sizes the card to 85% of the screen width,
 * gives the photo holder an image callback and installs the card's click listener. setItem casts
 * to AttractionEntity, and bindItem loads the picture, the title and an optional price formatted
 * by the listener.
 */
package app.poi.card;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.bridge.PoiActionListener;
import app.data.entity.AttractionEntity;
import app.database.DelegatingHandler;
import app.guide13.GeofenceToggle;
import app.guide2.ActionClickListener;
import app.list.adapter.Identifiable;
import app.model3.Place2;
import app.recycler2.ItemViewHolder;
import app.util5.AppUtils;
import app.util5.DeviceInfo;

import ui.ImageLoader;

public final class PoiCardHolder extends ItemViewHolder {
	public boolean selected;
	public final PoiActionListener listener;
	public final DelegatingHandler photoHolder;
	public final TextView priceView;
	public final TextView titleView;

	public PoiCardHolder(PoiActionListener listener, View v, GeofenceToggle onClickListener) {
		super(v);
		DeviceInfo deviceInfo=DeviceInfo.getInstance(v.getContext());
		// The cast truncates, so a 1080-pixel-wide screen gives 918. The view must already have
		// layout params, or this line fails.
		v.getLayoutParams().width=(int) (deviceInfo.screenWidth * 0.85F);
		titleView=v.findViewById(R.id.titleNameTV);
		// The width fraction comes from a resource, while the height fraction is fixed at 0.3.
		photoHolder=new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, v.getContext()), 0.3F, (ImageViewWithCallBack) v.findViewById(R.id.photoIV));
		priceView=v.findViewById(R.id.priceRangeTV);
		this.listener=listener;
		photoHolder.setImageCallback(new DelegatingHandler(this, 22));
		v.setOnClickListener(new ActionClickListener(this, onClickListener, 10));
	}
	
	@Override
	public final void setItem(Identifiable item) {
		// Any item that is not an AttractionEntity throws ClassCastException.
		bindItem((AttractionEntity) item);
	}
	
	public final void bindItem(AttractionEntity data) {
		this.item=data;
		// The entity's picture must be non-null, because its name and level are read directly.
		Place2 picture=data.picture;
		ImageLoader.loadImageWithFallback(picture.name, picture.level, null, (ImageViewWithCallBack) photoHolder.target);
		titleView.setText(data.name);
		TextView text=priceView;
		// The price view is optional in the layout. When it exists, it is shown only when hasPrice
		// is set, so a recycled card never keeps an old price.
		if (text!=null) {
			if (data.hasPrice) {
				text.setVisibility(View.VISIBLE);
				text.setText(listener.formatPrice(data.price));
			} else text.setVisibility(View.GONE);
		}
	}
}
