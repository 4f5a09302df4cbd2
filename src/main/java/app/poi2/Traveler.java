/*
 * Holds a user's profile and session fields, and fillFullName derives a display name for it from
 * the name parts.
 */
package app.poi2;

import android.content.Context;

import com.velbevik.dao.model.container.travel.StringHelper;
import utils.AppUtils;

public final class Traveler {
    public int id;
    public String login;
    public int type;
    public String fullName;
    public String email;
    public String firstName;
    public String lastName;
    public String name;
    public String phone;
    public String company;
    public String country;
    public String language;
    public String photoUrl;
    public boolean loggedIn;
    public boolean guest;
    public int userId;
    public int countryId;
    public String nickname;
    public String address;
    public String city;
    public String birthDate;
    public String passportNumber;
    public String passportCountry;
    public String identifier;
    public String token;
    public String destinationName;
    public boolean subscribed;
    public boolean marketingOptIn;

    /**
     * Always stores name, and touches fullName only when it is blank: it becomes firstName, a
     * space and lastName when either part is not blank.
     */
    public final void fillFullName(Context context, String name) {
        String value = name;
        if (name == null) {
            value = null;
        }

        this.name = value;
        if (AppUtils.isBlank(this.fullName)) {
            value = this.firstName;
            if (value == null) {
                value = null;
            }

            String last = this.lastName;
            if (last == null) {
                last = null;
            }

            if (!AppUtils.isBlank(value) || !AppUtils.isBlank(last)) {
                this.fullName = StringHelper.concatThree(value, " ", last);
                return;
            }

            // When fullName is blank and both first and last name are blank, the passed name is
            // used as the full name as well.
            this.fullName = name;
        }

    }

}
