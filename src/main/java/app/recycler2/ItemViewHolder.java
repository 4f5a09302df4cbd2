package app.recycler2;

import app.guide2.ActionClickListener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder
{

	public Object item;

	public ItemViewHolder( View itemView , ItemCallback callback )
	{
		// The click listener is attached only when a callback is given; the view-only constructor
		// attaches none.
		super(itemView);
		if (callback!=null) {
			itemView.setOnClickListener(new ActionClickListener(this, callback, 18));
		}
	}

/**
 * Stores the content bound to this holder
 *
 * @param item {@link Identifiable} the content to bind to the view
 */
	public void setItem( Identifiable item ) {
		this.item = item;
	}

	public ItemViewHolder( View itemView ) {
		super(itemView);
	}
}
