/*
 * Holds one trip menu row. It holds a dark-grey text button and an icon label that uses the
 * ancillaries typeface in the main color. A tap anywhere on the row goes to an ActionClickListener
 * given this holder and the menu provider. The constructor does not set the callback field.
 */
package ixnolor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.links.DocumentLink;
import app.listener.ActionClickListener;
import app.util5.FontLoader;

import app.compat.ColorUtils;

import trips.TripMenuHolder;

public final class TripItemHolder extends RecyclerView.ViewHolder {

   public final TextView itemButton;
   public final TextView iconView;
   public DocumentLink callback;

   public TripItemHolder(View view, final TripMenuHolder onMenuClickProvider) {
      super(view);
      itemButton = view.findViewById(R.id.itemBtn1);
      Context context = view.getContext();
      int textColor = ColorUtils.getColor(context, R.color.darkGreyColor);
      itemButton.setTextColor(textColor);
      iconView = view.findViewById(R.id.iconITV);
      iconView.setTypeface(FontLoader.getAncillariesTypeface(context));
      // The listener receives the holder itself, so at click time it can read whatever callback
      // the holder then carries.
      view.setOnClickListener(new ActionClickListener(this, onMenuClickProvider, 2));
      int color = ColorUtils.getColor(context, R.color.mainColor);
      iconView.setTextColor(color);
   }
}
