/*
 * Adapts a cursor of list rows to a RecyclerView with sticky separator headers, and gives each row
 * a header, tour, picture or plain layout. getItemViewType refines the base type using the row's
 * cursor columns and the display flags fixed at construction. onCreateViewHolder maps each type to
 * a layout and holder. bindCursorRow works out the type again, sends header rows to
 * onBindHeaderViewHolder and passes every other row to its holder when that holder implements
 * LocationCursorListener. filterText is the one mutable input: while it is a location sort key,
 * section rows become headers and holders are told so.
 */
package app.browser;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.PoiActionListener;
import app.browse.DravoLiaBaseFragment;
import app.browser.list.CityAreaAdapter;
import app.cursor.CursorRecyclerAdapter;
import app.database2.TravelDataHelper;
import app.listing.LocationCursorListener;
import app.poi2.SubjectItem;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.fragment.preview.PreviewFooterFragment;

import sort.SortKeys;

import poi.list.FullSpanHolder;
import poi.list.PoiDetailHolder;
import poi.list.PoiImageBinder;
import poi.list.PoiImageDetailHolder;
import poi.list.PoiImageHolder;
import poi.list.PriceRangeHolder;
import poi.list.PriceRangeImageHolder;
import poi.list.SeparatorHolder;

public class DravoLiaAdapter extends CursorRecyclerAdapter {
    public final DravoLiaBaseFragment previewCallback;
    public final int viewMode;
    public final boolean showPhotos;
    public final SubjectItem previewState;
    public final boolean showIcons;
    public final boolean showDetails;
    public final Location location;
    public final PoiActionListener owner;
    /**
     * Not set by the constructor; getItemViewType and bindCursorRow read it on every call, so a
     * change shows only once rows are bound again.
     */
    public String filterText;

    /**
     * showPhotos takes the minimal argument, showIcons takes showPictures and showDetails takes
     * showAddress. defaultViewType goes to the base adapter and is also handed to the image
     * holders and the binder.
     */
    public DravoLiaAdapter(int viewMode, SubjectItem item, Location location, boolean showAddress, boolean showPictures, boolean minimal, int defaultViewType, PoiActionListener owner, DravoLiaBaseFragment listener) {
        super(defaultViewType);
        this.showPhotos = minimal;
        this.previewCallback = listener;
        this.location = location;
        this.showIcons = showPictures;
        this.showDetails = showAddress;
        this.owner = owner;
        this.viewMode = viewMode;
        this.previewState = item;
    }

    /**
     * Rows whose cursor carries the same KEY_SEPARATOR_ID share one sticky header; getCursorId
     * reads the same column, so those rows also share a cursor id.
     */
    @Override
    public final long getStickyHeaderId(int position) {
        return TravelDataHelper.getIntColumn("KEY_SEPARATOR_ID", (Cursor) getItem(position));
    }

    @Override
    public final boolean isHeaderPosition(int position) {
        return getItemViewType(position) == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new SeparatorHolder(TravelUtils.inflateView(parent, R.layout.browser_header_row));
    }

    /**
     * Builds the separator label from KEY_SEPARATOR_NAME. The token _none_ inside the name is
     * replaced by the localized Others text, and a name equal to the localized _none_ string,
     * ignoring case, is also shown as Others; for example a stored name of _none_ is displayed as
     * Others.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int position) {
        SeparatorHolder holder = (SeparatorHolder) vh;

        if (holder == null) {
            return;
        }

        Context context = holder.itemView.getContext();
        String others = AppUtils.stringOrDefault(context.getString(R.string.Others), "");
        Cursor c = (Cursor) getItem(position);
        String sepName = TravelDataHelper.getNonNullString("KEY_SEPARATOR_NAME", c);
        sepName = AppUtils.stringOrDefault(sepName.replace("_none_",others), others);

        if (context.getString(R.string._none_).equalsIgnoreCase(sepName)) {
            sepName = others;
        }

        holder.separatorText.setText(sepName);
    }

    /**
     * Returns 0 for a header, 1009 for a tour with a picture, 1011 for a tour without one, 1010
     * for any other row with a picture and 1001 for a plain row. A row has a picture only when
     * ZA_ZPICTURE is not blank and at least one of showPhotos, previewState.showPicture or
     * ZSHOW_PICTURE = 1 holds. Example: a tour row with a picture path, showPhotos false,
     * previewState null and ZSHOW_PICTURE 0 gets 1011.
     */
    @Override
    public final int getItemViewType(int position) {
        int baseItemViewType = super.getItemViewType(position);
        // only plain rows (1001) are refined by their cursor data
        if (baseItemViewType != 1001) {
            return baseItemViewType;
        }
        Cursor entity = (Cursor) getItem(position);

        // A cursor that is missing, closed or not yet moved to a row cannot be read, so the row
        // stays plain.
        if (entity == null || entity.isClosed() || entity.getPosition() == -1) {
            return 1001;
        }
        // Section rows become headers only while filterText is a location sort key; otherwise they
        // go on to the picture and tour checks.
        if (SortKeys.isLocationKey(filterText) && TravelDataHelper.getIntColumn("IS_SECTION_TYPE", entity) == 1) {
            return 0;
        }
        boolean hasPicture = false;
        boolean hasImage = !AppUtils.isBlank(TravelDataHelper.getStringColumn("ZA_ZPICTURE", entity));
        if (hasImage) {
            if (showPhotos) {
                hasPicture = true;
            } else {
                if (previewState != null && previewState.showPicture) {
                    hasPicture = true;
                } else if (TravelDataHelper.getIntColumn("ZSHOW_PICTURE", entity) == 1) {
                    hasPicture = true;
                }
            }
        }

        if ("tour".equalsIgnoreCase(TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", entity))) {
            if (hasPicture) {
                return 1009;
            } else {
                return 1011;
            }
        }

        if (hasPicture) {
            return 1010;
        }

        return 1001;
    }

    /**
     * The type is computed again, not taken from the holder, so it has to agree with the type
     * onCreateViewHolder used for this position. A LocationCursorListener holder receives the
     * location-key flag, the stored location and the cursor from getItem(position), not the cursor
     * argument.
     */
    @Override
    public void bindCursorRow(@NonNull RecyclerView.ViewHolder holder, @NonNull Cursor cursor, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // footer and top filler rows have nothing to bind
            case -1003:
            case -10033:
                break;
            case 0:
                onBindHeaderViewHolder(holder, position);
                break;
            default:
                if (holder instanceof LocationCursorListener) {
                    LocationCursorListener listener = (LocationCursorListener) holder;
                    listener.onResult(SortKeys.isLocationKey(filterText), location, (Cursor) getItem(position));
                }
                break;
        }
    }

