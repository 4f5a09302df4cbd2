/*
 * Keeps the signed-in user's profile as one Traveler in a lazily created singleton and mirrors it
 * through prefs calls, one key per field. loadUserData returns the cached Traveler while it is
 * complete and otherwise refills it field by field. saveUserData writes every field and then runs
 * loadUserData. isUserDataComplete judges completeness by countryId, and isLoggedIn, getSecretKey,
 * authCredentials and getShareId all go through getInstance and loadUserData.
 */
package app.util5;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import app.poi2.Traveler;

import io.grpc.okhttp.internal.f_2;

public final class SessionStore extends BaseTask  {
    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    public static SessionStore instance;

    public static SessionStore getInstance(
            Context context) {
        if (instance == null) {
            SessionStore store = new SessionStore(context, context.getString(R.string.user_private_pref));
            Traveler d = new Traveler();
            store.userData = d;
            instance = store;
        }
        return instance;
    }

    public Traveler userData;

    public SessionStore(Context c, String preferencesFileName) {
        super(c, preferencesFileName);
    }

    @Override
    public final int r0() {
        return R.array.salt;
    }

    public static boolean isLoggedIn(Context context) {

        Traveler u = SessionStore.getInstance(context).loadUserData(context);

        // A complete profile with subscribed set counts as signed out; for countryId 2, subscribed
        // already fails completeness.
        return isUserDataComplete(u, context) && ! u.subscribed;
    }

    public final Traveler loadUserData(Context context) {
        // A complete cached profile is returned without any prefs calls.
        if (isUserDataComplete(userData, context)) {
            return userData;
        }

        f_2 prefs = (f_2) this.a_3;

        // Fields are written into the existing userData object, so any caller holding that object
        // sees the new values.
        Traveler d = userData;
        String aValue = prefs.E("ZEMAIL", "", true);
        d.nickname = aValue;

        Traveler traveler2 = userData;

        aValue = prefs.E("ZMETADATA", "", true);
        traveler2.city = aValue;

        userData.marketingOptIn = prefs.A("ZIS_VALID_GROUPINFO", false, false);

        userData.fullName = prefs.E("ZNAME", "", true);

        Traveler d0 = userData;
        String aVal = prefs.E("ZSECRETKEY", "", true);
        d0.birthDate = aVal;

        Traveler traveler = userData;
        aVal = prefs.E("ZPHONE", "", true);
        traveler.address = aVal;

        Traveler tr = userData;
        aVal = prefs.E("fmane", "", true);
        tr.firstName = aVal;

        Traveler traveler1 = userData;
        aVal = prefs.E("lmane", "", true);
        traveler1.lastName = aVal;

        userData.fillFullName(context, prefs.E("royalty", "", true));

        // saveUserData stores userId and countryId as decimal strings; here they are parsed back
        // with parseIntObject, with "-1" passed as the default.
        userData.userId = AppUtils.parseIntObject(prefs.E("ZIDSHARE", "-1", true));
        userData.email = AppUtils.stringOrDefault(prefs.E("ZIDENTIFIER", "", true), "");
        userData.countryId = AppUtils.parseIntObject(prefs.E("ZSESSIONSCHEMA", "-1", true));

        Traveler traveler3 = userData;
        aVal = prefs.E("toppoiname", "", true);
        traveler3.passportNumber = aVal;

        Traveler traveler4 = userData;
        aVal = prefs.E("toptenpoi", "", true);
        traveler4.passportCountry = aVal;

        userData.subscribed = prefs.A("ZNEEDRESETPASSWORD_2", false, false);

        return userData;
    }

    public static boolean isUserDataComplete(Traveler data, Context context) {
        // countryId 1 with birthDate "abc" and passportNumber "X123" is complete, but a
        // two-character value fails the length test; any countryId other than 1 or 2, such as -1,
        // is incomplete.
        if (data.countryId == 1) {
            return AppUtils.stringOrDefault(data.birthDate, "").length() > 2
                && AppUtils.stringOrDefault(data.passportNumber, "").length() > 2;

        } else if (data.countryId == 2) {
            // For countryId 2, a true subscribed also makes the profile incomplete.
            return AppUtils.stringOrDefault(data.birthDate, "").length() > 2
                && AppUtils.stringOrDefault(data.passportNumber, "").length() > 2
                    && ! data.subscribed;
        }

        return false;
    }

    public final void saveUserData(Traveler data, Context context) {

        // The passed object becomes the cache, so the loadUserData call at the end may refill this
        // same object.
        userData = data;

        f_2 prefs = (f_2) this.a_3;

        Object obj = data.nickname;
        String str;
        if (obj == null){
            str = null;
        } else {
            str = (String) obj;
        }
        prefs.O("ZEMAIL", str, true);

        obj = data.city;
        str = (String) obj;
        prefs.O("ZMETADATA", str, true);

        prefs.M("ZIS_VALID_GROUPINFO", data.marketingOptIn, false);

        prefs.M("ZNEEDRESETPASSWORD_2", data.subscribed, false);

        obj = data.fullName;
        str = (String) obj;
        prefs.O("ZNAME", str, true);

        obj = data.birthDate;
        str = obj == null ? null : (String) obj;
        prefs.O("ZSECRETKEY", str, true);

        obj = data.address;
        str = obj == null ? null : (String) obj;
        prefs.O("ZPHONE", str, true);

        // Written as decimal strings, so 42 becomes "42", which loadUserData parses back.
        prefs.O("ZIDSHARE", data.userId + "", true);
        prefs.O("ZIDENTIFIER", data.email, true);
        prefs.O("ZSESSIONSCHEMA", data.countryId + "", true);

        obj = data.firstName;
        str = obj == null ? null : (String) obj;
        prefs.O("fmane", str, true);

        obj = data.lastName;
        str = obj == null ? null : (String) obj;
        prefs.O("lmane", str, true);

        obj = data.destinationName;
        str = obj == null ? null : (String) obj;
        // destinationName is stored under royalty; on load that value goes to fillFullName and is
        // not read back into destinationName.
        prefs.O("royalty", str, true);

        obj = data.passportNumber;
        str = obj == null ? null : (String) obj;
        prefs.O("toppoiname", str, true);

        obj = data.passportCountry;
        str = obj == null ? null : (String) obj;
        prefs.O("toptenpoi", str, true);


        // Returns at once if the saved profile is complete; otherwise every field is read back
        // into data.
        loadUserData(context);
    }

    public static String getSecretKey(Context context) {
        SessionStore sess = getInstance(context);
        Traveler c = sess.loadUserData(context);
        // Returns birthDate, the field loaded from the ZSECRETKEY key.
        return c.birthDate == null ? null : c.birthDate;
    }

    /** The Basic-auth credentials of the signed-in user: "email:token". */
    public static String authCredentials(Context context) {
        Traveler user = getInstance(context).loadUserData(context);
        // A null email or birthDate is concatenated as the text null.
        return user.email + ":" + user.birthDate;
    }

    public static int getShareId(Context context) {
        SessionStore sess = getInstance(context);
        Traveler c = sess.loadUserData(context);
        return c.userId;
    }
}
