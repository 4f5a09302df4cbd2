/*
 * Binds a list of IdentifiedItem rows, each showing a title and subtitle, into a RecyclerView and
 * highlights one selected row. The AsyncListDiffer holds the current list, which drives both the
 * item count and binding. getItemViewType and onCreateViewHolder pick one layout for every row
 * from useTemplateLayout. All view holders share the one click listener built in the constructor.
 * setSelectedPosition moves the highlight by asking for rebinds of the old and new rows.
 */
package app.calendar.dates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.alivetravel.app.R;

import app.adapters.ItemDiffCallback;
import app.itinerary.callbacks.ItineraryListener;
import app.picture.item.IdentifiedItem;
import app.travel.util.TravelUtils;
import app.traveller.TravellerListenerFactory;
import app.util5.AppUtils;

public final class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Currently selected position. */
    public int selectedPosition = 0;

    /** Whether items use the template layout. */
    public boolean useTemplateLayout;

    /** Asynchronously updates the list. */
    public final AsyncListDiffer differ = new AsyncListDiffer(this,
            new ItemDiffCallback(7));

    /** Listener to handle user clicks. */
    public TravellerListenerFactory clickListener;


    public DateAdapter(final ItineraryListener activity) {
        super();
        clickListener = new TravellerListenerFactory(this, activity, 9);
    }


    @Override
    public int getItemCount() { return AppUtils.safeSize(differ.getCurrentList()); }


    @Override
    public int getItemViewType(final int position) {
        if (useTemplateLayout) {return 1;}
        return 0;
    }


    public void setSelectedPosition(final int newStart) {
        int oldStart = selectedPosition;

        // Notifying both rows makes each one rebind against the new selectedPosition; for example,
        // moving from 2 to 5 clears the highlight on row 2 and sets it on row 5. With no prior
        // selection, only the new row is rebound.
        if (oldStart != -1) {
            selectedPosition = -1;
            notifyItemChanged(oldStart);
        }

        selectedPosition = newStart;
        notifyItemChanged(newStart);
    }


    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        DateViewHolder holder = (DateViewHolder) viewHolder;
        IdentifiedItem item = (IdentifiedItem) AppUtils.getItemOrNull(position, differ.getCurrentList());
        boolean selected = position == selectedPosition;
        holder.dateView.setText(item.title);
        TextView dayView = holder.dayView;
        dayView.setText(item.subtitle);
        View selectorView = holder.selectorView;
        // Only the day text and the selector bar change with selection; colour 0 is fully
        // transparent, so the bar is hidden on unselected rows.
        if (selected) {
            int selectedColor = holder.selectedTextColor;
            dayView.setTextColor(selectedColor);
            selectorView.setBackgroundColor(selectedColor);
        } else {
            dayView.setTextColor(holder.normalTextColor);
            selectorView.setBackgroundColor(0);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(final @NonNull ViewGroup viewGroup, final int viewType) {
        int layout = 0;

        switch (viewType) {
            case 0: { layout = R.layout.date_item_layout; break; }
            case 1: { layout = R.layout.date_template_item_layout; break; }
            default: { layout = R.layout.date_item_layout; break; }
        }

        View rootView = TravelUtils.inflateView(viewGroup, layout);
        return new DateViewHolder(clickListener, rootView);
    }
}
