/*
 * Binds a SelectableRow into a check-in style row. It sets the label and subtitle, then colours
 * both text views from the row's selected and expanded flags.
 */
package app.mapsubject;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.guide.list.CheckInHolder;

import list.model.SelectableRow;

public final class SubjectViewHolder extends CheckInHolder {
    public SubjectViewHolder(View itemView, ItemCallback callback) {
        super(itemView, callback);
    }

    @Override
    public final void setItem(Identifiable item) {
        bindCheckIn((SelectableRow) item);
    }

    @Override
    public final void bindCheckIn(SelectableRow subjectItem) {
        super.bindCheckIn(subjectItem);

        iconView.setText(subjectItem.label);
        actionView.setText(subjectItem.subtitle);
        // This colour is overwritten in both branches below.
        iconView.setTextColor(subjectItem.position);

        // Selected and expanded rows show the icon in the row's position colour and the subtitle
        // in dark grey. Selected but collapsed rows, and unselected rows, use light grey for both.
        int color = subjectItem.selected ? subjectItem.position : lightGreyColor;
        int backColor = lightGreyColor;
        if (subjectItem.selected) {
            iconView.setBackgroundColor(Color.TRANSPARENT);
            int fontColor = subjectItem.expanded ? color : lightGreyColor;
            iconView.setTextColor(fontColor);

            fontColor = subjectItem.expanded ? darkGreyColor : lightGreyColor;
            actionView.setTextColor(fontColor);
        } else {
            iconView.setBackgroundColor(Color.TRANSPARENT);
            iconView.setTextColor(backColor);
            actionView.setTextColor(backColor);
        }
    }
}