    @Override
    public final long getCursorId(@NonNull Cursor cursor) {
        return TravelDataHelper.getIntColumn("KEY_SEPARATOR_ID", cursor);
    }

    /**
     * Tour types 1009 and 1011 share one pair of layouts chosen by showPhotos and differ only in
     * their holder class. Type 1010 and plain rows get previewState's categoryCount, or -1 when
     * previewState is null, plus a flag that is true only for CityAreaAdapter instances.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        RecyclerView.ViewHolder vh = null;
        View itemView = null;
        switch (viewType) {
            case 0: {
                return onCreateHeaderViewHolder(parent);
            }

            case -10033: {
                layoutId = R.layout.footer_top_fragment;
                itemView = TravelUtils.inflateView(parent, layoutId);
                return new FullSpanHolder(itemView);
            }

            case -1003: {
                layoutId = R.layout.preview_footer_fragment;
                // Inflated with a null root, so the layout_ attributes on the layout's root view
                // are not applied; the upgrade button is wired to previewCallback.
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
                PreviewFooterFragment.setupUpgradeButton(itemView, previewCallback);
                return new FullSpanHolder(itemView);
            }

            case 1011:
                if (showPhotos) {
                    layoutId = R.layout.guide_browser_list_activity_tour_item_row_new;
                } else {
                    layoutId = R.layout.guide_browser_list_activity_tour_item_row;
                }
                itemView  = TravelUtils.inflateView(parent, layoutId);
                vh = new PriceRangeHolder(viewMode, showPhotos, owner, previewCallback, itemView);
                break;
            case 1009: {
                if (showPhotos) {
                    layoutId = R.layout.guide_browser_list_activity_tour_item_row_new;
                } else {
                    layoutId = R.layout.guide_browser_list_activity_tour_item_row;
                }
                itemView  = TravelUtils.inflateView(parent, layoutId);
                vh = new PriceRangeImageHolder(owner, showPhotos, viewMode, defaultViewType, previewCallback, itemView);
                break;
            }

            case 1010: {
                int nested = -1;
                if (previewState != null) {
                    nested = previewState.categoryCount;
                }
                boolean intent = (this instanceof CityAreaAdapter);
                if (showPhotos) {
                    layoutId = R.layout.guide_browser_list_activity_row_new;
                } else {
                    layoutId = R.layout.guide_browser_list_activity_row;
                }
                itemView  = TravelUtils.inflateView(parent, layoutId);
                PoiImageDetailHolder holder = new PoiImageDetailHolder(nested,viewMode,showDetails,showIcons,intent, showPhotos, previewCallback, itemView);
                // Only this holder gets a separate PoiImageBinder over the same item view,
                // attached after construction.
                PoiImageBinder binder = new PoiImageBinder(showPhotos, false, defaultViewType, itemView);
                holder.imageBinder = binder;
                vh = holder;
                break;
            }

            default: {
                int nested = -1;
                if (previewState != null) {
                    nested = previewState.categoryCount;
                }
                boolean intent = (this instanceof CityAreaAdapter);

                // With showPhotos set, plain rows use the no-picture layout with PoiDetailHolder;
                // otherwise they share the standard row layout of type 1010 but get a
                // PoiImageHolder.
                if (showPhotos) {
                    layoutId = R.layout.guide_browser_list_activity_row_new_no_picture;
                    itemView  = TravelUtils.inflateView(parent, layoutId);
                    vh = new PoiDetailHolder(nested,viewMode,showDetails,showIcons,intent, true, previewCallback,itemView);
                }
                else {
                    layoutId = R.layout.guide_browser_list_activity_row;
                    itemView = TravelUtils.inflateView(parent, layoutId);
                    PoiImageHolder holder = new PoiImageHolder(nested,viewMode,showDetails,showIcons,intent, defaultViewType, previewCallback,itemView);
                    vh = holder;
                }

                break;
            }
        }

        return vh;
    }
}
