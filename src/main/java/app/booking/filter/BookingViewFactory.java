/*
 * List adapter for booking filter rows. For each row it inflates the list_view_v3_item layout and
 * wraps it in a ListRowHolder wired to the item callback received as the payload.
 */
package app.booking.filter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.list.adapter.BoundListAdapter;
import app.list.adapter.ItemCallback;
import app.travel.util.TravelUtils;

import rows.ListRowHolder;

public final class BookingViewFactory extends BoundListAdapter {

   public BookingViewFactory(Object callback) {
      super(callback);
   }

   @Override
   public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object payload) {
      // The payload is the click callback and must be an ItemCallback.
      ItemCallback callback = (ItemCallback)payload;
      View itemView = TravelUtils.inflateView(parent, R.layout.list_view_v3_item);
      return new ListRowHolder(3, itemView, callback);
   }
}
