/*
 * Supplies rows for a single-person info dialog from a JSON string in the "userInfo" argument. The
 * owner name comes from the stored user data when "isMainUser" is set, otherwise from the JSON.
 * Each non-blank reservation, room type, benefits or cancellation field becomes one row, in that
 * fixed order. viewTypeForId maps the row IDs to the base dialog's two holder layouts.
 */
package userinfo;

import android.os.BaseBundle;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.poi2.Traveler;
import app.util5.AppUtils;
import app.util5.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoFragment extends BaseUserInfoDialog {

    @Override
    public final List getItems() {
        ArrayList dataList = new ArrayList();
        // Arguments must be non-null, since the string and the flag are read without a check.
        BaseBundle args = getArguments();
        JSONObject jsonObject = AppUtils.parseJsonOrEmpty(args.getString("userInfo"));
        Traveler userData = SessionStore.getInstance(getContext()).loadUserData(getContext());
        String value;
        if (args.getBoolean("isMainUser")) {
            getContext();
            String firstName = userData.firstName;
            if (firstName == null) {
                firstName = "";
            }
            getContext();
            String lastName = userData.lastName;
            if (lastName == null) {
                lastName = "";
            }
            // Null names become empty, so a user with no names yields a single space as owner.
            value = firstName + " " + lastName;
        } else {
            value =
                    StringHelper.concatThree(jsonObject.optString("first_name"), " ", jsonObject.optString("last_name"));
        }
        // Missing keys give an empty string from optString and so add no row.
        String reservationNumber = jsonObject.optString("reservation_code");
        if (!AppUtils.isBlank(reservationNumber))
            dataList.add(
                    new UserInfoRow(
                            1, getString(R.string.Reservation_number), reservationNumber, value));

        String typeOfRoom = jsonObject.optString("type_of_room");
        if (!AppUtils.isBlank(typeOfRoom))
            dataList.add(new UserInfoRow(6, getString(R.string.Room_type), typeOfRoom, value));

        String benefits = jsonObject.optString("benefits");
        if (!AppUtils.isBlank(benefits))
            dataList.add(new UserInfoRow(7, getString(R.string.Benefits), benefits, value));

        String cancellationConditions = jsonObject.optString("cancellation_conditions");
        if (!AppUtils.isBlank(cancellationConditions))
            dataList.add(
                    new UserInfoRow(
                            8,
                            getString(R.string.Cancellation_conditions),
                            cancellationConditions,
                            value));

        return dataList;
    }

    @Override
    public final int viewTypeForId(long id) {
        // IDs 6, 7 and 8 map to view type 1, which the base dialog builds without clipboard
        // listeners; every other ID maps to type 2, which gets them.
        if (id == 6 || id == 7 || id == 8) return 1;
        return 2;
    }
}
