package app.service;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.k2_2;

public final class ServiceViewHolder extends k2_2
{
   public final ServiceItemViews binder;

   public ServiceViewHolder( @NonNull View view )
   {
      super( view );
      // All child views are looked up once per holder and reused by bind.
      binder = new ServiceItemViews( view );
   }
}
