package jobs.guidecontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.more.MorePanelListActivity;
import com.velbevik.view.more.list.MorePanelFragment;

import java.text.DecimalFormatSymbols;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.currency.CurrencyConverterFragment;
import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import jobs.AppHarness;

/** The "More" panel offers the converter between the guide's currency and the user's, which converts the keyed amount. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterTest {
    private CurrencyConverterFragment converter;

    @Before
    public void openConverter() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        Content.currency(db, 1, "USD", "$", 1.0);
        Content.currency(db, 2, "EUR", "€", 1.25);
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 2);

        NavigationHelper.startActivityOfClass(login, MorePanelListActivity.class, true);
        FragmentActivity more = AppHarness.next(login);
        String label = more.getString(R.string.Currency_Converter);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(more.getSupportFragmentManager(), MorePanelFragment.class.getName()), AppHarness.LOAD_MS));
        MorePanelFragment panel = (MorePanelFragment) more.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MorePanelFragment).findFirst().get();
        RecyclerView menu = (RecyclerView) panel.listAdapterHolder.recyclerView;
        assertTrue(AppHarness.waitFor(() -> menu.getAdapter().getItemCount() > 0, AppHarness.LOAD_MS));
        assertTrue(Content.reveal(menu, () -> AppHarness.find(more.getWindow().getDecorView(), label) != null));
        AppHarness.tap(more.getWindow().getDecorView(), label);
        assertTrue(AppHarness.waitFor(() -> more.getSupportFragmentManager()
                .findFragmentByTag(CurrencyConverterFragment.class.toString()) != null, 5_000));
        converter = (CurrencyConverterFragment) more.getSupportFragmentManager().findFragmentByTag(CurrencyConverterFragment.class.toString());
        assertTrue(AppHarness.waitFor(() -> converter.amountField != null, 5_000));
    }

    private void key(int id) {
        converter.getView().findViewById(id).performClick();
    }

    private String result() {
        return ((TextView) converter.getView().findViewById(R.id.convertorResultTV)).getText().toString();
    }

    @Test
    public void theKeyedAmountIsConvertedToTheUsersCurrency() {
        // the keys are shown at a size a finger can tap (they were 0 px)
        android.view.View one = converter.getView().findViewById(R.id.number1IV);
        assertTrue(one.getWidth() >= 48 && one.getHeight() >= 48);
        assertEquals("€", ((TextView) converter.getView().findViewById(R.id.symbolResultConvTV)).getText().toString());
        assertEquals("$", ((TextView) converter.getView().findViewById(R.id.symbolFieldTV)).getText().toString());
        key(R.id.number1IV);
        key(R.id.number2IV);
        assertEquals("12", converter.amountField.getText().toString());
        assertEquals("15", result());
    }

    /** The switch turns the conversion round and swaps the symbols; a third decimal is not taken. */
    @Test
    public void theSwitchConvertsTheOtherWayWithTwoDecimalsAtMost() {
        key(R.id.number1IV);
        key(R.id.number0IV);
        key(R.id.switchConverterIV);
        assertEquals("8", result());
        assertEquals("€", ((TextView) converter.getView().findViewById(R.id.symbolFieldTV)).getText().toString());
        key(R.id.virguleIV);
        key(R.id.number5IV);
        key(R.id.number5IV);
        key(R.id.number5IV);
        assertEquals("10.55", converter.amountField.getText().toString());
        // the result is written in the app's language (Portuguese until one is chosen)
        char comma = DecimalFormatSymbols.getInstance(UserPrefs.getInstance(converter.getContext()).locale).getDecimalSeparator();
        assertEquals("8" + comma + "44", result());
    }

    @Test
    public void theCancelKeyClearsTheAmountAndTheResult() {
        key(R.id.number7IV);
        key(R.id.cancel1IV);
        assertTrue(AppHarness.waitFor(() -> converter.amountField.getText().length() == 0 && result().isEmpty(), 10_000));
    }
}
