/*
 * Abstract RecyclerView view holder that only passes its item view to the base class.
 */
package app.guide.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseGuideHolder extends RecyclerView.ViewHolder {

	public BaseGuideHolder(View itemView) {
		super(itemView);
	}
}
