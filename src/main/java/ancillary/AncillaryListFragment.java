/*
 * Builds the list of ancillary service links shown in a dialog and opens the one the user picks.
 * getItems runs one SQL query, builds an Ancillary from each row and keeps only those whose url
 * passes the HTTP-url check. The kept ancillaries are mapped to CurrencyItem rows through
 * ItemCollector in mode 0. A click passes the item's url to AppUtils.handleLink and then dismisses
 * the dialog.
 */
package ancillary;

import android.database.Cursor;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.database.TravelDatabase;
import app.dialog2.ItemListFragment;
import app.recycler2.ItemViewHolder;
import app.trip.model3.Ancillary;
import app.poi2.AncillaryInfo;
import rows.ListRowHolder;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AncillaryListFragment extends ItemListFragment<Void, CurrencyItem>
{
	@Override
	public final List getItems()
	{
		ArrayList items = new ArrayList();
		final TravelDatabase database = getRequestManager();
		List<Ancillary> ancillaries = new ArrayList();
		try
		{
			// When a main trip role with a voyage exists, ancillaries come from the voyage's
			// group; otherwise (zidmtrip null, read as -1) they come from the user's group. Rows
			// are sorted by zuser descending, with null read as -1 so those rows come last. Each
			// CASE gives one type a rank from 1 to 5 and every other type 10, so the order is
			// flights, accommodation, car_rental, airport_transfer, insurance, and the remaining
			// listed types tie after them.
			try(Cursor cursor = database.rawQuery2("select " + AncillaryInfo.selectColumns(false) + " from zgroupinfo   left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1" +
				"  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " + AncillaryInfo.groupInfoJoin(database.context) + " LEFT JOIN ZGROUPANCILLARY ON " + 
				"case when ifnull(zvoyage.zidmtrip,-1)==-1 then ZGROUPANCILLARY.zgroupid = groupinfouser.zgroupid else ZGROUPANCILLARY.zgroupid=zvoyage.zgroupid  end " + 
				" left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM " + 
				" where  ( (zgroupinfo.zgroupid>0 and zvoyage.ZGROUPID>0  and zgroupinfo.zgroupid=zvoyage.ZGROUPID) or ifnull(zvoyage.zidmtrip,-1)== -1 and " + //
						"zgroupinfo.zgroupid=groupinfouser.zgroupid " + //
				" ) AND   " + //
				" zancillary.ztype in" + "('flights', 'accommodation', 'car_rental', 'airport_transfer', 'insurance', 'visa', 'train', 'airport_lounge', 'others')" + //
				" order by  ifnull(zgroupinfo.zuser,-1) desc, " + //
				"case when zancillary.ztype='flights'  then 1 else 10 end asc " + //
				" ,case when zancillary.ztype='accommodation'  then 2 else 10 end asc " + //
				" ,case when zancillary.ztype='car_rental'  then 3 else 10 end asc " + //
				" ,case when zancillary.ztype='airport_transfer'  then 4 else 10 end asc " + //
				" ,case when zancillary.ztype='insurance'  then 5 else 10 end asc ", null);)
			{
				// Try-with-resources closes the cursor once the loop ends, including when a row
				// throws.
				while(cursor != null && cursor.moveToNext())
				{
					// The Ancillary is built from the current cursor row, so this must run before
					// moveToNext advances the cursor.
					final Ancillary ancillary = AncillaryInfo.buildAncillary("", cursor, database);
					if(AppUtils.isValidHttpUrl(ancillary.url))
					{
						ancillaries.add(ancillary);
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		// Conversion runs after the cursor has closed. Any exception above is caught and ignored,
		// so a failure returns whatever rows were collected before it, possibly none.
		ancillaries.forEach(new ItemCollector(0, items));
		return items;
	}

	@Override
	public final ItemViewHolder createViewHolder(ViewGroup p, int viewType, ItemCallback callback)
	{
		return new ListRowHolder(1, TravelUtils.inflateView(p, R.layout.list_view_v3_item), callback);
	}

	@Override
	public final void onItemClick(CurrencyItem photoItem)
	{
		CurrencyItem c = photoItem;
		// The url is the only item field used here; the dialog is dismissed after the link is
		// handed off.
		AppUtils.handleLink(c.url, -1, true, true, false, true, getActivity());
		dismiss();
	}
}
