/*
 * Holds the views of an emergency numbers card: a title, an icon and four tappable rows for the
 * country, police, ambulance and fire numbers. Each row gets a PhoneCallClickListener whose index
 * picks which phone TextView it dials.
 */
package app.guide2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

public final class EmergencyNumbersViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView iconView;
    public final View countryRow;
    public final View policeRow;
    public final View ambulanceRow;
    public final View fireRow;
    public final TextView countryPhone;
    public final TextView policePhone;
    public final TextView ambulancePhone;
    public final TextView firePhone;

    public EmergencyNumbersViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.titleNameTV);
        iconView = view.findViewById(R.id.iconTV);
        countryRow = view.findViewById(R.id.countryLL);
        policeRow = view.findViewById(R.id.policeLL);
        ambulanceRow = view.findViewById(R.id.ambulanceLL);
        fireRow = view.findViewById(R.id.fireLL);
        countryPhone = view.findViewById(R.id.countryPhoneTV);
        policePhone = view.findViewById(R.id.policePhoneTV);
        ambulancePhone = view.findViewById(R.id.ambulancePhoneTV);
        firePhone = view.findViewById(R.id.firePhoneTV);

        // Indices 0 to 3 must match PhoneCallClickListener's switch. The number is read from the
        // TextView at tap time, so whatever was bound last is dialed.
        countryRow.setOnClickListener(new PhoneCallClickListener(this, 0));
        policeRow.setOnClickListener(new PhoneCallClickListener(this, 1));
        ambulanceRow.setOnClickListener(new PhoneCallClickListener(this, 2));
        fireRow.setOnClickListener(new PhoneCallClickListener(this, 3));
    }
}
