/*
 * Row holder with two modes fixed by the constructor used: mode 0 binds a SelectableRow, and mode
 * 1 binds a Currency2 entry. setItem switches on the mode to cast the item, set the label and
 * check the toggle. The toggle is shown only for a selected row; otherwise it is INVISIBLE, so the
 * row keeps its space.
 */
package app.itinerary.visit;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.compat.ColorUtils;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.poi2.Currency2;
import app.util5.AppUtils;
import dravolia.SelectionCallback;
import list.model.SelectableRow;

public final class VisitItemHolder extends ItemViewHolder {
	public final int viewType;
	public final TextView nameText;
	public final ToggleButton checkBox;

	/**
	 * Mode 0 takes its toggle from the visit check id.
	 */
	public VisitItemHolder(View itemView, SelectionCallback callback) {
		super(itemView, callback);
		viewType = 0;
		nameText = itemView.findViewById(R.id.itemBtn1);
		checkBox = itemView.findViewById(R.id.checkVisitIV);
	}

	/**
	 * Mode 1 draws the name in dark grey and takes its toggle from the item toggle id.
	 */
	public VisitItemHolder(View itemView, ItemCallback callback) {
		super(itemView, callback);
		viewType = 1;
		nameText = itemView.findViewById(R.id.itemBtn1);
		nameText.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor));
		checkBox = itemView.findViewById(R.id.checkItemToggle);
	}

	@Override
	public final void setItem(Identifiable item) {
		boolean isSelected;
		String newName;
		// Mode 0 expects a SelectableRow and any other mode a Currency2, so an item of the other
		// type throws ClassCastException.
		switch (viewType) {
			case 0: {
				SelectableRow poiItem = (SelectableRow) item;
				this.item = poiItem;
				newName = poiItem.subtitle;
				
				nameText.setText(newName);
				// For mode 0, expanded alone sets the text's enabled state, the check and the
				// toggle's visibility.
				nameText.setEnabled(poiItem.expanded);
				isSelected = poiItem.expanded;
				checkBox.setChecked(isSelected);
				checkBox.setVisibility(poiItem.expanded ? View.VISIBLE : View.INVISIBLE);
				break;
			}
			default: {
				Currency2 currency2 = (Currency2) item;
				this.item = currency2;
				String longName = currency2.longName;
				String currencyName = currency2.name;
				// The symbol part is empty when the symbol is blank. Otherwise it is built from "
				// (", the symbol and ")", then joined after the long name, " - " and the short
				// name.
				String currencyPart = AppUtils.isBlank(currency2.symbol) ? "" : android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(" ("), currency2.symbol, ")");
				newName = StringHelper.concatFour(longName, " - ", currencyName, currencyPart);
				
				nameText.setText(newName);
				// For mode 1, selected alone sets the check and the toggle's visibility, and the
				// text's enabled state is left unchanged.
				isSelected = currency2.selected;
				checkBox.setChecked(isSelected);
				checkBox.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
				break;
			}
		}
	}
}
