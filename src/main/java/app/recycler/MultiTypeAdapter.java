/*
 * Serves several kinds of list from one adapter class, chosen by the viewType fixed in the
 * constructor. createViewHolder picks the layout and holder class from that adapter type. For
 * types 5, 8 and 12 it also uses the per-row type that getItemViewType works out from the item.
 * Types 0, 2 and 3 are bound here directly. Types 8 and 12 go through bindItem, and every other
 * type is handed back to BoundListAdapter.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.list.adapter.BoundListAdapter;
import app.list.adapter.ItemCallback;
import app.poi2.MenuItem2;
import app.travel.util.TravelUtils;
import app.recycler2.ItemViewHolder;
import app.additem.ItemOption;
import app.ui.widget.TripItemView;
import app.travel.holder.TripItemViewHolder;
import app.ui.row.RowViewHolder;
import app.subject.ListItemViewHolder;
import app.travel.ui.DeleteOptionViewHolder;
import app.poi6.PoiNameViewHolder;
import app.poi6.ZoneNameItem;
import app.guide4.GuideItemViewHolder;
import app.riskalert.list.RiskAlertViewHolder;
import app.trip.weather.WeatherViewHolder;
import app.expense3.ExpenseOrderItem;
import app.selection.SelectableItemViewHolder;
import holder.TypedViewHolder;
import ui.ImageLoader;

public final class MultiTypeAdapter extends BoundListAdapter {

    public final int viewType;

    public MultiTypeAdapter(Object callback, int type) {
        super(callback);
        this.viewType = type;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object listener) {
        // this.viewType is the adapter kind, while the bare viewType parameter is the row type
        // from getItemViewType; the parameter shadows the field inside this method.
        switch (this.viewType) {
            case 0:
                return new PhotoNoteHolder(TravelUtils.inflateView(parent, R.layout.journal_edit_note_photo_items), (ItemCallback) listener);
            case 1:
                return new ListItemViewHolder(1, TravelUtils.inflateView(parent, R.layout.recycler_view_dialog_icon_text_arrow_row), (ItemCallback) listener);
            case 2:
                return new SelectableItemViewHolder(0, 0, TravelUtils.inflateView(parent, R.layout.expense_order_selections_row), (ItemCallback) listener);
            case 3:
                return new PoiNameViewHolder(TravelUtils.inflateView(parent, R.layout.search_street_view_holder), (ItemCallback) listener);
            case 4:
                return new DeleteOptionViewHolder(1, TravelUtils.inflateView(parent, R.layout.ar_settings_around_subject), (ItemCallback) listener);
            case 5:
                // For adapter type 5 the row type is ItemOption.getType(). Values 1, 3 and 4 get
                // their own holders, and any other value gets the navigation row.
                switch (viewType) {
                    case 1:
                        return new TripItemViewHolder(0, TravelUtils.inflateView(parent, R.layout.forward_email_holder), (ItemCallback) listener);
                    case 3:
                        return new ListItemViewHolder(7, TravelUtils.inflateView(parent, R.layout.add_item_to_travel_header_holder), (ItemCallback) listener);
                    case 4:
                        // This holder is given a null listener, so these description rows get no
                        // item callback.
                        return new TripItemView(TravelUtils.inflateView(parent, R.layout.description_mf_manual_adding_holder), null);
                    default:
                        return new TypedViewHolder(6, TravelUtils.inflateView(parent, R.layout.list_view_v3_item_navigation_holder), (ItemCallback) listener);
                }
            case 6:
                return new TypedViewHolder(7, TravelUtils.inflateView(parent, R.layout.agenda_row), (ItemCallback) listener);
            case 7:
                return new GuideItemViewHolder(1, TravelUtils.inflateView(parent, R.layout.delete_data_row), (ItemCallback) listener);
            case 8:
                // Row types 1 and 2 come from item ids -106 and -107 in getItemViewType; the
                // weather holder is built without a callback.
                switch (viewType) {
                    case 1:
                        return new TripItemViewHolder(3, TravelUtils.inflateView(parent, R.layout.more_setting_update_holder), (ItemCallback) listener);
                    case 2:
                        return new WeatherViewHolder(TravelUtils.inflateView(parent, R.layout.more_setting_weather_holder));
                    default:
                        return new TripItemViewHolder(3, TravelUtils.inflateView(parent, R.layout.more_setting_view_holder), (ItemCallback) listener);
                }
            case 9:
                // Uses the same layout as the default row of type 8, but with a RowViewHolder.
                return new RowViewHolder(3, TravelUtils.inflateView(parent, R.layout.more_setting_view_holder), (ItemCallback) listener);
            case 10:
                return new TypedViewHolder(9, TravelUtils.inflateView(parent, R.layout.itinerary_load_holder), (ItemCallback) listener);
            case 11:
                return new ListItemViewHolder(12, TravelUtils.inflateView(parent, R.layout.list_view_v3_item_navigation_no_icon), (ItemCallback) listener);
            case 12:
                // Row type 1, the delete-account row, is produced only for item id 234; every
                // other item gets the normal settings row.
                switch (viewType) {
                    case 1:
                        return new RiskAlertViewHolder(1, TravelUtils.inflateView(parent, R.layout.more_setting_delete_account_holder), (ItemCallback) listener);
                    default:
                        return new RiskAlertViewHolder(0, TravelUtils.inflateView(parent, R.layout.more_setting_view_holder), (ItemCallback) listener);
                }
            // Every adapter type not listed above, negative or above 12 included, falls back to
            // the airline row.
            default:
                return new RowViewHolder(0, TravelUtils.inflateView(parent, R.layout.search_flight_airline_holder), (ItemCallback) listener);
        }
    }

    /**
     * Only adapter types 5, 8 and 12 give rows their own types; the rest defer to the superclass,
     * and createViewHolder ignores the row type for them.
     */
    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            case 5:
                // Every item in a type-5 list is cast to ItemOption, so such a list must hold only
                // ItemOptions.
                return ((ItemOption) getItem(position)).getType();
            case 8:
                // Example: id -107 gives 2, a WeatherViewHolder; -106 gives 1, the update holder;
                // any other id gives 0, the plain settings row.
                long id = getItemId(position);
                if (id == -107) {
                    return 2;
                }
                if (id == -106) {
                    return 1;
                }
                return 0;
            case 12:
                if (getItemId(position) == 234) {
                    return 1;
                }
                return 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                PhotoNoteHolder photoNoteHolder = (PhotoNoteHolder) holder;
                PhotoItem photoItem = (PhotoItem) getItem(position);
                photoNoteHolder.item = photoItem;
                // The image is looked up by the item's name and loaded into the view held by the
                // holder's DelegatingHandler.
                ImageLoader.loadImageOrDefault(photoItem.name, true, (ImageViewWithCallBack) photoNoteHolder.pictureView.target);
                return;
            case 2:
                ((SelectableItemViewHolder) holder).setItem((ExpenseOrderItem) getItem(position));
                return;
            case 3:
                PoiNameViewHolder poiNameViewHolder = (PoiNameViewHolder) holder;
                ZoneNameItem zoneNameItem = (ZoneNameItem) getItem(position);
                poiNameViewHolder.item = zoneNameItem;
                String str = zoneNameItem.name;
                poiNameViewHolder.nameView.setText(str);
                return;
            case 8:
                // A weather row refreshes only while its visible flag is set. The flag is cleared
                // after the refresh, so later rebinds do nothing until it is true again.
                if (holder instanceof WeatherViewHolder) {
                    WeatherViewHolder weatherViewHolder = (WeatherViewHolder) holder;
                    if (weatherViewHolder.visible) {
                        weatherViewHolder.weatherView.refreshWeather(true);
                        weatherViewHolder.visible = false;
                        return;
                    }
                    return;
                }
                // The other type-8 rows and all type-12 rows expect MenuItem2 items.
                holder.setItem((MenuItem2) getItem(position));
                return;
            case 12:
                holder.setItem((MenuItem2) getItem(position));
                return;
            default:
                super.bindItem(holder, position);
                return;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            // Types 0, 2 and 3 repeat the bindItem steps inline, so a change to one of these
            // bindings must be made in both methods.
            case 0:
                PhotoNoteHolder photoNoteHolder = (PhotoNoteHolder) holder;
                PhotoItem photoItem = (PhotoItem) getItem(position);
                photoNoteHolder.item = photoItem;
                ImageLoader.loadImageOrDefault(photoItem.name, true, (ImageViewWithCallBack) photoNoteHolder.pictureView.target);
                return;
            case 2:
                ((SelectableItemViewHolder) holder).setItem((ExpenseOrderItem) getItem(position));
                return;
            case 3:
                PoiNameViewHolder poiNameViewHolder = (PoiNameViewHolder) holder;
                ZoneNameItem zoneNameItem = (ZoneNameItem) getItem(position);
                poiNameViewHolder.item = zoneNameItem;
                String str = zoneNameItem.name;
                poiNameViewHolder.nameView.setText(str);
                return;
            case 8:
                // Holders for types 8 and 12 are cast to ItemViewHolder here, so any holder class
                // created for those types has to be one.
                bindItem((ItemViewHolder) holder, position);
                return;
            case 12:
                bindItem((ItemViewHolder) holder, position);
                return;
            default:
                super.onBindViewHolder(holder, position);
                return;
        }
    }
}
