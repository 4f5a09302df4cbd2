package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.account.login.ImportLoginFragment;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jobs.AppHarness;
import trip.dialog.TripImportDialog;

/** The trip list's button imports a trip by booking reference, which the server adds to the traveller's trips. */
@RunWith(RobolectricTestRunner.class)
public class ImportTripTest {

    /** A traveller signed in by e-mail, whose agency offers trip imports (the merge_user ancillary). */
    private static ImportLoginFragment importForm(int userId) throws Exception {
        AppHarness.fresh();
        AppHarness.online();
        AppHarness.server();
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(AppHarness.loginReply(userId, "ada@example.com").put("group_id", 12)
                .put("group_infos_array", new JSONArray().put(new JSONObject().put("group_id", 12).put("id", 1).put("name", "Agency")))
                .put("ancillaries", new JSONArray().put(new JSONObject().put("id", 3).put("name", "Import a trip").put("ancillary_type", "merge_user"))));
        AppHarness.account(login);
        AppHarness.send("PUT", "/v1/voyages/502", new JSONObject().put("name", "Porto weekend").put("booking_reference", "ABC123"));

        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> trips.fabMenu.subItems.size() > 0, AppHarness.LOAD_MS));
        trips.findViewById(R.id.fab).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(trips.getSupportFragmentManager(), ImportLoginFragment.class.getName()), 10_000));
        return AppHarness.fragment(trips.getSupportFragmentManager(), ImportLoginFragment.class);
    }

    private static void submit(ImportLoginFragment form, String reference) {
        ((EditTextFrameLayout) form.formState.bookingRefField).setText(reference);
        AppHarness.tap(form.requireView(), form.getString(R.string.Import_a_trip));
    }

    @Test
    public void theBookingReferenceImportsItsTrip() throws Exception {
        ImportLoginFragment form = importForm(7);
        FragmentActivity trips = form.requireActivity();
        assertEquals("Ada", ((EditTextFrameLayout) form.formState.firstNameField).getText().toString());
        // the form a user sees: its three fields across the screen
        int screen = trips.getWindow().getDecorView().getWidth();
        for (Object field : new Object[]{form.formState.firstNameField, form.formState.lastNameField, form.formState.bookingRefField}) {
            assertTrue(((EditTextFrameLayout) field).editText.getWidth() > screen / 2);
        }
        submit(form, "ABC123");
        assertTrue(AppHarness.waitFor(() -> AppHarness.stored("/v1/travelers/7/guides/import/ABC123") != null, AppHarness.LOAD_MS));
        assertEquals(502, new JSONObject(AppHarness.stored("/v1/travelers/7/guides/import/ABC123")).getInt("voyage_id"));
        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(trips.getSupportFragmentManager(), TripImportDialog.class.getName()), 10_000));
    }

    /** Without a booking reference the form asks for it, and nothing is sent. */
    @Test
    public void aMissingReferenceIsAskedFor() throws Exception {
        ImportLoginFragment form = importForm(8);
        submit(form, "");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(form.requireActivity().getSupportFragmentManager(), DialogFragment.class,
                form.getString(R.string.Please_fill_every_fields)), 10_000));
        AppHarness.waitFor(() -> false, 500);
        assertNull(AppHarness.stored("/v1/travelers/8/guides/import"));
    }
}
