package app.ui.contact;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.compat.ColorUtils;
import app.contact2.ContactMenuItem;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.sticky.StickyHeader;
import app.util5.AppUtils;
import app.util5.FontLoader;

/**
 * Binds one ContactMenuItem row. Both typefaces and the cell color are resolved once per holder,
 * so setItem does no resource lookups while the list scrolls.
 */
public final class ContactRowHolder extends ItemViewHolder implements StickyHeader {
    public final TextView sectionTitleTv;
    public final TextView iconTv;
    public final TextView chevronTv;

    public final Typeface chatTypeface;

    public final Typeface defaultTypeface;

    public final int cellBackgroundColor;

    public ContactRowHolder(View itemView, ItemCallback callback) {
        super(itemView, callback);

        sectionTitleTv = itemView.findViewById(R.id.group_contact_section_title_Tv);
        iconTv = itemView.findViewById(R.id.iconITV);
        chevronTv = itemView.findViewById(R.id.chevronTV);

        Context context = itemView.getContext();

        chatTypeface = FontLoader.getAncillariesTypeface(context);

        defaultTypeface = FontLoader.getAppTypeface(context);

        cellBackgroundColor = ColorUtils.getColor(context, R.color.cell_background_color);
    }

    @Override
    public void setItem(Identifiable item) {
        ContactMenuItem row = (ContactMenuItem) item;
        this.item = row;

        String title = AppUtils.stringOrDefault(row.title, "");
        sectionTitleTv.setText(title);

        String icon = row.icon;
        iconTv.setText(icon);

        String type = row.type;
        // Chat row types, matched ignoring case, draw their icon glyph with the chat typeface.
        // Every other type, including a null type, uses the default icon font.
        iconTv.setTypeface("messenger".equalsIgnoreCase(type)
                || "zoho_chat".equalsIgnoreCase(type)
                || "zendesk_chat".equalsIgnoreCase(type)
                || "zendesk_chat_account".equalsIgnoreCase(type)
                ? chatTypeface : defaultTypeface);

        boolean isHighlighted = row.isHighlighted;
        // Both branches set a background because holders are reused. Without the else, a
        // highlighted row's drawable would stay on a later plain row.
        if (isHighlighted) {
            itemView.setBackgroundResource (R.drawable.guide_html_bkg_row_items_with_selection);
        } else {
            itemView.setBackgroundColor(cellBackgroundColor);
        }

        // GONE rather than INVISIBLE, so plain rows don't reserve space for the chevron.
        int arrowVisibility = isHighlighted ? View.VISIBLE : View.GONE;
        chevronTv.setVisibility(arrowVisibility);
    }

}
