/*
 * Shows booking-status filter rows in a five-column grid, with data from BookingFilterLoader and
 * views from BookingViewFactory. Each tap goes through accept. On the past-trips row, accept flips
 * the include-past-trips preference, calls refreshData, and passes the trip list loader and the
 * saved search text to a MultiTask on the image pool. On any other row, it submits a new list to
 * the adapter in which only that row's expanded flag is flipped.
 */
package app.booking.filter;

import android.content.Context;

import androidx.camera.core.impl.MultiTypeRunnable;
import androidx.camera.core.impl.BaseTask;

import app.dialog2.BaseListFragment;
import app.executor2.BackgroundExecutor;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;
import app.locale.UserPrefs;
import app.locate.MultiTask;
import app.travel.util.TravelUtils;
import app.trips.loader.TripListLoader;
import app.trips.loader.TripListLoaderFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class BookingFilterFragment extends BaseListFragment<BookingItem, ArrayList<BookingItem>, BookingFilterLoader, BookingViewFactory> {

   @Override
   public final Class getViewModelClass() {
      return BookingFilterLoader.class;
   }

   @Override
   public final boolean usesActivityViewModel() {
      return false;
   }

   @Override
   public final int getSpanCount() {
      return 5;
   }

   @Override
   public final BookingViewFactory createAdapter(ItemCallback callback) {
      return new BookingViewFactory(callback);
   }

   @Override
   public final void accept(Object item) {
      BookingItem clicked = (BookingItem)item;
      BookingViewFactory currentAdapter = adapter;
      // With no adapter yet, the tap is ignored.
      if (currentAdapter != null) {
         Context context = this.getContext();
         if(clicked.isPastTrip) {
            BaseTask prefs = UserPrefs.getInstance(context);
            boolean includePastTrips;
            // On the past-trips row, expanded holds the stored BOOK_INCLUDE_PAST_TRIP value,
            // because the loader builds the row from it. Storing the negation therefore flips the
            // saved choice.
            if(!clicked.expanded) {
               includePastTrips = true;
            } else {
               includePastTrips = false;
            }

            // The preference is written before refreshData so that the reload reads the new value.
            prefs.putBoolean("BOOK_INCLUDE_PAST_TRIP", includePastTrips);
            refreshData();
            TripListLoaderFactory loaderFactory = TravelUtils.getActivityViewModel(TripListLoaderFactory.class, this.requireActivity());
            // Falls back to an empty search when none is saved.
            String search = UserPrefs.getInstance(this.getContext()).q0("CURRENT_TRIP_SEARCH", "");
            TripListLoader loader = (TripListLoader)loaderFactory.getLiveData(false);
            BackgroundExecutor.runOnImagePool(new MultiTask(loader, true, search, 7));
         } else {
            MultiTypeRunnable onCommitted = new MultiTypeRunnable(this, currentAdapter, context, 18);
            // Every row is cloned, not just the tapped one. The submitted list then shares no
            // objects with the current list, so the differ compares the old rows against the new
            // copies.
            ArrayList updated = new ArrayList();
            Iterator iterator = this.adapter.asyncDiffer.getCurrentList().iterator();

            while(iterator.hasNext()) {
               BookingItem current = (BookingItem)iterator.next();
               // equals matches on title and isPastTrip only, so the tapped row is found even
               // though its expanded flag differs from the listed copy.
               if(current.equals(clicked)) {
                  BookingItem copy = current.clone();
                  boolean toggled;
                  if(!current.expanded) {
                     toggled = true;
                  } else {
                     toggled = false;
                  }

                  copy.expanded = toggled;
                  updated.add(copy);
               } else {
                  updated.add(current.clone());
               }
            }

            // onCommitted runs once the differ has committed the new list.
            adapter.submitList(updated, onCommitted);
         }
      }
   }
}
