/*
 * Looks up a service row's views once and fills them from a ServiceItem in bind. ServiceViewHolder
 * creates one per row, so the lookups are not repeated on each bind.
 */
package app.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alivetravel.app.R;

import app.itinerary2.ServiceItem;
import app.util5.AppUtils;

public final class ServiceItemViews
{
   public final View itemView;
   public final TextView titleView;
   public final TextView commentView;
   public final TextView airportNameView;
   public final TextView dateView;
   public final TextView iconView;

   public ServiceItemViews( @NonNull View view )
   {
      itemView = view;
      iconView = view.findViewById( R.id.iconOtherServiceTV );
      titleView = view.findViewById( R.id.titleOtherServiceTV );
      commentView = view.findViewById( R.id.commentOtherServiceTV );
      airportNameView = view.findViewById( R.id.airportNameTV );
      dateView = view.findViewById( R.id.dateOnlyTV );
   }

   public final void bind( @NonNull ServiceItem it )
   {
      String icon = it.serviceType;
      // The service type string is set as the icon view's text unchanged.
      iconView.setText( icon );
      titleView.setText( it.title );
      // Only the title is set directly. Comments, airport name and summary all go through
      // setTextOrHide.
      AppUtils.setTextOrHide( commentView, it.comments );
      AppUtils.setTextOrHide( airportNameView, it.airportName );
      AppUtils.setTextOrHide( dateView, it.summary );
   }
}
