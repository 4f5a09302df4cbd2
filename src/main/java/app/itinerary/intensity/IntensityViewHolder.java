/*
 * Shows an IntensityItem's label with its intensity on a seek bar, and attaches a listener that
 * writes the user's new setting back when a drag ends.
 */
package app.itinerary.intensity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.genius.ActivityHolder;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;

public final class IntensityViewHolder extends ItemViewHolder {
    public final TextView nameView;
    public final SeekBar intensitySeekBar;


    public IntensityViewHolder(final View rootView, final ActivityHolder host) {
        super(rootView);
        nameView = rootView.findViewById(R.id.itemName);
        intensitySeekBar = rootView.findViewById(R.id.itemSB);
        intensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(this, host));
    }


    @Override
    public void setItem(final Identifiable identifiable) {
        IntensityItem castedItem = (IntensityItem) identifiable;
        // The seek listener reads this field when a drag ends.
        this.item = castedItem;

        String name = castedItem.label;
        nameView.setText(name);

        Float intensity = castedItem.intensity;
        // Maps the stored fraction onto the bar's 0 to 24 scale and truncates it: 0.5 gives 12,
        // and 0.3 gives 7 (from 7.2).
        int progress = (int) (intensity * 24d);
        intensitySeekBar.setProgress(progress);
    }
}
