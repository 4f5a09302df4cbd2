/*
 * Builds transport-option records from route JSON and formats their prices as text.
 * loadDistanceOptions parses the stored distance data, asks findVehicleKind for each route's
 * vehicle kind, turns every non-foot route into a TransportOption, hands it to
 * GuideStore.saveSafely and ends with finishTransaction. The constructor copies name, duration and
 * an aggregated price range and picks a display glyph from the transport type. formatPriceRange
 * and formatPrice turn those prices into text, converting between currencies when a NumberFormat
 * is given and the currencies differ.
 */
package app.poi2;

import com.velbevik.dao.model.container.travel.StringHelper;
import app.task.Observer;
import org.json.JSONArray;
import org.json.JSONObject;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.trip.model3.TransportOptionRecord;
import app.util5.AppUtils;

import java.text.NumberFormat;

public final class TransportOption extends TransportOptionRecord {
    /**
     * json is one route object; routePlanId is stored in accommodationId and transportId in
     * departureTransportId.
     */
    public TransportOption(int routePlanId, int transportId, int position, String kind, JSONObject json) {
        this.accommodationId = routePlanId;
        this.departureTransportId = transportId;
        this.position = position;
        this.title = json.optString("name");
        this.totalDuration = json.optDouble("totalDuration", -1.0);
        double[] prices = null;
        try {
            JSONArray arr = json.optJSONArray("indicativePrices");
            double pr = 0.0;
            double priceLow = Double.MAX_VALUE;
            double priceHigh = -1.0;
            // Across indicativePrices, priceLow keeps the minimum and priceHigh the maximum, while
            // price ends as the last entry's value. A missing or empty array leaves 0.0,
            // Double.MAX_VALUE and -1.0.
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject p = arr.optJSONObject(i);
                pr = p.optDouble("price");
                priceLow = Math.min(priceLow, p.optDouble("priceLow"));
                priceHigh = Math.max(priceHigh, p.optDouble("priceHigh"));
            }
            prices = new double[]{pr, priceLow, priceHigh};
        } catch (Exception e) {
        }
        // prices stays null only when the loop threw, for instance on an entry that is not an
        // object; the price fields then keep their previous values.
        if (prices != null) {
            this.price = prices[0];
            this.priceLow = prices[1];
            this.priceHigh = prices[2];
        }
        // Transport types absent from the switch keep this default glyph; several types share one
        // glyph.
        String symbol = "\u00c9";
        switch (parseTransportType(kind)) {
            case 1:
                symbol = "\u1ea2";
                break;
            case 3:
                symbol = "\u00c4";
                break;
            case 4:
                symbol = "\u00c5";
                break;
            case 5:
                symbol = "\u1ea2";
                break;
            case 6:
                symbol = "\ue601";
                break;
            case 7:
                symbol = "\u1ea2";
                break;
            case 8:
                symbol = "\u01cd";
                break;
            case 9:
                symbol = "\u00c3";
                break;
            case 10:
                symbol = "\u00c3";
                break;
            case 11:
                symbol = "\u01cd";
                break;
            case 12:
                symbol = "\u0226";
                break;
            case 13:
                symbol = "5";
                break;
            case 16:
                symbol = "\u1e3e";
                break;
        }
        this.symbol = symbol;
        this.kingLabel = kind;
    }

    /**
     * With the same currency or no NumberFormat the raw amount gets a currency suffix; otherwise
     * the amount is converted with both rates, truncated to an int and formatted by nf with no
     * suffix. Any exception, such as from a null currency, yields an empty string.
     */
    public static String formatPrice(Currency2 homeCcy, Currency2 ccy, NumberFormat nf, double price) {
        try {
            if (homeCcy.equals(ccy) || nf == null) {
                String n = "" + price;
                int len = n.length();
                // Drops a trailing ".0": 12.0 becomes "12", while 12.5 stays "12.5".
                if (n.charAt(len - 2) == '.' && n.charAt(len - 1) == '0') {
                    n = n.substring(0, len - 2);
                }
                String per = " ";
                // AED and KRW, in any letter case, get their name as the suffix, e.g. "12 KRW";
                // every other currency gets a space and its symbol.
                if (ccy.name != null && (ccy.name.equalsIgnoreCase("AED") || ccy.name.equalsIgnoreCase("KRW"))) {
                    per = "";
                }
                if (!per.isEmpty()) {
                    per = " " + ccy.symbol;
                } else {
                    per = " " + ccy.name;
                }
                return n + per;
            }
            // Example: home rate 2, price 15.7 and ccy rate 4 give 7.85, formatted as 7.
            return nf.format((int) ((homeCcy.rate * price) / ccy.rate));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Exceptions are swallowed, and finishTransaction runs on every path, also when distanceResult
     * is null or nothing was saved.
     */
    public static void loadDistanceOptions(Observer ob, JSONObject distanceResult, TravelDatabase mGuideDB) {
        if (distanceResult != null) {
            try {
                int itineraryId = distanceResult.optInt("distance_transport_id");
                if (itineraryId > 0) {
                    String distanceData = distanceResult.optString("distance_data");
                    if (!AppUtils.isBlank(distanceData)) {
                        JSONObject data = new JSONObject(distanceData);
                        JSONArray routes = data.optJSONArray("routes");
                        JSONArray vehicles2 = data.optJSONArray("vehicles");
                        // Stops as soon as the observer reports it is no longer running.
                        for (int i = 0; routes != null && i < routes.length() && ob.isRunning(); i++) {
                            JSONObject route = routes.optJSONObject(i);
                            if (route != null) {
                                String carKind = findVehicleKind(route, vehicles2, ob);
                                // Routes whose kind is "foot" in any letter case are skipped; a
                                // null kind is saved like any other.
                                if (!"foot".equalsIgnoreCase(carKind)) {
                                    // The route's index in routes becomes its position, so skipped
                                    // routes leave gaps; the plan id comes from "id", with -1 as
                                    // default.
                                    GuideStore.getInstance(mGuideDB.context).saveSafely(new TransportOption(AppUtils.optIntFromJson(-1, "id", distanceResult), itineraryId, i, carKind, route), false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } catch (Throwable th) {
                // A Throwable that is not an Exception still closes the transaction before being
                // rethrown.
                try {
                    GuideStore.getInstance(mGuideDB.context).finishTransaction();
                } catch (Exception e2) {
                }
                throw th;
            }
        }
        try {
            GuideStore.getInstance(mGuideDB.context).finishTransaction();
        } catch (Exception e4) {
        }
    }

    /**
     * Prefers a low-high range, then the single price, else an empty string. With the
     * constructor's values for a missing price array (0.0, Double.MAX_VALUE, -1.0), both the range
     * and the single price fail their > 0 test, so the result is empty.
     */
    public static String formatPriceRange(Currency2 homeCcy, Currency2 ccy, NumberFormat nf, double price, double priceLow, double priceHigh) {
        if (priceLow > 0.0d && priceHigh > 0.0d) {
            String priceLowStr = formatPrice(homeCcy, ccy, nf, priceLow);
            String priceHighStr = formatPrice(homeCcy, ccy, nf, priceHigh);
            if (!AppUtils.isBlank(priceLowStr) && !AppUtils.isBlank(priceHighStr)) {
                return StringHelper.concatThree(priceLowStr, "-", priceHighStr);
            }
        }
        if (price > 0.0d) {
            String priceStr = formatPrice(homeCcy, ccy, nf, price);
            if (!AppUtils.isBlank(priceStr)) {
                return priceStr;
            }
        }
        return "";
    }

    /**
     * Returns the kind of the vehicle named by the first segment whose vehicle index lies inside
     * vehicles; null if none does, if AppUtils.isEmptyJsonArray reports vehicles empty or if the
     * observer stops.
     */
    public static String findVehicleKind(JSONObject option, JSONArray vehicles, Observer ob) {
        if (AppUtils.isEmptyJsonArray(vehicles)) {
            return null;
        }
        int vehicleArrSize = vehicles.length();
        JSONArray segments = option.optJSONArray("segments");
        for (int i = 0; segments != null && i < segments.length() && ob.isRunning(); i++) {
            // optInt yields 0 for a missing key, so a segment without a vehicle entry refers to
            // vehicle 0.
            int vehicleNo = segments.optJSONObject(i).optInt("vehicle");
            if (vehicleNo > -1 && vehicleNo < vehicleArrSize) {
                return vehicles.optJSONObject(vehicleNo).optString("kind");
            }
        }
        return null;
    }
}
