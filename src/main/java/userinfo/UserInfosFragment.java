/*
 * Builds the rows of a traveller info dialog from the "userInfos" JSON argument. It covers
 * transport class, seat, reservation, e-ticket, loyalty number, baggage, benefits, cancellation
 * conditions, deck, cabin and cabin category. The owner name comes from stored user data when
 * "isMainUser" is set and from the JSON otherwise, and it is repeated on every row so the base
 * dialog can title itself from the first. The "isFlightMode" and "isCarMode" flags only change
 * labels. Blank fields produce no row, and viewTypeForId splits rows between the two holder
 * layouts.
 */
package userinfo;

import android.content.Context;
import android.os.BaseBundle;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import formatting.CabinCategoryFormatter;
import app.poi2.Traveler;
import app.util5.AppUtils;
import app.util5.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfosFragment extends BaseUserInfoDialog {

    @Override
    public final List getItems() {
        ArrayList dataList = new ArrayList();
        BaseBundle args = getArguments();
        // Arguments must be non-null; the string and all three flags are read without a check.
        JSONObject json = AppUtils.parseJsonOrEmpty(args.getString("userInfos"));
        Context context = getContext();
        Traveler settings = SessionStore.getInstance(context).loadUserData(context);
        String userInfoOwner = null;
        boolean isMainUser = args.getBoolean("isMainUser");
        boolean isFlightMode = args.getBoolean("isFlightMode");
        boolean isCarMode = args.getBoolean("isCarMode");
        if (isMainUser) {
            StringBuilder sb = new StringBuilder();
            // A null first or last name becomes empty, so a user with only a first name gets that
            // name followed by a space.
            String o = settings.firstName;
            if (o == null) o = "";
            sb.append(o);
            sb.append(" ");
            String o2 = settings.lastName;
            if (o2 == null) o2 = "";
            sb.append(o2);
            userInfoOwner = sb.toString();
        } else {
            String o5 =
                    StringHelper.concatThree(
                            json.optString("first_name"), " ", json.optString("last_name"));
            userInfoOwner = o5;
        }

        String transportClass = json.optString("transport_class");
        if (!AppUtils.isBlank(transportClass))
            dataList.add(new UserInfoRow(2, getString(R.string.Class), transportClass, userInfoOwner));

        String seat = AppUtils.stringOrDefault(json.optString("seat_number"), "");
        if (!AppUtils.isBlank(seat))
            dataList.add(new UserInfoRow(5, getString(R.string.Seat), seat.toUpperCase(), userInfoOwner));

        String reservationCode = json.optString("reservation_reference");
        if (!AppUtils.isBlank(reservationCode))
            dataList.add(
                    new UserInfoRow(
                            1,
                            isCarMode
                                    ? getString(R.string.Confirmation__)
                                    : getString(R.string.Reservation_number),
                            reservationCode.toUpperCase(),
                            userInfoOwner));

        String eTicket = json.optString("e_ticket");
        if (!AppUtils.isBlank(eTicket))
            dataList.add(new UserInfoRow(3, getString(R.string.E_ticket), eTicket.toUpperCase(), userInfoOwner));

        String freqFlyerNo = json.optString("frequent_flyer_number");
        if (!AppUtils.isBlank(freqFlyerNo)) {
            // Flight mode labels the number as frequent flyer, any other mode as a reward program.
            String str11 =
                    isFlightMode ? getString(R.string.Frequent_Flyer__) : getString(R.string.Reward_program__);
            dataList.add(new UserInfoRow(4, str11, freqFlyerNo.toUpperCase(), userInfoOwner));
        }
        String baggageAllowance = json.optString("baggage_allowance");
        if (!AppUtils.isBlank(baggageAllowance)) {
            dataList.add(new UserInfoRow(6, getString(R.string.Baggage_allowance), baggageAllowance, userInfoOwner));
        }
        String benefitsStr = json.optString("benefits");
        if (!AppUtils.isBlank(benefitsStr))
            dataList.add(new UserInfoRow(7, getString(R.string.Benefits), benefitsStr, userInfoOwner));

        String cancellationConditions = json.optString("cancellation_conditions");
        if (!AppUtils.isBlank(cancellationConditions)) dataList.add(
                new UserInfoRow(8, getString(R.string.Cancellation_conditions), cancellationConditions, userInfoOwner));

        String deck = json.optString("deck");
        // Rows are listed in the order they are added here, not by their numbers, so deck (10)
        // comes before cabin (9).
        if (!AppUtils.isBlank(deck)) dataList.add(
                new UserInfoRow(10, getString(R.string.Deck), deck, userInfoOwner));

        String cabinNumber = json.optString("cabin_number");
        if (!AppUtils.isBlank(cabinNumber)) dataList.add(
                new UserInfoRow(9, getString(R.string.Cabin), cabinNumber, userInfoOwner));

        // The raw category passes through CabinCategoryFormatter before the blank check, so a
        // blank formatted result drops the row.
        String cabinCategory = CabinCategoryFormatter.format(context, json.optString("cabin_category"));
        if (!AppUtils.isBlank(cabinCategory)) dataList.add(
                new UserInfoRow(11, getString(R.string.Category), cabinCategory, userInfoOwner));

        return dataList;
    }

    @Override
    public final int viewTypeForId(long id) {
        // IDs 6 through 11 map to view type 1, built without clipboard listeners; all others, such
        // as 1 to 5, map to type 2 and get them.
        if (id == 6 || id == 7 || id == 8 || id == 9 || id == 10 || id == 11) return 1;
        return 2;
    }
}
