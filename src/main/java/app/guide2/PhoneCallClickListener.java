/*
 * Dials one of the four emergency numbers shown by an EmergencyNumbersViewHolder. The index fixed
 * at construction picks the country, police, ambulance or fire TextView, and its current text is
 * prefixed with "tel:" and passed to AppUtils.dialPhone.
 */
package app.guide2;

import android.view.View;

import util.AppUtils;

/**
 * Phone call click listener
 */
public final class PhoneCallClickListener implements View.OnClickListener {
    public final EmergencyNumbersViewHolder holder;
    public final int index;

    public PhoneCallClickListener(EmergencyNumbersViewHolder holder, int ordinal) {
        this.index = ordinal;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String phoneNumber;
        EmergencyNumbersViewHolder holder = this.holder;
        switch (index) {
            case 0:
                // For example, a shown "112" becomes "tel:112".
                phoneNumber = "tel:" + holder.countryPhone.getText();
                AppUtils.dialPhone(holder.itemView.getContext(), phoneNumber);
                break;
            case 1:
                phoneNumber = "tel:" + holder.policePhone.getText();
                AppUtils.dialPhone(holder.itemView.getContext(), phoneNumber);
                break;
            case 2:
                phoneNumber = "tel:" + holder.ambulancePhone.getText();
                AppUtils.dialPhone(holder.itemView.getContext(), phoneNumber);
                break;
            // Index 3 and any out-of-range index both dial the fire number.
            default:
                phoneNumber = "tel:" + holder.firePhone.getText();
                AppUtils.dialPhone(holder.itemView.getContext(), phoneNumber);
                break;
        }
    }
}
