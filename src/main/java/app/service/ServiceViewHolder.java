/*
 * A RecyclerView holder that keeps one ServiceItemViews for its row. Callers fill the row through
 * binder.bind.
 */
package app.service;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
public final class ServiceViewHolder extends RecyclerView.ViewHolder
{
   public final ServiceItemViews binder;

   public ServiceViewHolder( @NonNull View view )
   {
      super( view );
      binder = new ServiceItemViews( view );
   }
}
