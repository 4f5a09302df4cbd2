package jobs.guidecontent;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.container.GuidesActivity;

import java.util.function.BooleanSupplier;

import app.database.TravelDatabase;
import app.guide12.GuidePanelDialog;
import jobs.AppHarness;

/** What the guide content tests share: currencies, the guide panel, rows scrolled into view. */
final class Content {

    private Content() {
    }

    /** A currency of the app's table, with its rate to the common unit. */
    static void currency(TravelDatabase db, int id, String code, String symbol, double rate) {
        db.execSqlWithArgs("INSERT INTO ZCURRENCY (ZIDMTRIP, ZNAME, ZLONGNAME, ZSYMBOL, ZRATE) VALUES (?, ?, ?, ?, ?)",
                new String[]{String.valueOf(id), code, code, symbol, String.valueOf(rate)});
    }

    /**
     * The guide panel with a downloaded guide, opened by the guide list's menu button (the trip screen's button opens
     * the same panel).
     */
    static GuidePanelDialog openPanel(FragmentActivity login) throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        GuidesActivity list = AppHarness.open(new Intent(login, GuidesActivity.class));
        list.findViewById(R.id.settingTv).performClick();
        if (!AppHarness.waitFor(() -> AppHarness.shows(list.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000)) {
            throw new AssertionError("the guide panel did not open");
        }
        return (GuidePanelDialog) list.getSupportFragmentManager().findFragmentByTag(GuidePanelDialog.class.toString());
    }

    /** Scrolls the list, as a user would, until the condition holds; false when no row makes it hold. */
    static boolean reveal(RecyclerView list, BooleanSupplier condition) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            if (AppHarness.waitFor(condition, 1_000)) {
                return true;
            }
        }
        return false;
    }
}
