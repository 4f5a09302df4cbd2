/*
 * Lists the transport options stored for one accommodation in a dialog, reading them with one SQL
 * query ordered by position. The accommodation id travels through the arguments:
 * showForAccommodation writes it, onCreate copies it into a field and getItems reads that field.
 * getItems builds each row's price text and a color chosen from the parsed transport type, and
 * gives only the first row an arrival text. onRefresh then puts that first row's text into the
 * title view, which is held from onViewCreated until onDestroy.
 */
package app.transport;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.poi2.Currency2;
import app.poi2.TransportOption;

import app.recycler2.ItemViewHolder;

import app.trip.model3.TransportOptionRecord;

import app.database.BaseDao;
import app.database2.TravelDataHelper;

import app.travel.util.TravelUtils;

import app.util5.AppUtils;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TransportOptionsDialog extends ItemListFragment<Void, TransportItem> {
    /**
     * Looked up in onViewCreated and cleared in onDestroy; onRefresh dereferences it, so it relies
     * on the view having been created.
     */
    public TextView titleView;
    public int accommodationId;

    public static void showForAccommodation(final int accommodationId, final FragmentManager fragmentManager) {
        String tag = TransportOptionsDialog.class.toString();
        CallbackDialog.removeFragment(fragmentManager, tag);
        TransportOptionsDialog dialog = new TransportOptionsDialog();
        Bundle args = new Bundle();
        args.putInt("accommodationId", accommodationId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public final List getItems() {
        NumberFormat currencyFormat;

        // Without a cached currency the format stays null and is passed as null to
        // formatPriceRange together with the USD currency.
        Currency2 currency = Currency2.getCachedCurrency(this.getRequestManager());
        if (currency != null) {
            String currencyName = currency.name;
            BaseDao requestManager = this.getRequestManager();
            currencyFormat = AppUtils.getCurrencyFormat(requestManager.context, currencyName, false);
        } else
            currencyFormat = null;
        int accommodationId = this.accommodationId;
        Currency2 usdCurrency = Currency2.getUsdCurrency(this.getRequestManager());
        BaseDao requestManager = this.getRequestManager();
        Cursor cursor;
        List resultList = new ArrayList<TransportItem>();
        // Ids below 1 skip the query entirely, so the dialog shows no rows.
        if (accommodationId >= 1) {
            // A failing query or row read keeps the rows read so far
            try {
                // The CASE keeps every non-Uber option through the always-true branch; an option
                // titled Uber is kept only when the subquery finds a car_service_uber ancillary
                // with an id above zero in the group of the voyage linked by the main trip role.
                // Columns by index: 0 title, 1 symbol, 2 total duration, 3 price, 4 low price, 5
                // high price, 6 color, 7 accommodation name, 8 the ZKING value, 9 hck_json taken
                // from the departure transport.
                String query = "select ZTRANSPORTOPTION.ZTITLE,ZTRANSPORTOPTION.ZSYMBOL,ZTRANSPORTOPTION.ZTOTALDURATION,ZTRANSPORTOPTION.ZPRICE,ZTRANSPORTOPTION.ZPRICELOW,ZTRANSPORTOPTION.ZPRICEHIGH,ZTRANSPORTOPTION.ZCOLOR, (select ZACCOMMODATION.ZNAME from ZACCOMMODATION where ZACCOMMODATION.zidmtrip=ZTRANSPORTOPTION.ZACCOMMODATIONID limit 1) ,ZTRANSPORTOPTION.ZKING, (select ZTI_TRANSPORT.ZDATA  FROM  ZTI_TRANSPORT  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  where  ZTI_TRANSPORT.zid = ZTRANSPORTOPTION.ZDEPTRANSPORTID  and ZTI_TRANSPORT.zvoyageid=zvoyage.zidmtrip  limit 1) as hck_json from ZTRANSPORTOPTION where  ZTRANSPORTOPTION.ZACCOMMODATIONID=" + accommodationId + " and case when ztransportoption.ztitle='Uber' then (                                 (                                  SELECT zancillary.zidmtrip                                    FROM ZGROUPANCILLARY  left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID                                   WHERE ZGROUPANCILLARY.ZGROUPID = zvoyage.ZGROUPID AND                                          zancillary.ztype = 'car_service_uber'                                   LIMIT 1                              ) >                            0   ) else 1==1 end  ";
                String orderby = "order by  ZTRANSPORTOPTION.zposition asc ";
                // The ORDER BY is appended after the WHERE clause, so rows come back by ascending
                // position.
                query += orderby;
                cursor = requestManager.rawQuery2(query, null);
                try {
                    // A null cursor ends the loop at once and leaves the list empty.
                    while (cursor != null && cursor.moveToNext()) {
                        TransportItem item = new TransportItem();
                        item.transportId = cursor.getInt(0);
                        item.transportName = cursor.getString(0);
                        item.iconText = cursor.getString(1);
                        item.duration = cursor.getFloat(2);
                        item.lowPrice = cursor.getFloat(3);
                        item.highPrice = cursor.getFloat(4);
                        item.price = cursor.getFloat(5);
                        int transportType = TransportOptionRecord.parseTransportType(cursor.getString(8));
                        // Starts as the value kept for types 8 through 12, which break out without
                        // changing it; any type not listed takes the default branch.
                        String color = "#5D2D71";
                        switch (transportType) {
                            case 3:
                                color = "#DA5D26";
                                break;
                            case 4:
                                color = "#FD9E0A";
                                break;
                            case 5:
                            case 7:
                                color = "#000000";
                                break;
                            case 6:
                                color = "#D40A2F";
                                break;
                            case 13:
                                color = "#191A19";
                                break;
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                                break;
                            default:
                                color = "#4E4E4E";
                        }
                        item.color = color;
                        double lowPrice = item.lowPrice;
                        double highPrice = item.highPrice;
                        double val = item.price;
                        item.priceText = TransportOption.formatPriceRange(currency, usdCurrency, currencyFormat, lowPrice, highPrice, val);
                        // Only the first row reads hck_json, so only items.get(0) can carry an
                        // arrival text, which is what onRefresh shows. Example: an arrival airport
                        // named X gives X, the To string and the accommodation name from column 7,
                        // joined by single spaces.
                        if (cursor.getPosition() == 0) {
                            JSONObject hCcJson = AppUtils.parseJsonOrEmpty(TravelDataHelper.getColumnString("hck_json", cursor));
                            JSONObject optJSONObject = hCcJson.optJSONObject("transport_arrival_airport");
                            if (optJSONObject != null) {
                                TransportItem item2 = item;
                                item2.arrivalText = optJSONObject.optString("name") + " " + requestManager.context.getString(R.string.To) + " " + cursor.getString(7);
                            }
                        }
                        ((ArrayList<TransportItem>) resultList).add(item);
                    }
                } catch (Throwable th) {
                    // Closes the cursor before rethrowing and attaches any close failure as a
                    // suppressed exception, as try-with-resources would, then passes the error on
                    // to the outer catch.
                    if (cursor != null) try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                // On the normal path the cursor is closed once all rows are read.
                if (cursor != null) cursor.close();
            } catch (Exception ex) {
            }
        }
        return resultList;
    }

    @Override
    public final void onRefresh() {
        List<TransportItem> items = this.getCurrentItems();
        // With no rows the title keeps its previous text; a null arrival text becomes an empty
        // title.
        if (!items.isEmpty())
            this.titleView.setText(AppUtils.stringOrDefault(items.get(0).arrivalText, ""));
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        return new TransportItemHolder(TravelUtils.inflateView(parent, R.layout.transport_option_items), callback);
    }

    @Override
    public final void onItemClick(final TransportItem i) {
        TransportItem item = i;
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Without arguments accommodationId stays 0 and getItems runs no query.
        if (args != null)
            this.accommodationId = args.getInt("accommodationId");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the view reference taken in onViewCreated.
        this.titleView = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = view.findViewById(R.id.titleTV);
    }

    @Override
    public final int getLayoutId() {
        // This layout has to contain titleTV, which onViewCreated looks up.
        return R.layout.trip_transport_option_dialog;
    }
}
