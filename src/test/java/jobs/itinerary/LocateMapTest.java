package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.map.locate.LocateMapActivity;
import com.zentatec.ngx.SKCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import app.database.TravelDatabase;
import app.locate.AddPoiDialog;
import app.map2.SkMapLocateFragment;
import app.subject.SubjectPickerDialog;
import app.subject2.FilteredSubjectDialog;
import itinerary.model.LocationRequestOrigin;
import jobs.AppHarness;
import jobs.browse.Browse;
import places.search.PlaceSearchDialog;
import util.AppUtils;

/** Moving a place on the map: Save hands back the point the user moved the map to. */
@RunWith(RobolectricTestRunner.class)
public class LocateMapTest {

    @Test
    public void savesThePickedLocation() throws Exception {
        FragmentActivity start = Guide.signedInWithParis();

        Intent pick = new Intent(start, LocateMapActivity.class).putExtras(AppUtils.createMapArgs(48.8606, 2.3376, 16, LocationRequestOrigin.MODIFY_A_PLACE));
        LocateMapActivity map = AppHarness.open(pick);

        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, SkMapLocateFragment.class) != null
                && Guide.mapView(map, SkMapLocateFragment.class).getMapCenter().latitude != 0, 20_000));
        assertTrue(AppHarness.waitFor(() -> map.findViewById(R.id.waitingCenterLocationPB).getVisibility() != View.VISIBLE, 10_000));
        // the user drags the map until the place sits under the centre mark
        Guide.mapView(map, SkMapLocateFragment.class).moveToLocation(new SKCoordinate(48.8612, 2.3390), 17);
        map.findViewById(R.id.routeBtn).performClick();
        AppHarness.waitFor(map::isFinishing, 5_000);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(map).getResultCode());
        Bundle location = Shadows.shadowOf(map).getResultIntent().getBundleExtra("LOCATION_BUNDLE_KEY");
        assertEquals(48.8612, location.getDouble("center_latitude_key"), 1e-6);
        assertEquals(2.3390, location.getDouble("center_longitude_key"), 1e-6);
    }

    /** The add-place form's name field (the guide home's "Add a place") opens the place search, under the field's label. */
    @Test
    public void theNameFieldOpensThePlaceSearch() throws Exception {
        AddPoiDialog form = placeForm();
        AppHarness.online();
        form.nameField.textField.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(form.getParentFragmentManager(), PlaceSearchDialog.class) != null, 10_000));
        EditTextFrameLayout search = AppHarness.dialog(form.getParentFragmentManager(), PlaceSearchDialog.class).getView().findViewById(R.id.editTextFL);
        assertEquals(form.getString(R.string.place_name), search.textInputLayout.getHint().toString());
    }

    /** The form's picture button opens the picture picker; the picked picture shows in the form. */
    @Test
    public void addAPictureShowsThePickedPicture() throws Exception {
        AddPoiDialog form = placeForm();
        form.addPictureButton.performClick();
        Intent pick = Shadows.shadowOf(form.requireActivity()).getNextStartedActivityForResult().intent;
        Uri picture = AppHarness.albumPicture(form.requireContext(), "square.jpg");
        Shadows.shadowOf(form.requireActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(AppHarness.waitFor(() -> form.pictureView.getDrawable() instanceof BitmapDrawable, AppHarness.LOAD_MS));
        assertEquals(picture, form.imageUri);
    }

    /** The guide home's "Add a place", then the subject Museums and its category: the new place's form. */
    private static AddPoiDialog placeForm() throws Exception {
        FragmentActivity start = Guide.signedInWithParis();
        TravelDatabase db = TravelDatabase.getInstance(start);
        AppHarness.city(db, 31, "paris", 0);
        Browse.subject(db, 12, "Museums", "poi");
        Browse.poi(start, "{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.8606,\"longitude\":2.3376}");
        AppHarness.linkRow(db, 70, "Add a place", "mtrip://specific/add_place");
        GuideActivity.launchIfNotRunning(start);
        GuideActivity guide = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(guide, "Add a place"), AppHarness.LOAD_MS));
        AppHarness.tap(guide.getWindow().getDecorView(), "Add a place");
        for (Class<? extends DialogFragment> list : List.of(FilteredSubjectDialog.class, SubjectPickerDialog.class)) {
            assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), list, "Museums"), AppHarness.LOAD_MS));
            AppHarness.tap(AppHarness.dialog(guide.getSupportFragmentManager(), list).getDialog().getWindow().getDecorView(), "Museums");
        }
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(guide.getSupportFragmentManager(), AddPoiDialog.class) != null, AppHarness.LOAD_MS));
        return AppHarness.dialog(guide.getSupportFragmentManager(), AddPoiDialog.class);
    }
}
