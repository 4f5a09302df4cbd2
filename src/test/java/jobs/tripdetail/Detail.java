package jobs.tripdetail;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.TripRole;

import app.database.TravelDatabase;

/** What the trip detail job tests share: a trip's destinations, the dialogs shown and their text. */
final class Detail {
    private Detail() {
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

    /** The shown dialog's view, laid out on a phone-sized window (Robolectric lays out no dialog window by itself). */
    static View dialogView(DialogFragment dialog) {
        View decor = dialog.getDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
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
