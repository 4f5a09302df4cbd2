/*
 * Holds one transport option whose plain fields are set in code, with no JSON annotations, and
 * writes it as a ZTRANSPORTOPTION row with ten positional parameters. A static helper turns a
 * transport-type word into its integer code.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import app.util5.AppUtils;

public class TransportOptionRecord extends BaseEntity {

    public int position;
    public int departureTransportId;
    public int accommodationId;
    public String symbol;
    public String title;
    public double totalDuration;
    public double price;
    public double priceLow;
    public double priceHigh;
    /**
     * Bound last, into the ZKING column.
     */
    public String kingLabel;

    /**
     * Identifies the type of transportation
     * 1: car
     * 3: bus
     * 4: taxi
     * 5: rideshare
     * 6: shuttle
     * 7: towncar
     * 8: train
     * 9: tram
     * 10: cablecar
     * 11: subway
     * 12: ferry
     * 13: foot
     * 14: animal
     * 15: bicycle
     *
     * @param val The string identifying the transport type.
     * @return integer value, or -1 for a blank or unknown type
     */
    public static int parseTransportType(String val) {
        // Blank input returns -1 before any comparison is made.
        if (AppUtils.isBlank(val))
            return -1;
        // Matching ignores case, so "Bus" and "BUS" both give 3; a word that is not listed, such
        // as "plane", falls through to -1.
        if (val.equalsIgnoreCase("car"))
            return 1;
        if (val.equalsIgnoreCase("bus"))
            return 3;
        if (val.equalsIgnoreCase("taxi"))
            return 4;
        if (val.equalsIgnoreCase("rideshare"))
            return 5;
        if (val.equalsIgnoreCase("shuttle"))
            return 6;
        if (val.equalsIgnoreCase("towncar"))
            return 7;
        if (val.equalsIgnoreCase("train"))
            return 8;
        if (val.equalsIgnoreCase("tram"))
            return 9;
        if (val.equalsIgnoreCase("cablecar"))
            return 10;
        if (val.equalsIgnoreCase("subway"))
            return 11;
        if (val.equalsIgnoreCase("ferry"))
            return 12;
        if (val.equalsIgnoreCase("foot"))
            return 13;
        if (val.equalsIgnoreCase("animal"))
            return 14;
        if (val.equalsIgnoreCase("bicycle"))
            return 15;
        return -1;
    }

    /**
     * The SQL insert/update statement.
     */
    @Override
    public final String insertSql() {
        // Ten columns and ten placeholders; bindTo must follow this column order, starting with
        // ZACCOMMODATIONID.
        return " insert or replace into ZTRANSPORTOPTION ( ZACCOMMODATIONID , ZDEPTRANSPORTID "
                + " , ZPOSITION "
                + " , ZSYMBOL "
                + " , ZTITLE "
                + " , ZTOTALDURATION "
                + " , ZPRICE "
                + " , ZPRICELOW "
                + " , ZPRICEHIGH "
                + " , ZKING  "
                + " ) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Binds this entity's field values to the specified binder.
     */
    @Override
    public final void bindTo(StatementBinder binder, int sequence, GuideStore store) {
        // Binding starts at index 1 and follows insertSql's column order, accommodationId first,
        // rather than the order the fields are declared in.
        int i = 0;
        binder.bindInt(i += 1, this.accommodationId);
        binder.bindInt(i += 1, this.departureTransportId);
        binder.bindInt(i += 1, this.position);
        binder.bindString(i += 1, this.symbol);
        binder.bindString(i += 1, this.title);
        // The duration and the three price values are bound as doubles, in the order price, low,
        // high.
        binder.bindDouble(i += 1, this.totalDuration);
        binder.bindDouble(i += 1, this.price);
        binder.bindDouble(i += 1, this.priceLow);
        binder.bindDouble(i += 1, this.priceHigh);
        binder.bindString(i += 1, this.kingLabel);
    }
}
