/*
 * Row holder for the trip menu dialog. The constructor sets up colors, the icon font and the
 * language once. It also attaches a DocumentsTask to the row's waiting button, so pressing the
 * button works on whatever item setItem last stored. setItem shows the link's text for the stored
 * language and puts the link title in the icon view.
 */
package app.travel.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.list.adapter.Identifiable;
import app.compat.ColorUtils;
import app.links.DocumentLink;
import app.locale.UserPrefs;
import app.recycler2.ItemViewHolder;
import app.util5.FontLoader;

public final class MenuItemViewHolder extends ItemViewHolder {

    public final TextView iconView;
    public final TextView titleView;

    /**
     * Read once when the holder is built. A later locale change does not reach existing rows until
     * they are recreated.
     */
    public final String language;
    public final ColorStateList disabledColors;
    public final ColorStateList enabledColors;



    public MenuItemViewHolder(boolean booleanValue, View view, DialogUpdateListener dialogUpdateListener) {
        super(view);
        titleView = view.findViewById(R.id.itemBtn1);
        Context context = view.getContext();
        titleView.setTextColor(ColorUtils.getColor(context,  R.color.darkGreyColor));
        iconView = view.findViewById(R.id.iconITV);
        iconView.setTypeface(FontLoader.getAncillariesTypeface(context));
        enabledColors = ColorUtils.getColorStateList(context,  R.drawable._txt_icon_button_main_color);
        disabledColors = ColorUtils.getColorStateList(context,  R.drawable._txt_icon_dark_gray_color);
        // Icons always use the main-color state list; only the title color changes per item in
        // setItem.
        iconView.setTextColor(enabledColors);
        language = UserPrefs.getInstance(context).locale.getLanguage();

        WaitingButton waitingButton = view.findViewById(R.id.openMenuWaitingButton);
        DocumentsTask documentsTask = new DocumentsTask(this, booleanValue, context, dialogUpdateListener);
        waitingButton.setWaitingTask(documentsTask);
    }

    @Override
    public final void setItem(Identifiable identifiable) {
        DocumentLink documentLink = (DocumentLink) identifiable;
        this.item = documentLink;
        String label = documentLink.getExtra(language);
        titleView.setText(label);
        iconView.setText( documentLink.title);
        // Only the book-new-trip link gets the main-color states. All other links get the gray
        // states, which replaces the dark grey set in the constructor.
        titleView.setTextColor("wayfarer://book_new_trip".equalsIgnoreCase( documentLink.link) ? enabledColors : disabledColors);
    }
}
