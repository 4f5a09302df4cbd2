package adapters;

import androidx.recyclerview.widget.RecyclerView;

/** A list adapter whose item count tells how many of the loaded items are shown. */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
