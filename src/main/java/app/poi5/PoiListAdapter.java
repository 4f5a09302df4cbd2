/*
 * Cursor-backed adapter for both point-of-interest lists. It picks one of two row layouts per row:
 * type 1010 with a picture when ZA_ZPICTURE is not blank, and type 1011 without one when it is.
 * onCreateViewHolder builds the matching holder for each type, and bindCursorRow sends the row's
 * cursor to it. swapCursor tells the owning fragment to pause compass updates until the new rows
 * are ready.
 */
package app.poi5;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.database2.TravelDataHelper;
import app.listing.CursorRecyclerAdapter;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;

public final class PoiListAdapter extends CursorRecyclerAdapter {

  public final AbstractPoiListFragment fragment;

  public PoiListAdapter(AbstractPoiListFragment fragment) {
    this.fragment = fragment;
    AppSettings.getInstance(fragment.getContext());
  }

  @Override
  public int getItemViewType(final int position) {
    // Example: a row whose ZA_ZPICTURE is blank gets type 1011, which means the no-picture layout
    // and a plain PoiViewHolder.
    if (AppUtils.isBlank(
            TravelDataHelper.getStringColumn("ZA_ZPICTURE", (Cursor)getItem(position)))) {
      return 1011;
    }
    return 1010;
  }

  @Override
  public void bindCursorRow(final RecyclerView.ViewHolder holder, final Cursor cursor,
                            final int position) {
    // The type is worked out again from the cursor, and the cast matches because
    // onCreateViewHolder builds a PictureBrowserViewHolder for type 1010 only.
    if (getItemViewType(position) == 1010) {
      ((PictureBrowserViewHolder) holder)
              .bindCursor((Cursor)getItem(position));
    } else {
      ((PoiViewHolder) holder).bindCursor((Cursor)getItem(position));
    }
  }

  @Override
  public Cursor swapCursor(Cursor cursor) {
    // Set before the swap, so updateHeading leaves rows alone while they are rebound from the new
    // cursor.
    fragment.firstLoad = true;
    return super.swapCursor(cursor);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                    int viewType) {
    // Type 1010 gets the picture row layout, and any other type gets the no-picture layout.
    if (viewType == 1010) {
      return new PictureBrowserViewHolder(this, TravelUtils
              .inflateView(parent, R.layout.guide_browser_list_activity_row_around_picture));
    }

    return new PoiViewHolder(this, TravelUtils.inflateView(parent,
            R.layout.guide_browser_list_activity_row_around_no_picture));
  }
}
