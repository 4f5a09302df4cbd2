/*
 * Handles clicks on a trip card, reading the holder's position and trip only when clicked. Kind 0,
 * the more-settings button, opens the voyage dialog for that position; any other kind, the whole
 * card, bounces the tapped view, then opens or downloads the trip with the presenter fragment's
 * activity.
 */
package app.travel;

import android.view.View;

import app.trip.ui3.VoyageDialogLauncher;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.velbevik.dao.model.container.travel.TripRole;

public final class TravelCardClickListener implements View.OnClickListener
{
   public final int kind;
   public final TravelViewHolder holder;
   public final VoyageDialogLauncher presenter;

   public TravelCardClickListener(TravelViewHolder travelViewHolder, VoyageDialogLauncher travelCardPresenter, int i)
   {
      this.kind = i;
      this.holder = travelViewHolder;
      this.presenter = travelCardPresenter;
   }

   @Override
   public final void onClick(View view)
   {
      switch (kind)
      {
         case 0:
         {
            // Read at click time, so it reflects the holder's latest value rather than the one at
            // construction.
            int position = this.holder.position;
            presenter.showVoyageDialog(position);
            break;
         }

         default:
            TravelViewHolder travelViewHolder = holder;
            int position = travelViewHolder.position;
            TripRole trip = travelViewHolder.travel;
            VoyageDialogLauncher travelCardPresenter = this.presenter;
            AppUtils.bounceView(view);
            TravelUtils.openTripOrDownload(position, travelCardPresenter.fragment.getActivity(), trip);
            break;
      }
   }
}
