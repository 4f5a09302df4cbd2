package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velbevik.view.BaseNotificationActivity;

import app.contact2.ContactMenuDialog;
import app.contact2.ContactMenuItem;
import jobs.AppHarness;

/** A "mtrip://contact" notification opens the agency's contact menu, built from the traveller's group contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void contactNotificationListsTheAgencyPhone() throws Exception {
        ContactMenuDialog menu = contactMenu("{\"phone\":[{\"contact_method\":\"call\",\"contact_label\":\"Agency desk\",\"contact_text\":\"+3312345\"}]}", 2);
        ContactMenuItem row = (ContactMenuItem) menu.getCurrentItems().get(1);
        assertEquals("Agency desk", row.title);
        assertEquals("+3312345", row.text);
        // the menu's window shows the row, its number under its label, tall enough to tap
        View shown = menu.getDialog().getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(shown, "+3312345") != null, 10_000));
        assertTrue(((View) AppHarness.find(shown, "Agency desk").getParent()).getHeight() >= 48);
    }

    /** A WhatsApp row opens the wa.me link of its number without its formatting, a phone row the dialler. */
    @Test
    public void contactRowsOpenTheirChannel() throws Exception {
        ContactMenuDialog menu = contactMenu("{\"whatsapp\":[{\"contact_method\":\"+33 6 12-34\",\"contact_label\":\"Chat\"}],"
                + "\"phone\":[{\"contact_method\":\"+33 1 98\",\"contact_label\":\"Desk\"}]}", 4);

        menu.onItemClick((ContactMenuItem) menu.getCurrentItems().get(3));
        Intent chat = shadowOf(menu.requireActivity()).getNextStartedActivity();
        assertEquals("https://wa.me/+3361234", chat.getDataString());
        menu.onItemClick((ContactMenuItem) menu.getCurrentItems().get(1));
        Intent dial = shadowOf(menu.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33 1 98", dial.getDataString());
    }

    /** Signed in, with the agency's group contacts: the tapped "mtrip://contact" notification's menu, once it has its rows. */
    private static ContactMenuDialog contactMenu(String contacts, int rows) throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ContentValues group = new ContentValues();
        group.put("ZGROUPCONTACTS", contacts);
        AppHarness.agency(login, group);
        BaseNotificationActivity.onShowScheduleNotification(new Intent(),
                new JSONObject().put("action_item", "mtrip://contact"), login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(),
                ContactMenuDialog.class.getName()), 10_000));
        ContactMenuDialog menu = (ContactMenuDialog) login.getSupportFragmentManager()
                .findFragmentByTag(ContactMenuDialog.class.toString());
        assertTrue(AppHarness.waitFor(() -> menu.getCurrentItems().size() == rows, 10_000));
        return menu;
    }
}
