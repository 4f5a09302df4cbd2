/*
 * Pairs a header listener with a list of items; the constructor stores the given list reference as
 * is.
 */
package app.data.entity;

import app.bridge.PoiActionListener;

import java.util.ArrayList;

public final class ItemGroup {
   public final ArrayList items;
   public final PoiActionListener header;

   public ItemGroup(PoiActionListener header, ArrayList items) {
      this.header = header;
      this.items = items;
   }
}
