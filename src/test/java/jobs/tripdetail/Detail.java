package jobs.tripdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.database.TravelDatabase;
import app.links.DocumentLink;
import app.trip.TripQueries;
import jobs.AppHarness;

/** What the trip detail job tests share: a signed-in traveller's main trip, a trip menu link tapped, the screen opened next. */
final class Detail {
    private Detail() {
    }

    /** The launcher run up to the login screen, then the traveller 7 signed in. */
    static FragmentActivity signedIn() throws Exception {
        AppHarness.freshInstall();
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        return login;
    }

    /** Stores a voyage as the traveller's main trip, from tomorrow for three days. */
    static void mainTrip(TravelDatabase db, int id, JSONObject voyage) {
        long now = System.currentTimeMillis() / 1000L;
        ContentValues role = new ContentValues();
        role.put("ZSTARTDATE", now + 86_400L);
        role.put("ZENDDATE", now + 4 * 86_400L);
        role.put("ZISMAIN", 1);
        TripQueries.saveVoyage(id, TripRole.ROLE_TRAVELER, voyage, role, db);
    }

    /** Stores a destination of the voyage (a port of call when cruiseId is above 0) and its place in the trip. */
    static void destination(TravelDatabase db, int voyageId, int id, int position, String name, double lat, double lon, long start, int cruiseId) {
        ContentValues relation = new ContentValues();
        relation.put("ZTRIPROLEID", TripRole.ROLE_TRAVELER.getId());
        relation.put("ZTRIPTYPEID", ItemType.DESTINATION.getId());
        relation.put("ZVOYAGEID", voyageId);
        relation.put("ZTRIPITEMID", id);
        relation.put("ZPOSITION", position);
        db.insert("ZTI_RELATION", relation);
        ContentValues destination = new ContentValues();
        destination.put("ZID", id);
        destination.put("ZVOYAGEID", voyageId);
        destination.put("ZNAME", name);
        destination.put("ZLATITUDE", lat);
        destination.put("ZLONGITUDE", lon);
        destination.put("ZSTARTDATE", start);
        destination.put("ZENDDATE", start + 36_000L);
        destination.put("ZDAYDESTINATION", position + 1);
        destination.put("ZCRUISEID", cruiseId);
        db.insert("ZTI_DESTINATION", destination);
    }

    /** Taps a trip menu link, as the trip menu hands it on. */
    static void tapLink(String url, FragmentActivity activity) {
        DocumentLink link = new DocumentLink(1);
        link.link = url;
        e_2.e0(false, link, activity);
    }

    /** Builds the activity that {@code from} started last, as Android would; null when none was started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown dialog's view, laid out on a phone-sized window (Robolectric lays out no dialog window by itself). */
    static View dialogView(DialogFragment dialog) {
        View decor = dialog.getDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    /** The shown dialog of that class, at any depth, or null. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null && fragment.isResumed()) {
                return (T) fragment;
            }
            T found = dialog(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view under {@code view} whose text contains {@code text}, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
