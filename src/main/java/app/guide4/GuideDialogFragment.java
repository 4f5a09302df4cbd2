/*
 * Shows guides passed in through the arguments bundle as a grid dialog and reports the tapped
 * guide to a listener. showGuideDialog stores the guide list and several ints as arguments, and
 * onCreate copies three of them into fields that getItems and onItemClick read later. getItems
 * returns the passed guides without duplicates. For two particular view ids it keeps only guides
 * whose SKU a database query returns. Kept items are numbered from 1. A tap calls onGuideSelected
 * on the parent fragment if it implements GuideSelectListener, otherwise on the activity, and then
 * closes the dialog.
 */
package app.guide4;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.database.BaseDao;
import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideDialogFragment extends ItemListFragment<Void, GuideItem>
{
   /**
    * Set in onCreate from the arguments and passed back unchanged in onGuideSelected, as are
    * travelId and viewId.
    */
   public int dayNumber;
   public int travelId;
   public int viewId;

   public static void showGuideDialog(
      int viewId, ArrayList<GuideItem> items, int travelId, int travelType,
      int dayNumber, @NonNull FragmentManager manager
   )
   {
      // Any fragment already registered under this class's tag is removed first, and the new
      // dialog is shown under that same tag.
      CallbackDialog.removeFragment( manager, GuideDialogFragment.class.toString() );
      GuideDialogFragment fragment = new GuideDialogFragment();
      Bundle args = new Bundle();
      // Each key written here is read back under the same name in getItems or onCreate.
      args.putParcelableArrayList( "ZDS_GUIDE_LIST", items );
      args.putInt( "travelId", travelId );
      args.putInt( "day_number", dayNumber );
      args.putInt( "view_id", viewId );
      args.putInt( "travel_type", travelType );
      fragment.setArguments( args );
      fragment.show( manager, GuideDialogFragment.class.toString() );
   }

   @NonNull
   @Override
   public List<GuideItem> getItems()
   {
      ArrayList<GuideItem> items = new ArrayList<>();
      // for these views only guides that have active subjects are listed
      boolean ischecred = viewId == R.id.genius || viewId == R.id.setPeriodITV;
      ArrayList<GuideItem> daoGuideList = TravelUtils.getParcelableArrayListCompat( getArguments(), "ZDS_GUIDE_LIST" );
      ArrayList<String> guideSkuList = new ArrayList<>();
      // Ids restart at 1 on every call and advance only for kept guides: three guides whose second
      // repeats the first get ids 1 and 2. They overwrite the id on the argument objects
      // themselves.
      int id = 1;
      for( GuideItem guide : daoGuideList )
      {
         // Every SKU is collected, duplicates included, to fill the query's IN list.
         guideSkuList.add( guide.guideSku );
         // contains uses GuideItem.equals, so SKUs differing only in case count as one guide,
         // except ghost_city entries with different order values.
         if( !ischecred && !items.contains( guide ) )
         {
            guide.id = id;
            items.add( guide );
            id++;
         }
      }
      if( !ischecred )
      {
         return items;
      }
      // When the joined list is blank the query is skipped, skus stays empty, and the second pass
      // keeps no guide.
      String guideSkus = AppUtils.joinQuoted( guideSkuList );
      BaseDao dao = getRequestManager();
      ArrayList<String> skus = new ArrayList<>();
      if( !AppUtils.isBlank( guideSkus ) )
      {
         // Because the WHERE clause tests zsubject.zisactive, only SKUs linked through their
         // screen item configuration to at least one active subject survive. The group by returns
         // each SKU once.
         try( Cursor cursor = dao.rawQuery2(
                 " SELECT zguide.zsku from zguide left join ZGUIDESCREENITEM ON  ZGUIDESCREENITEM.ZSCREENITEMCONF =" +
                         " zguide.ZSCREENITEMCONF LEFT JOIN zsubject ON zsubject.zidmtrip = ZGUIDESCREENITEM" +
                         ".zsubject WHERE   zguide.zsku  in (" + guideSkus + ")  AND zsubject.zisactive = 1  " +
                         "group by zguide.zsku", null ) )
         {
            // A null cursor simply yields no SKUs. If the query or a read throws, the catch
            // discards the error and only the SKUs read before it are used.
            while( cursor != null && cursor.moveToNext() )
            {
               String sku = cursor.getString( 0 );
               skus.add( AppUtils.stringOrDefault( sku, "" ) );
            }
         }
         catch( Throwable ignored )
         {
         }
      }
      // Iterating the argument list rather than the query result keeps the dialog in the order the
      // guides were passed.
      for( GuideItem guide : daoGuideList )
      {
         if( skus.contains( guide.guideSku ) && !items.contains( guide ) )
         {
            guide.id = id;
            items.add( guide );
            id++;
         }
      }
      return items;
   }

   @NonNull
   @Override
   public ItemViewHolder createViewHolder( @NonNull ViewGroup parent, int viewType, ItemCallback callback )
   {
      View view = TravelUtils.inflateView( parent, R.layout.list_view_item_rounded_picture );
      // Type 0 selects GuideItemViewHolder's picture-tile setup, matching this layout.
      return new GuideItemViewHolder( 0, view, callback );
   }

   @Override
   public void onItemClick( @NonNull GuideItem obj )
   {
      GuideItem item = obj;
      // The parent fragment takes priority over the activity. If neither implements the listener,
      // the tap only closes the dialog.
      if( getParentFragment() instanceof GuideSelectListener )
      {
         ( (GuideSelectListener) getParentFragment() ).onGuideSelected(
                 viewId, item.order, travelId, item.guideSku,
                 dayNumber );
      }
      else if( getActivity() instanceof GuideSelectListener )
      {
         ( (GuideSelectListener) getActivity() ).onGuideSelected(
                 viewId, item.order, travelId, item.guideSku,
                 dayNumber );
      }
      dismiss();
   }

   @Override
   public void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );
      Bundle args = getArguments();
      viewId = TravelUtils.getIntCompat( args, "view_id" );
      travelId = TravelUtils.getIntCompat( args, "travelId" );
      dayNumber = TravelUtils.getIntCompat( args, "day_number" );
      TravelUtils.getIntCompat( args, "destination_pk" );
      TravelUtils.getIntCompat( args, "travel_type" );
   }

   @Override
   public int getLayoutId()
   {
      return R.layout.recycler_view_dialog_center_card;
   }

   @Override
   public boolean usesGridLayout()
   {
      return true;
   }
}
