/*
 * Screen that configures and starts itinerary generation, with switches for including favorites,
 * regenerating visits and using only favorites, an intensity seek bar and a category list. Each
 * switch writes its state straight into UserPrefs. The intensity is read from UserPrefs, mapped
 * onto the seek bar, and the bar gets an IntensitySeekListener built with the label, the maximum
 * and the minimum. The launch button queues a GeniusTask and keeps its Future, which onDestroy
 * cancels; the cancelled flag is raised on destroy and when the progress dialog is dismissed or
 * confirmed. The category picker's task is loaded after its adapter is attached, and again
 * whenever the only-favorites switch changes.
 */
package com.velbevik.view.itinerary.genius;

import app.guide.ListDataLoader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.recyclerview.widget.RecyclerView;

import app.locate.AddPoiDialog;

import app.subject.SubjectSelectionListener;
import app.subject.SubjectPickerDialog;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.SwitchButton;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;

import app.dialog2.IndexChangeListener;
import app.dialog2.UpgradePopupFragment;

import java.util.concurrent.Future;

import app.travel.util.TravelUtils;

import ui.CheckedChangeListener;

import app.util5.EventReporter;

import itinerary.model.PoiSourceScreen;

import app.route2.SwitchingObserver;

import app.list.adapter.ScreenPresenter;

import app.executor2.BackgroundExecutor;

import app.genius.ActivityHolder;
import app.genius.GeniusTask;
import app.genius.IntensitySeekListener;

import app.guide.activity.GuideActivityAdapter;

import app.locale.UserPrefs;

import app.guide.action.NavigationHelper;

import viewmodel.base.LiveDataViewModel;

