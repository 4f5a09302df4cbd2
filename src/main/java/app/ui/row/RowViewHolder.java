/*
 * One holder class for several row layouts, with viewType choosing which views are bound and how
 * setItem reads the item. The first constructor handles type 2 (switch and title), type 3 (title
 * only) and every other type (airline name, reference and logo); the second constructor always
 * builds type 1, a label with a range seek bar. primaryView and secondaryView hold different kinds
 * of objects per type, and setItem casts them back by the same viewType, so both switches must
 * stay in step.
 */
package app.ui.row;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bridge.ViewPair;
import app.config.ImageUrls;
import app.database.DelegatingHandler;
import app.dispatch2.TaggedDispatcher;
import app.notification.NotificationItem;
import app.geofence3.GeofenceItem;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.listener.ActionClickListener;
import app.messages2.ViewUtils;
import app.poi2.MenuItem2;
import app.range.RangeItem;
import app.recycler2.ItemViewHolder;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.velbevik.view.component.AirLineImageView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.SwitchButtonSmall;
import com.velbevik.view.component.police.TextViewStyleBase;

import dravolia.SelectionCallback;

import ui.ImageLoader;

public final class RowViewHolder extends ItemViewHolder {

    public final int viewType;
    /**
     * Type 0 and other unlisted types: ViewPair of name and reference; 1: label TextView; 2:
     * SwitchButtonSmall; 3: title TextView.
     */
    public final Object primaryView;
    /**
     * Type 0: DelegatingHandler around the logo; 1: CrystalRangeSeekbar; 2: title TextView; 3: an
     * empty String used as title prefix.
     */
    public final Object secondaryView;

