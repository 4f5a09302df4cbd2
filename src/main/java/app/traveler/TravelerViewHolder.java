/*
 * Holds the views for the traveler list's two row layouts and fills them from a TravelerItem. The
 * one-argument constructor serves the add-row layout (viewType 0) with a single title view. The
 * listener constructor serves traveler rows (viewType 1) with three text views and a click
 * listener. Both throw a NullPointerException naming the missing view ID when a required child is
 * absent. bind casts the stored binding according to viewType.
 */
package app.traveler;

import android.view.View;
import android.widget.LinearLayout;

import app.bridge.PoiActionListener;
import app.listener.ActionClickListener;
import app.list.adapter.Identifiable;
import app.messages2.ViewUtils;
import app.style.LayoutStyleHolder;
import app.text.TextFormatUtils;
import app.util5.AppUtils;
import app.viewholder.ItemSelectListener;
import app.viewholder.ItemViewHolder;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.TextViewStyleBase;

public final class TravelerViewHolder extends ItemViewHolder
{
    public final int viewType;
    public final Object binding;

    public TravelerViewHolder(final View view)
    {
        super(view);
        viewType = 0;
        // The layout must contain travelerTitleTV; if it is absent, the constructor throws here
        // with the resource name rather than failing later in bind.
        final TextViewStyleBase style = (TextViewStyleBase)ViewUtils.findChildViewById(view, R.id.travelerTitleTV);
        if(style == null)
            throw new NullPointerException((new StringBuilder()).append("Missing required view with ID: ").append(view.getResources().getResourceName(R.id.travelerTitleTV)).toString());
        // The cast requires the row's root view to be a LinearLayout; any other view type throws
        // ClassCastException.
        final LinearLayout root = (LinearLayout)view;
        binding = new LayoutStyleHolder(style);
    }

    public TravelerViewHolder(final View view, final ItemSelectListener listener)
    {
        super(view);
        viewType = 1;
        final TextViewStyleBase style = (TextViewStyleBase)ViewUtils.findChildViewById(view, R.id.seeDetailTravellerTV);
        if(style == null)
            throw new NullPointerException((new StringBuilder()).append("Missing required view with ID: ").append(view.getResources().getResourceName(R.id.seeDetailTravellerTV)).toString());
        final TextViewStyleBase style1 = (TextViewStyleBase)ViewUtils.findChildViewById(view, R.id.travelerNameValueTV);
        if(style1 == null)
            throw new NullPointerException((new StringBuilder()).append("Missing required view with ID: ").append(view.getResources().getResourceName(R.id.travelerNameValueTV)).toString());
        final TextViewStyleBase style2 = (TextViewStyleBase)ViewUtils.findChildViewById(view, R.id.userInfoTV);
        if(style2 == null)
            throw new NullPointerException((new StringBuilder()).append("Missing required view with ID: ").append(view.getResources().getResourceName(R.id.userInfoTV)).toString());
        final LinearLayout root = (LinearLayout)view;
        binding = new PoiActionListener(style, style1, style2, 8);
        // Taps on the see-detail view reach the supplied listener through an ActionClickListener
        // bound to this holder.
        style.setOnClickListener(new ActionClickListener(this, listener, 7));
    }

    @Override
    public final void bind(final Identifiable type)
    {
        // The branch follows the constructor that was used, not the item. A traveler item bound to
        // a viewType 0 holder only gets the title text.
        switch(viewType)
        {
        case 0:
            {
                // Add rows choose between the two button-text resources using isAddRow.
                final TravelerItem travelerItem = (TravelerItem)type;
                if(travelerItem != null)
                    item = travelerItem;
                ((LayoutStyleHolder)binding).layoutStyle.setText(travelerItem.isAddRow ? R.string.button_text_travelers : R.string.button_text_traveler);
                return;
            }
        default:
            {
                final TravelerItem travelerItem = (TravelerItem)type;
                if(travelerItem != null)
                    item = travelerItem;
                final PoiActionListener holder = (PoiActionListener)binding;
                ((TextViewStyleBase)holder.style).setText(travelerItem.fullName);
                final String s = travelerItem.subtitle;
                final TextViewStyleBase style_2 = (TextViewStyleBase)holder.travelerTypeTV;
                // The values 8 and 0 are View.GONE and View.VISIBLE. A blank subtitle hides its
                // view so no empty line takes space; otherwise the markup from TravelerItem is
                // rendered as spans.
                if(AppUtils.isBlank(s))
                {
                    style_2.setVisibility(8);
                } else
                {
                    style_2.setVisibility(0);
                    style_2.setText(AppUtils.htmlToSpanned(s, false, null, null));
                }
                final TextViewStyleBase style_3 = (TextViewStyleBase)holder.nameView;
                if(travelerItem.hasExtraInfo)
                {
                    style_3.setVisibility(0);
                    // The more-info text is lowercased and underlined before rendering, and shown
                    // only when hasExtraInfo is true.
                    style_3.setText(AppUtils.htmlToSpanned(TextFormatUtils.wrapUnderline(style_3.getContext().getString(R.string.More_info).toLowerCase()), false, null, null));
                } else
                {
                    style_3.setVisibility(8);
                }
                return;
            }
        }
    }
}