public class ItineraryGeniusActivity extends BaseActivity implements CheckedChangeListener, View.OnClickListener, SubjectSelectionListener, IndexChangeListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to true in onDestroy and when the progress dialog is dismissed or its positive button
     * pressed; nothing here sets it back to false.
     */
    public boolean cancelled;
    public boolean flag;
    /**
     * Hides favoriteTypeLayout while true; it starts false, so onCreateValidate shows that layout.
     */
    public boolean onlyFavorite;

    public DatePickerViewModel monitor;
    public View helperView;
    /**
     * Set to null in onDestroy right after release, so it must not be used once the activity is
     * destroyed.
     */
    public ListDataLoader categoryPicker = new ListDataLoader(this, 5);
    public DateRangeState activityHelper; 
    public SwitchButton onlyFavoriteSwitch; 
    /**
     * Latest future returned by replacePrefetch; it is passed back on the next launch and
     * cancelled in onDestroy.
     */
    public Future prefetchFuture; 
    public TextView selectedAccommodationView;
    public View favoriteTypeLayout;
 public SwitchingObserver dataListener = new SwitchingObserver(this, 24);

	 @Override
    public final void onItemSelected(int index, int tripId, boolean orderChanged) {
        AddPoiDialog.showDialog(-1, index, tripId, false, R.string.Private_Place, getSupportFragmentManager());
    }
    
       @Override
    public final void backButton() {
        // Result code 0 is Activity.RESULT_CANCELED, so the caller receives a cancelled result.
        setResult(0);
        finish();
    }
    
    @Override
    public final void onIndexChanged(int index, int tripId) {
        // Only index 55200 is handled: one trip code opens the subject picker, another opens the
        // accommodation favorites browser, and any other code posts a GeniusTask built with 2 to
        // the render executor.
        if (index == 55200) {
            if (tripId == 2350005) {
                SubjectPickerDialog.showForSubject(900000, getSupportFragmentManager());
            } else if (tripId == 2350006) {
                TravelUtils.openFavoriteBrowser(PoiSourceScreen.ACCOMMODATION_GENIUS, false, this);
            } else {
                BackgroundExecutor.runOnRender(new GeniusTask(this, 2));
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // A null button is ignored rather than dereferenced.
        if (compoundButton == null) {
            return;
        }
        int id = compoundButton.getId();
        if (id == R.id.favoriteSB) {
            // Stored as 1 or 0; onCreateValidate reads these keys with 1 as the default, so both
            // switches start checked when no value is stored.
            UserPrefs.getInstance(getApplicationContext()).putInt(checked ? 1 : 0, "U_DO_INCLUDE_FAVORITES");
        } else if (id == R.id.overwriteVisitSB) {
            UserPrefs.getInstance(getApplicationContext()).putInt(checked ? 1 : 0, "U_DO_REGENERATE");
        } else if (id == R.id.onlyUsedFavorite) {
            // Checking only-favorites hides the favorite type options (8 is View.GONE, 0 is
            // View.VISIBLE). The choice is saved and the category task is reloaded so that the
            // list reflects the new onlyFavorite.
            favoriteTypeLayout.setVisibility(checked ? 8 : 0);
            UserPrefs.getInstance(getApplicationContext()).putBoolean("KY_IS_ONLY_FAV", checked);
            onlyFavorite = checked;
            BaseTask loader = (BaseTask) categoryPicker.task;
            if (loader != null) {
                loader.load();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the launch button is handled; any other view routed here is ignored.
        if (view.getId() != R.id.launchBtn) {
            return;
        }
        if (UpgradePopupFragment.showIfPreview(this)) {
            return;
        }
        EventReporter.logUserAction(getApplicationContext(), "Genius start");
        // replacePrefetch receives the new task together with the previous future, and the one it
        // returns is stored for the next launch and for onDestroy.
        prefetchFuture = BackgroundExecutor.replacePrefetch(new GeniusTask(this, 0), prefetchFuture);
    }

    @Override
    public final void onCreateValidate(Bundle savedState) {
        super.onCreateValidate(savedState);
        setContentView(R.layout.itinerary_genius_activity);
        EventReporter.logActivityView(getApplicationContext(), "Genius");
        View favoriteLayout = findViewById(R.id.favoriteTypeLL);
        favoriteTypeLayout = favoriteLayout;
        findViewById(R.id.launchBtn).setOnClickListener(this);
        TextView accommodationTextView = findViewById(R.id.selectedAccommodationTV);
        selectedAccommodationView = accommodationTextView;
        findViewById(R.id.selectedAccommodationBtn).setVisibility(8);
        int visibility = onlyFavorite ? 8 : 0;
        favoriteTypeLayout.setVisibility(visibility);
        SwitchButton favoriteSwitch = findViewById(R.id.favoriteSB);
        int favoriteValue = UserPrefs.getInstance(getApplicationContext()).getInt(1, "U_DO_INCLUDE_FAVORITES");
        favoriteSwitch.setChecked(favoriteValue == 1);
        favoriteSwitch.setOnCheckedChangeListener(this);
        SwitchButton overwriteSwitch = findViewById(R.id.overwriteVisitSB);
        int regenerateValue = UserPrefs.getInstance(getApplicationContext()).getInt(1, "U_DO_REGENERATE");
        overwriteSwitch.setChecked(regenerateValue == 1);
        overwriteSwitch.setOnCheckedChangeListener(this);
        SwitchButton onlyFavoriteSwitch = findViewById(R.id.onlyUsedFavorite);
        this.onlyFavoriteSwitch = onlyFavoriteSwitch;
        onlyFavoriteSwitch.setOnCheckedChangeListener(this);
        View helperLayout = findViewById(R.id.helperOnlyUseFav);
        this.helperView = helperLayout;
        TextView textView = findViewById(R.id.visitIntensityValueTV);
        // Fallback minimum used when the string resource does not parse as a number.
        double minIntensity = 0.85d;
        try {
            minIntensity = Double.parseDouble(getString(R.string.mtrip_min_do_intensity));
        } catch (Exception e) {
            // usage of default value
        }
        float savedIntensity = UserPrefs.getInstance(getApplicationContext()).getFloat("U_DO_INTENSITY", 1f);
        // With the default saved intensity 1 and minimum 0.85, the progress is (int)(120 × 0.15) =
        // 18. A saved value below the minimum gives a negative progress, which SeekBar clamps to
        // its lower bound.
        SeekBar seekBar = findViewById(R.id.visitIntensitySB);
        // 120 progress steps per unit of intensity above the minimum
        seekBar.setProgress((int) (120d * (savedIntensity - minIntensity)));
        int maxProgress = seekBar.getMax();
        // The label uses the progress read back after setProgress, so any clamping is already
        // applied.
        setIntensityLabel(textView, seekBar.getProgress(), maxProgress);
        seekBar.setOnSeekBarChangeListener(new IntensitySeekListener(this, textView, maxProgress, minIntensity));
        // A GeniusTask built with 1 is posted to the IO executor during setup.
        BackgroundExecutor.runOnIo(new GeniusTask(this, 1));
        monitor = DatePickerViewModel.getViewModel(dataListener, this);
        // The adapter must be attached before the refresh below, which runs the picker's task.
        this.categoryPicker.attach(new GuideActivityAdapter(new ActivityHolder(this), 10), (RecyclerView) findViewById(R.id.categoriesPrefLV), this);
        BaseTask refreshTask = (BaseTask) this.categoryPicker.task;
        if (refreshTask != null) {
            refreshTask.load();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        cancelled = true;
        // The pending launch is cancelled before the references are dropped; cancelFuture receives
        // null when the button was never pressed.
        BackgroundExecutor.cancelFuture(prefetchFuture);
        prefetchFuture = null;
        favoriteTypeLayout = null;
        selectedAccommodationView = null;
        onlyFavoriteSwitch = null;
        helperView = null;
        ScreenPresenter pickerReference = this.categoryPicker;
        // Releasing only a non-null picker and then clearing the field means the release happens
        // at most once.
        if (pickerReference != null) {
            pickerReference.release();
            this.categoryPicker = null;
        }
        LiveDataViewModel.observeLive(monitor, dataListener);
        monitor = null;
        dataListener = null;
        activityHelper = null;
    }

    @Override
    public final void onDialogDismiss(int id) {
        super.onDialogDismiss(id);
        // Dismissing the dialog identified by this string resource raises cancelled;
        // onPositiveBtnClick does the same for that dialog's positive button.
        if (id == R.string.Please_wait_while_the__mTrip_Genius__calculates_your_trip_itinerary) {
            cancelled = true;
        }
    }

    @Override
    public final void onPositiveBtnClick(int index, String message, Object input) {
        super.onPositiveBtnClick(index, message, input);
        if (index == R.string.Please_wait_while_the__mTrip_Genius__calculates_your_trip_itinerary) {
            cancelled = true;
        }
    }

    public static void setIntensityLabel(TextView tv, int progress, int max) {
      // The range is cut into thirds by integer division. With max 120, chunk is 40, so progress
      // 0–40 is low, 41–80 is middle and 81–120 is high. When max is below 3, chunk is 0 and only
      // progress 0 counts as low.
      int chunk = max / 3;
      if (progress <= chunk) {
            tv.setText(R.string.low);
      } else if (progress >= chunk && progress <= (2*chunk)) {
            tv.setText(R.string.middle);
      } else {
            tv.setText(R.string.high);
      }
    }

    public static void launchGenius(Activity parentActivity) {
        // Nothing is started when the parent activity is reported unavailable.
        if (TravelUtils.isActivityUnavailable(parentActivity)) {
            return;
        }
        NavigationHelper.startActivityOfClass(parentActivity, ItineraryGeniusActivity.class, true);
    }
}
