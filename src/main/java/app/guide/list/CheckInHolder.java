/*
 * Binds a SelectableRow into a check-in row made of an icon text and an action text, colouring
 * both from the row's flags. The three colours are resolved once in the constructor. setItem casts
 * any item to SelectableRow and delegates to bindCheckIn.
 */
package app.guide.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;

import app.compat.ColorUtils;

import list.model.SelectableRow;

public class CheckInHolder extends ItemViewHolder {

	public final TextView iconView;
	public final TextView actionView;
	public final int accentColor;
	public final int darkGreyColor;
	public final int lightGreyColor;

	public CheckInHolder(View itemView, ItemCallback callback) {
		super(itemView, callback);
		iconView = itemView.findViewById(R.id.iconITV);
		actionView = itemView.findViewById(R.id.itemBtn1);
		Context context = itemView.getContext();
		accentColor = ColorUtils.getColor(context, R.color.buttonMainColor);
		darkGreyColor = ColorUtils.getColor(context, R.color.darkGreyColor);
		lightGreyColor = ColorUtils.getColor(context, R.color.ultraUltraLightGreyColor_pressed);
	}

	@Override
	public void setItem(Identifiable item) {
		SelectableRow tripInfo = (SelectableRow) item;
		bindCheckIn(tripInfo);
	}

	public void bindCheckIn(SelectableRow tripInfo) {
		item = tripInfo;
		boolean checkedIn = tripInfo.isLoaded;
		// The row's count is used as the icon background colour only when isLoaded is set;
		// otherwise it is 0, which as an ARGB int is fully transparent.
		int bg = checkedIn ? tripInfo.count : 0;
		TextView icon = iconView;
		icon.setBackgroundColor(bg);
		icon.setText(tripInfo.label);
		boolean canDelete = tripInfo.isLoaded;
		boolean showDelete = tripInfo.expanded;
		// When isLoaded is set, position is used as the colour; otherwise expanded chooses between
		// the accent colour and light grey. For example, isLoaded false with expanded true gives
		// accentColor.
		int textColor = canDelete ? tripInfo.position : (showDelete ? accentColor : lightGreyColor);
		icon.setTextColor(textColor);
		// The action text follows expanded alone: dark grey when set, light grey when not.
		int deleteColor = showDelete ? darkGreyColor : lightGreyColor;
		TextView action = actionView;
		action.setTextColor(deleteColor);
		action.setText(tripInfo.subtitle);
	}
}
