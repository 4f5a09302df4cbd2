/*
 * One point-of-interest row. The constructor looks up the row's views once and puts the holder on
 * its item view as the tag, so AbstractPoiListFragment.updateHeading can reach it. bindCursor
 * copies the ids, type, position and coordinates from the cursor and fills in the name, rating,
 * favorite flag, category, city area, distance, compass and price. A click hands the stored fields
 * to the fragment's openPoiList.
 */
package app.poi5;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.osm.views.overlay.CompassView;
import com.velbevik.view.component.RatingTextView;

import app.database2.TravelDataHelper;
import app.util5.AppUtils;
import app.util5.MapUtils;

public class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  public final TextView cityArea;
  public final View separatorView;
  public final TextView distance;
  public final TextView title;
  public final RatingTextView rating;
  public final TextView address;
  public final CompassView compass;
  public final PoiListAdapter adapter;
  /**
   * These fields are captured in bindCursor, then used by onClick for the dialog and by
   * updateHeading for the compass.
   */
  public String subjectType;
  public int poiId;
  public int cityId;
  public int position;
  public double latitude;
  public double longitude;
  public boolean needsRefresh;

  public PoiViewHolder(PoiListAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    // The tag is how updateHeading gets from a child view back to this holder.
    itemView.setTag(this);
    cityArea = (TextView) itemView
      .findViewById(R.id.cityAreaTV);
    separatorView = itemView.findViewById(R.id.separatorPointTV);
    distance = (TextView) itemView
      .findViewById(R.id.poiDistanceTV);
    title = (TextView) itemView
      .findViewById(R.id.poiTitleTV);
    rating = (RatingTextView) itemView
      .findViewById(R.id.poiRatingBarRB);
    address = (TextView) itemView
      .findViewById(R.id.poiAddressTV);
    // The compass is only used after null checks, here and in updateHeading, so layouts without a
    // compassCV still work.
    compass = itemView.findViewById(R.id.compassCV);
    itemView.setOnClickListener(this);
  }

  public void bindCursor(Cursor cursor) {
    needsRefresh = false;
    poiId = TravelDataHelper.getIntColumn("_id", cursor);
    cityId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
    subjectType = TravelDataHelper
      .getStringColumn("ZSUBJECT_ZTYPE", cursor);
    // The cursor's row position is stored, and onClick passes it to openPoiList.
    position = cursor.getPosition();
    distance.setVisibility(View.VISIBLE);
    title.setText(TravelDataHelper.getStringColumn("ZA_ZNAME", cursor));
    final float rate =
      TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor);
    rating.setRating(rate);
    rating.setFavorite(TravelDataHelper.getIntColumn("ZA_ZFAVORITE", cursor) == 1);
    String categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
    // the category is only shown when the list spans more than one category
    boolean showCategory = !AppUtils.isBlank(categoryName) && adapter.fragment.categoryCount > 1;
    com.bumptech.glide.d_2.setTextAndVisibility(categoryName, showCategory, address);
    // The separator appears only when the city-area call returns true and the category is also
    // shown.
    if (com.bumptech.glide.d_2.bindCityArea(false, cursor, cityArea) && showCategory) {
      separatorView.setVisibility(View.VISIBLE);
    } else {
      separatorView.setVisibility(View.GONE);
    }
    latitude = TravelDataHelper
      .getDoubleColumn("ZA_ZLATITUDE", cursor);
    longitude = TravelDataHelper
      .getDoubleColumn("ZA_ZLONGITUDE", cursor);
    // getColumnIndex returns -1 when the query has no distance column. The stored angle is turned
    // into a distance and formatted with the fragment's largeScreen flag.
    if (cursor.getColumnIndex("ZA_ZDISTANCE") != -1) {
      distance.setText(MapUtils.formatDistance(
        MapUtils.angleToDistance(TravelDataHelper.getDoubleColumn("ZA_ZDISTANCE", cursor)), adapter.fragment.largeScreen,
        adapter.fragment.getContext()));
    } else {
      distance.setText("");
    }
    if (compass != null) {
      if (adapter.fragment.compassEnabled && TravelDataHelper.isValidCoordinate(latitude, longitude) && adapter.fragment.isVisible()) {
        compass.setVisibility(View.VISIBLE);
        // The initial arrow uses geoState.declination as the third argument, whereas updateHeading
        // passes the live heading.
        compass.setNorthOrientation(adapter.fragment.geoState.relativeBearing(latitude, longitude, adapter.fragment.geoState.declination));
      } else {
        compass.setVisibility(View.INVISIBLE);
      }
    }
    // A null ZCITY_ZSKU is treated as empty, so rows without it still show a price. Rows whose SKU
    // contains "_mtrip" get no price.
    if (!AppUtils
      .stringOrDefault(
        TravelDataHelper.getColumnText("ZCITY_ZSKU", cursor),
        "").contains("_mtrip")) {
      rating.setPrice(TravelDataHelper.getIntColumn(
        "ZA_ZPRICERANGE", cursor));
    }
  }

  @Override
  public void onClick(View v) {
    // openPoiList receives the values captured at the last bind, not a new read from the cursor.
    adapter.fragment.openPoiList(poiId, cityId, position, subjectType, needsRefresh);
  }
}
