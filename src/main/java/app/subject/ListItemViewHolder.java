/*
 * Binds one row of a navigation-style list whose layout and item class depend on an integer view
 * type. The constructors pick which child becomes titleView and give it its starting color,
 * gravity or visibility. setItem later switches on the same viewType to cast the Identifiable into
 * the inherited item field and fill titleView from that class's field. The type passed at
 * construction therefore has to match the class of every item bound later, or the cast in setItem
 * throws ClassCastException.
 */
package app.subject;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.chat7.ChatEntry;
import app.chat7.NamedUserProfile;
import app.compat.ColorUtils;
import app.copy.CopyItem;
import app.additem.ItemOption;
import app.review.option.ReviewPoiOption;
import app.filter.CategoryItem;
import flight.FlightItem;
import app.guide2.ActionClickListener;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.listing.NamedItem;
import app.recycler2.ItemViewHolder;
import app.sharing.ShareItem;
import app.trip.model2.ContactItem;
import app.util5.FontLoader;
import ui.navigation.dialog.IdentifiedItem;

public final class ListItemViewHolder extends ItemViewHolder {
    public final TextView titleView;
    public final int viewType;

    /**
     * Constructor without a click callback. Type 9 forces the header title visible, 11 reads
     * itemName, and any other type reads the header title as laid out.
     */
    public ListItemViewHolder(View itemView, int type) {
        super(itemView);
        viewType = type;

        switch (viewType) {
            case 9:
                titleView = itemView.findViewById(R.id.list_header_title);
                titleView.setVisibility(View.VISIBLE);
                break;
            case 11:
                titleView = itemView.findViewById(R.id.itemName);
                break;
            default:
                titleView = itemView.findViewById(R.id.list_header_title);
                break;
        }
    }

    /**
     * Constructor that passes the click callback to ItemViewHolder. Types with no case, including
     * 0 as used by SubjectPickerDialog, fall to default and get itemBtn1 in dark grey.
     */
    public ListItemViewHolder(int type, View itemView, ItemCallback clickListener) {
        super(itemView, clickListener);
        viewType = type;

        switch (viewType) {
            case 2:
                titleView = itemView.findViewById(R.id.trip_contact_item_title_tv);
                break;
            case 10:
                titleView = itemView.findViewById(R.id.notificationIconTV);
                break;
            case 3:
                titleView = itemView.findViewById(R.id.itemBtn1);
                titleView.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor));
                // the whole row reacts to clicks through its own handler
                itemView.setOnClickListener(new ActionClickListener(this, clickListener, 25));
                break;
            case 1:
                // Type 1 rows also have an icon text view, which gets the typeface FontLoader
                // returns.
                TextView iconTV = itemView.findViewById(R.id.iconITV);
                titleView = itemView.findViewById(R.id.itemBtn1);
                iconTV.setTypeface(FontLoader.getAppTypeface(itemView.getContext()));
                titleView.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor));
                break;
            case 6:
                // Type 6 hides the icon and centers the title in its place.
                itemView.findViewById(R.id.iconITV).setVisibility(View.GONE);
                titleView = itemView.findViewById(R.id.itemBtn1);
                titleView.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor));
                titleView.setGravity(Gravity.CENTER);
                break;
            case 7:
                titleView = itemView.findViewById(R.id.separatorLL);
                break;
            case 4:
                titleView = itemView.findViewById(R.id.itemBtn1);
                titleView.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor));
                break;
            case 12:
                titleView = itemView.findViewById(R.id.itemBtn1);
                break;
            case 8:
                titleView = itemView.findViewById(R.id.itemBtn1);
                titleView.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor));
                break;
            default:
                titleView = itemView.findViewById(R.id.itemBtn1);
                titleView.setTextColor(ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor));
                break;
        }
    }

    /**
     * Each branch stores the cast item in the inherited item field first, then fills titleView
     * from it.
     */
    @Override
    public void setItem(Identifiable item) {
        String label;

        switch (viewType) {
            case 1:
                this.item = (FlightItem) item;
                label = ((FlightItem) this.item).routeText;
                titleView.setText(label);
                break;
            case 2:
                this.item = (ContactItem) item;
                label = ((ContactItem) this.item).label;
                titleView.setText(label);
                break;
            // Types 0 and 4 both bind CategoryItem names; type 0 is the type SubjectPickerDialog
            // creates.
            case 0:
            case 4:
                this.item = (CategoryItem) item;
                label = ((CategoryItem) this.item).name;
                titleView.setText(label);
                break;
            case 3:
                this.item = (CopyItem) item;
                label = ((CopyItem) this.item).label;
                titleView.setText(label);
                break;
            case 5:
                this.item = (ChatEntry) item;
                label = ((ChatEntry) this.item).ownerId;
                titleView.setText(label);
                break;
            case 6:
                this.item = (ShareItem) item;
                label = ((ShareItem) this.item).title;
                titleView.setText(label);
                break;
            case 7:
                this.item = (ItemOption) item;
                label = ((ItemOption) this.item).title;
                titleView.setText(label);
                break;
            case 8:
                this.item = (IdentifiedItem) item;
                label = ((IdentifiedItem) this.item).title;
                titleView.setText(label);
                break;
            // Type 9 shows one of two string resources instead of item text: Tour_leaders when
            // verified, else Participants.
            case 9:
                this.item = (NamedUserProfile) item;
                titleView.setText(((NamedUserProfile) this.item).verified ? R.string.Tour_leaders : R.string.Participants);
                break;
            // Type 10 uses titleView only as a marker. INVISIBLE rather than GONE keeps its space
            // when the profile is not starred, and rank is applied as a color int only for starred
            // profiles.
            case 10:
                this.item = (NamedUserProfile) item;
                titleView.setVisibility(((NamedUserProfile) this.item).starred ? View.VISIBLE : View.INVISIBLE);
                if (((NamedUserProfile) this.item).starred)
                    titleView.setTextColor(((NamedUserProfile) this.item).rank);
                break;
            case 11:
                this.item = (NamedItem) item;
                label = ((NamedItem) this.item).name;
                titleView.setText(label);
                break;
            // Catch-all for ReviewPoiOption and any unlisted type. It is the only branch that
            // accepts a null item, which shows an empty title.
            default:
                this.item = (ReviewPoiOption) item;
                label = this.item != null ? ((ReviewPoiOption) this.item).name : "";
                titleView.setText(label);
                break;
        }
    }
}
