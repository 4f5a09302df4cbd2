package jobs.tripdetail;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.notification2.NotificationCenterDialog;
import app.riskalert.RiskAlertDialog;
import app.riskalert.WebRiskAlertDialog;
import jobs.AppHarness;

/** A risk alert in the message centre opens the alert page with its content and advice (the FCM push that would also open it stops at the hidden codec). */
@RunWith(RobolectricTestRunner.class)
public class RiskAlertTest {

    @Test
    public void aTappedRiskAlertShowsItsContentAndAdvice() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("title", "Transport strike");
        data.put("content", "Trains stop on Monday");
        data.put("advice", "Plan road transfers");
        String page = open("Transport strike in Porto", data);
        assertTrue(page.contains("Trains stop on Monday"));
        assertTrue(page.contains("Plan road transfers"));
    }

    /** An alert of the "worldaware" provider is laid out from its summary and titled sections instead. */
    @Test
    public void aWorldAwareAlertShowsItsSummaryAndSections() throws Exception {
        Map<String, Object> section = new HashMap<>();
        section.put("subTitle", "Transport");
        section.put("descriptions", Arrays.asList("Expect delays at the border"));
        Map<String, Object> content = new HashMap<>();
        content.put("listContents", Arrays.asList(section));
        Map<String, Object> data = new HashMap<>();
        data.put("provider", "worldaware");
        data.put("gist", "Protests in the centre");
        data.put("contents", Arrays.asList(content));
        String page = open("Protests in Lisbon", data);
        assertTrue(page.contains("Protests in the centre"));
        assertTrue(page.contains("<strong>Transport</strong> Expect delays at the border"));
    }

    /** A located alert's Map button opens the map of the alert's place. */
    @Test
    public void aLocatedAlertsMapOpens() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("title", "Flooding");
        data.put("latitude", 41.15);
        data.put("longitude", -8.61);
        open("Flooding in Porto", data);
        WebRiskAlertDialog page = AppHarness.fragment(trips.getSupportFragmentManager(), WebRiskAlertDialog.class);
        page.requireView().findViewById(R.id.mapBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(page.getChildFragmentManager(), GoogleMtripMap.class) != null, 10_000));
    }

    private static TripActivity trips;

    /** Stores the alert as the server leaves it for the traveller, opens the message centre and taps it; the page shown. */
    private static String open(String body, Map<String, Object> data) throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        data.put("voyage_id", 0);
        Map<String, Object> message = new HashMap<>();
        message.put("userId", 7);
        message.put("deleted", false);
        message.put("read", false);
        message.put("type", "risk_alert");
        message.put("Body", body);
        message.put("Data", data);
        message.put("createdAt", Timestamp.now());
        FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages").add(message);

        TripActivity.start(false, login);
        trips = AppHarness.next(login);
        trips.findViewById(R.id.notificationIconTV).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(trips.getSupportFragmentManager(), NotificationCenterDialog.class) != null, 10_000));
        NotificationCenterDialog centre = AppHarness.dialog(trips.getSupportFragmentManager(), NotificationCenterDialog.class);
        assertTrue(AppHarness.waitFor(() -> Detail.findText(Detail.dialogView(centre), body) != null, 10_000));
        Detail.findText(Detail.dialogView(centre), body).performClick();

        assertTrue(AppHarness.waitFor(() -> alert(trips) != null, 10_000));
        return alert(trips).getArguments().getString("data_web_view_key");
    }

    private static RiskAlertDialog alert(FragmentActivity activity) {
        return AppHarness.dialog(activity.getSupportFragmentManager(), RiskAlertDialog.class);
    }
}
