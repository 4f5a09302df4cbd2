package androidx.media3.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapters.ItemDiffCallback;
import app.util5.AppUtils;

/**
 * Adapter of text rows held by an AsyncListDiffer (c); the value given at construction (b) is passed
 * to every createRowHolder call that builds a row holder.
 */
public abstract class StringListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Object b;
    public final AsyncListDiffer c;

    public StringListAdapter(Object arg) {
        this.b = arg;
        this.c = new AsyncListDiffer(this, new ItemDiffCallback(3));
    }

    public abstract RecyclerView.ViewHolder createRowHolder(ViewGroup parent, int viewType, Object arg);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType, b);
    }

    @Override
    public final int getItemCount() {
        return AppUtils.safeSize(c.getCurrentList());
    }

    public final void submitList(List list) {
        c.submitList(list);
    }
}
