package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velbevik.view.BaseNotificationActivity;

import java.util.List;

import app.contact2.ContactMenuDialog;
import app.contact2.ContactMenuItem;
import app.database.TravelDatabase;
import jobs.AppHarness;

/** J72: a "mtrip://contact" notification opens the agency's contact menu, built from the traveller's group contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void contactNotificationListsTheAgencyPhone() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ContentValues group = new ContentValues();
        group.put("ZGROUPID", 3);
        group.put("ZUSER", 7);
        group.put("ZGROUPCONTACTS", "{\"phone\":[{\"contact_method\":\"call\",\"contact_label\":\"Agency desk\",\"contact_text\":\"+3312345\"}]}");
        TravelDatabase.getInstance(login).insert("ZGROUPINFO", group);

        BaseNotificationActivity.onShowScheduleNotification(new Intent(),
                new JSONObject().put("action_item", "mtrip://contact"), login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(),
                ContactMenuDialog.class.getName()), 10_000));
        ContactMenuDialog menu = (ContactMenuDialog) login.getSupportFragmentManager()
                .findFragmentByTag(ContactMenuDialog.class.toString());
        assertTrue(AppHarness.waitFor(() -> menu.getCurrentItems().size() == 2, 10_000));
        List<?> items = menu.getCurrentItems();
        ContactMenuItem row = (ContactMenuItem) items.get(1);
        assertEquals("Agency desk", row.title);
        assertEquals("+3312345", row.text);
    }

    /** A WhatsApp row opens the wa.me link of its number without its formatting, a phone row the dialler. */
    @Test
    public void contactRowsOpenTheirChannel() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ContentValues group = new ContentValues();
        group.put("ZGROUPID", 3);
        group.put("ZUSER", 7);
        group.put("ZGROUPCONTACTS", "{\"whatsapp\":[{\"contact_method\":\"+33 6 12-34\",\"contact_label\":\"Chat\"}],"
                + "\"phone\":[{\"contact_method\":\"+33 1 98\",\"contact_label\":\"Desk\"}]}");
        TravelDatabase.getInstance(login).insert("ZGROUPINFO", group);
        ContactMenuDialog.showContactMenu(login.getSupportFragmentManager());
        AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), ContactMenuDialog.class.getName()), 10_000);
        ContactMenuDialog menu = (ContactMenuDialog) login.getSupportFragmentManager()
                .findFragmentByTag(ContactMenuDialog.class.toString());
        assertTrue(AppHarness.waitFor(() -> menu.getCurrentItems().size() == 4, 10_000));

        menu.onItemClick((ContactMenuItem) menu.getCurrentItems().get(3));
        Intent chat = shadowOf(login).getNextStartedActivity();
        assertEquals("https://wa.me/+3361234", chat.getDataString());
        menu.onItemClick((ContactMenuItem) menu.getCurrentItems().get(1));
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33 1 98", dial.getDataString());
    }
}