    public RowViewHolder(int viewType, View card, ItemCallback callback) {
        super(card, callback);
        this.viewType = viewType;
        switch (viewType) {
            case 2: {
                primaryView = (SwitchButtonSmall) card.findViewById(R.id.activeSB);
                secondaryView = (TextView) card.findViewById(R.id.titleTV);
                // One listener tagged 3 serves both the switch and the whole card, so tapping
                // either reaches the same handler.
                ActionClickListener clickListener = new ActionClickListener(this, callback, 3);
                ((SwitchButtonSmall) primaryView).setOnClickListener(clickListener);
                card.setOnClickListener(clickListener);
                break;
            }
            case 3: {
                // Empty prefix that setItem puts before the menu title.
                secondaryView = "";
                card.findViewById(R.id.itemIconIV).setVisibility(View.GONE);
                TextView itemTitleTV = card.findViewById(R.id.itemTitleTV);
                primaryView = itemTitleTV;
                itemTitleTV.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            default: {
                // missingId always holds the id about to be looked up, so the exception names the
                // first view not found; e.g. a layout without refIdTV reports that id.
                int missingId = R.id.airLineNameTV;
                TextViewStyleBase airlineName = (TextViewStyleBase) ViewUtils.findChildViewById(card, R.id.airLineNameTV);
                if (airlineName != null) {
                    missingId = R.id.headerTransportLogoIV;
                    AirLineImageView image = (AirLineImageView) ViewUtils.findChildViewById(card, R.id.headerTransportLogoIV);
                    if (image != null) {
                        missingId = R.id.refIdTV;
                        TextViewStyleBase bkRef = (TextViewStyleBase) ViewUtils.findChildViewById(card, R.id.refIdTV);
                        if (bkRef != null) {
                            ConstraintLayout root = (ConstraintLayout) card;
                            ViewPair pair = new ViewPair();
                            pair.first = airlineName;
                            pair.second = bkRef;
                            primaryView = pair;
                            secondaryView = new DelegatingHandler(0.15f, 0.15f, image);
                            break;
                        }
                    }
                }
                // one of the required views is not in the layout
                throw new NullPointerException("Missing required view with ID: ".concat(card.getResources().getResourceName(missingId)));
            }
        }
    }

    /**
     * Always type 1. The change listener is given the min and max labels, and the final-value
     * listener this holder and the callback; tags 13 and 14 select their behaviour.
     */
    public RowViewHolder(View card, SelectionCallback callback) {
        super(card, callback);
        viewType = 1;
        primaryView = (TextView) card.findViewById(R.id.itemBtn1);
        secondaryView = (CrystalRangeSeekbar) card.findViewById(R.id.rangeSeekbar);
        TextView startValueTv = card.findViewById(R.id.textMinTV);
        TextView endValueTv = card.findViewById(R.id.textMaxTV);
        CrystalRangeSeekbar view = (CrystalRangeSeekbar) secondaryView;
        view.setOnRangeSeekbarChangeListener(new TaggedDispatcher(startValueTv, endValueTv, 13));
        view.setOnRangeSeekbarFinalValueListener(new TaggedDispatcher(this, callback, 14));
    }

    @Override
    public void setItem(Identifiable itemId) {
        switch (viewType) {
            case 0: {
                // Type 0 items are NotificationItems whose subtitle serves as the airline code.
                NotificationItem flight = (NotificationItem) itemId;
                item = flight;

                ViewPair pair = (ViewPair) primaryView;
                ((TextViewStyleBase) pair.first).setText(flight.title);
                TextView refView = (TextViewStyleBase) pair.second;
                String airlineCode = flight.subtitle;
                refView.setText(airlineCode);
                DelegatingHandler handler = (DelegatingHandler) this.secondaryView;
                // A blank code builds no file name or URL; the handler gets notifyDetached
                // instead. Otherwise, e.g. code XY, the logo loads by file name
                // picture_company_logo_img_XY.png and the logo URL for XY.
                if (AppUtils.isBlank(airlineCode)) {
                    handler.notifyDetached();
                } else {
                    String filename = "picture_company_logo_img_" + airlineCode + ".png";
                    ImageLoader.loadImageWithPath(filename, ImageUrls.airlineLogoUrl(airlineCode), AppContextHelper.forContext(handler.imageView.getContext()).getLocale(), (ImageViewWithCallBack) handler.imageView);
                }
                break;
            }
            case 1: {
                RangeItem range = (RangeItem) itemId;
                item = range;
                String s = range.label;
                final TextView primaryView1 = (TextView) this.primaryView;
                primaryView1.setText(s);
                primaryView1.setEnabled(range.enabled);

                // Every listed bar field is reset to 0 before b() runs, except T, which is -1 for
                // the item with id -100 and 1000 for any other.
                float min = 0L;
                CrystalRangeSeekbar secondaryView1 = (CrystalRangeSeekbar) this.secondaryView;
                secondaryView1.i = min;
                secondaryView1.c = min;
                secondaryView1.t = min;
                secondaryView1.d = min;
                secondaryView1.y = min;
                secondaryView1.f = min;
                secondaryView1.T = range.id == -100 ? -1.0f : 1000f;
                secondaryView1.x = min;
                secondaryView1.e = min;
                secondaryView1.b();
                break;
            }
            case 2: {
                GeofenceItem geofenceItem = (GeofenceItem) itemId;
                // The title's enabled state mirrors the switch, so an inactive geofence shows a
                // disabled title.
                item = geofenceItem;
                ((TextView) secondaryView).setText(geofenceItem.translation);
                ((SwitchButtonSmall) primaryView).setChecked(geofenceItem.isActive);
                ((TextView) secondaryView).setEnabled(geofenceItem.isActive);
                break;
            }
            default: {
                // Any other type is read as a MenuItem2 and its title gets secondaryView as
                // prefix; the String cast holds for type 3, whose prefix is empty.
                MenuItem2 menuItem = (MenuItem2) itemId;
                item = menuItem;
                ((TextView) primaryView).setText((String) secondaryView + menuItem.title);
                break;
            }
        }
    }
}
