/*
 * Binds one of four row kinds in a trip list, chosen by the type fixed at construction. The
 * constructor points the three shared TextView fields at different layout ids for each type.
 * setItem then casts the item to the class that belongs to that same type and fills those fields.
 * The type must match both the inflated layout and the item class, or the cast in setItem fails.
 */
package app.travel.holder;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.additem.ItemOption;
import app.chat7.NamedUserProfile;
import datetime.DateTimeUtils;
import app.listener.ActionClickListener;
import app.randompicture.PictureItem;
import app.poi2.MenuItem2;
import app.recycler2.ItemViewHolder;
import util.AppUtils;

public final class TripItemViewHolder extends ItemViewHolder {
    /**
     * Selects both which views the constructor looks up and which item class setItem expects. Type
     * 0 has its own case in setItem, but the constructor handles it in its default branch.
     */
    public final int type;

    public final TextView iconView;
    public final TextView subtitleView;
    /**
     * The three fields are role-neutral slots. Which widget each one holds depends on the type, so
     * read the constructor case before changing a binding.
     */
    public final TextView titleView;

    public TripItemViewHolder(int type, View view, ItemCallback itemCallback) {
        // Only types 1 to 3 give the callback to the base holder; the e-mail row handles its clicks itself.
        super(view, type >= 1 && type <= 3 ? itemCallback : null);
        this.type = type;
        switch (type) {
            case 1:
                titleView = view.findViewById(R.id.titleNameTV);
                iconView = view.findViewById(R.id.travelImg);
                subtitleView = view.findViewById(R.id.notificationIconTV);
                break;
            case 2:
                subtitleView = view.findViewById(R.id.iconITV);
                // In this case the field names and roles differ: iconView holds the title and
                // titleView holds the date. setItem case 2 writes to them in that order.
                iconView = view.findViewById(R.id.titleTV);
                titleView = view.findViewById(R.id.dateTV);
                break;
            case 3:
                iconView = view.findViewById(R.id.itemIconIV);
                titleView = view.findViewById(R.id.itemTitleTV);
                subtitleView = view.findViewById(R.id.itemToBeShareTV);
                break;
            default:
                TextView emailView = view.findViewById(R.id.emailTV);
                titleView = emailView;
                TextView copyEmailView = view.findViewById(R.id.copyEmailTV);
                subtitleView = copyEmailView;
                ((TextView) view.findViewById(R.id.forwardInsTv)).setText(view.getContext().getString(R.string.Forward_your_confirmation_email_to_STRING, ""));
                iconView = view.findViewById(R.id.userEmailTV);
                // A single listener serves both the e-mail view and the copy view, passing this
                // holder and action code 16. It is wired here because this type passed no callback
                // to the base holder.
                ActionClickListener actionClickListener = new ActionClickListener(this, itemCallback, 16);
                emailView.setOnClickListener(actionClickListener);
                copyEmailView.setOnClickListener(actionClickListener);
                break;
        }
    }

    @Override
    public final void setItem(Identifiable identifiable) {

        switch (type) {
            case 0:
                ItemOption option = (ItemOption) identifiable;
                this.item = option;
                String forwardAddress = option.forwardAddress;
                titleView.setText(forwardAddress);
                // The copy control appears only for a non-blank forward address. GONE also removes
                // its space from the layout.
                if (!AppUtils.isBlank(((ItemOption) item).forwardAddress)) {
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
                // userEmail fills the sender placeholder in the instruction text.
                iconView.setText(iconView.getContext().getString(R.string.Please_make_sure_to_send_it_from_STRING__and_that_the_booking_dates_fall_within_the_trip_dates, option.userEmail));
                break;
            case 1:
                NamedUserProfile namedUserProfile = (NamedUserProfile) identifiable;
                this.item = namedUserProfile;
                // Only the verified flag chooses between the two glyphs shown in the icon view.
                String verifiedSymbol = namedUserProfile.verified ? "\u023d" : "R";
                iconView.setText(verifiedSymbol);
                String userName = ((NamedUserProfile) item).userName;
                titleView.setText(userName);
                if (((NamedUserProfile) item).archived) {
                    itemView.setEnabled(true);
                    titleView.setEnabled(true);
                    iconView.setEnabled(true);
                } else {
                    itemView.setEnabled(false);
                    titleView.setEnabled(false);
                    iconView.setEnabled(false);
                }
                // 4 and 0 are View.INVISIBLE and View.VISIBLE. An unstarred row hides the subtitle
                // but keeps its space.
                int visibility = !((NamedUserProfile) item).starred ? 4 : 0;
                subtitleView.setVisibility(visibility);
                if (((NamedUserProfile) item).starred) {
                    // rank is used directly as a color int, and only for starred rows. An
                    // unstarred row keeps its previous color, but the view is invisible.
                    subtitleView.setTextColor(((NamedUserProfile) item).rank);
                }
                break;
            case 2:
                PictureItem pictureItem = (PictureItem) identifiable;
                item = pictureItem;
                String title = pictureItem.title;
                iconView.setText(title);
                // Accommodation items look up the symbol with the fixed key "accommodation"; every
                // other item looks it up with its note.
                String transportSymbol = "accommodation".equals(pictureItem.code) ? AppUtils.getTransportSymbol("accommodation") : AppUtils.getTransportSymbol(pictureItem.note);
                subtitleView.setText(transportSymbol);
                titleView.setText(DateTimeUtils.formatDateTime(pictureItem.startTime, ((PictureItem) item).endTime, false, titleView.getContext()));
                break;
            default:
                MenuItem2 menuItem2 = (MenuItem2) identifiable;
                this.item = menuItem2;
                // item is null only when null was passed in. The views are then left unchanged,
                // still showing what they held from their previous use.
                if (item != null) {
                    TextView badgeView = subtitleView;
                    // subtitleView is null when the layout has no itemToBeShareTV.
                    if (badgeView != null) {
                        badgeView.setText(((MenuItem2) item).badge);
                    }
                    // A null tag falls back to the empty string before trimming, so the icon text
                    // is cleared rather than failing.
                    String tag = AppUtils.stringOrDefault(((MenuItem2) item).tag, "").trim();
                    iconView.setText(tag);
                    titleView.setText(((MenuItem2) item).getLabel(titleView.getContext()));
                }
                break;
        }
    }
}
