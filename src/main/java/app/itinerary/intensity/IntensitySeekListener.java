package app.itinerary.intensity;

import app.locale.UserPrefs;

import android.content.Context;
import android.widget.SeekBar;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

import app.genius.ActivityHolder;
import app.listing.IdentifiedItem;

public final class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    /** View holder whose item this listener updates. */
    public final IntensityViewHolder holder;

    /** Gives access to the host activity. */
    public final ActivityHolder host;


    public IntensitySeekListener(final IntensityViewHolder viewHolder,
                                 final ActivityHolder activityHolder) {
        holder = viewHolder;
        host = activityHolder;
    }


    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {}


    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {}


    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Runs only when the drag ends, so the preference is written once per gesture and not on
        // every progress step.
        final IdentifiedItem item = (IntensityItem) holder.item;
        final int progress = seekBar.getProgress();
        final ItineraryGeniusActivity activity = host.activity;
        // The item ID becomes the preference key suffix; for example, ID 3 with progress 12 stores
        // 0.5 under U_INTENSITY_3.
        final int position = item.getId();
        final Context applicationContext = activity.getApplicationContext();
        // The seek bar runs from 0 to 24; the stored intensity is that fraction.
        UserPrefs.getInstance(applicationContext).putFloat("U_INTENSITY_" + position, (float) (progress / 24.0));
        // load is called only when a page is held; with no page, only the preference is written.
        final BaseTask page = (BaseTask) activity.categoryPicker.task;
        if (page != null) {
            page.load();
        }
    }
}
