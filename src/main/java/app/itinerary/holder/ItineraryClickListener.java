/*
 * Click handler for AccommodationViewHolder: action 0 is the row, 1 is the rate button and any
 * other value is delete. Each reads the holder's fields and the host's target, which must be an
 * ItineraryFragment. Row and rate clicks are ignored while the fragment's loading flag is set, but
 * delete runs either way.
 */
package app.itinerary.holder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.handler.ActionHandler;
import app.reminder.UiTask;
import app.review.ui.RateReviewDialog;

import com.velbevik.view.itinerary.ItineraryFragment;

import itinerary.TripFilterFragment;
import app.itinerary.callbacks.ItineraryRefreshTask;

public final class ItineraryClickListener implements View.OnClickListener {
   public final AccommodationViewHolder holder;
   public final ActionHandler host;
   public final int action;

   public ItineraryClickListener(AccommodationViewHolder holder, ActionHandler host, int action) {
      this.action = action;
      this.holder = holder;
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0: {
            ItemViewHolderBase holder = this.holder;
            int itemId = holder.itemId;
            int dayPeriod = holder.dayPeriod;
            int dayNumber = holder.dayNumber;
            int duration = holder.duration;
            boolean isEditable = holder.isEditable;
            String note = holder.note;
            ItineraryFragment fragment = (ItineraryFragment)this.host.target;
            if(!fragment.loading) {
               // -8 marks the placeholder row that asks for an accommodation
               if(itemId == -8) {
                  FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                  // Clears this tag first, as UserMessageDialog.showMessageDialog does, before a
                  // new TripFilterFragment is shown under it.
                  CallbackDialog.removeFragment(childFragmentManager, TripFilterFragment.class.toString());
                  TripFilterFragment filterFragment = new TripFilterFragment();
                  Bundle args = new Bundle();
                  args.putInt("facebook-session", 55300);
                  filterFragment.setArguments(args);
                  filterFragment.show(childFragmentManager, TripFilterFragment.class.toString());
               } else if(itemId > -1) {
                  BackgroundExecutor.runOnRender(new ItineraryRefreshTask(fragment, dayNumber, dayPeriod, itemId, isEditable, duration, note));
               }
            }
            break;
         }
         case 1: {
            int itemId = this.holder.itemId;
            ItineraryFragment fragment = (ItineraryFragment)this.host.target;
            if(!fragment.loading) {
               RateReviewDialog.showForPoi(itemId, fragment.getChildFragmentManager());
            }
            break;
         }
         default: {
            ItemViewHolderBase holder = this.holder;
            int itemId = holder.itemId;
            int dayPeriod = holder.dayPeriod;
            ItineraryFragment fragment = (ItineraryFragment)this.host.target;
            // Not gated on loading: the id, fragment and day period go with code 3 to a UiTask on
            // the render executor.
            BackgroundExecutor.runOnRender(new UiTask(itemId, fragment, dayPeriod, 3));
            break;
         }
      }

   }
}
