/*
 * Shows a label in upper case. The view passed in must itself be a TextView, since it is cast
 * directly, and "" is the default given to stringOrDefault.
 */
package app.listitem;

import android.view.View;
import android.widget.TextView;

import app.recycler2.ItemViewHolder;
import app.util5.AppUtils;

public final class LabelViewHolder extends ItemViewHolder {
    public final TextView labelView;

    public LabelViewHolder(View view) {
        super(view);
        this.labelView = (TextView) view;
    }

    public final void setLabel(String label) {
        // toUpperCase() with no argument follows the device's default locale.
        String text = AppUtils.stringOrDefault(label, "").toUpperCase();
        this.labelView.setText(text);
    }
}
