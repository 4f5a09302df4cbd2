package jobs.tripitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velbevik.view.travel.destination.TripEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import app.additem.AddItemDialog;
import app.additem.ItemOption;
import jobs.AppHarness;
import ui.FabMenu;

/** The trip home's add button, on a trip whose menu lets travellers add items, opens the menu of item kinds. */
@RunWith(RobolectricTestRunner.class)
public class AddItemTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        AppHarness.fresh();
        AppHarness.server();
    }

    @Test
    public void theAddButtonOpensTheItemKinds() throws Exception {
        AddItemDialog menu = Items.addMenu(Items.openTrip(7, 502, true));
        assertTrue(AppHarness.waitFor(() -> menu.adapter.getItemCount() > 0, 10_000));
        List<Object> keys = ((List<?>) menu.adapter.asyncDiffer.getCurrentList()).stream()
                .map(option -> (Object) ((ItemOption) option).key).collect(Collectors.toList());
        assertEquals(List.of("header_manual_adding", "accommodation", "Plane", "Car", "Train"), keys);
    }

    /** A trip whose menu has no add link offers no add button. */
    @Test
    public void noAddButtonWithoutTheTripsAddLink() throws Exception {
        TripEntryActivity entry = Items.openTrip(8, 503, false);
        FabMenu fab = (FabMenu) entry.presenter.fabMenu.menu;

        assertTrue(AppHarness.waitFor(() -> fab.mainLayout.getVisibility() == android.view.View.GONE, 10_000));
        assertEquals(0, fab.subItems.size());
    }
}
