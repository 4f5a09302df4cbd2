/*
 * Caches the views and sizing values of an electrical plug card: title, icon, voltage, frequency,
 * up to four plug labels and a center guideline. It holds no binding code. The two text sizes and
 * two minimum percentages are stored in pairs, one for the multi-plug layout and one for the
 * single layout.
 */
package app.guide2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import util.AppUtils;

public final class PlugInfoViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView iconView;
    public final TextView voltageView;
    public final TextView frequencyView;
    public final TextView plug1View;
    public final TextView plug2View;
    public final TextView plug3View;
    public final TextView plug4View;
    public final float multiTextSize;
    public final float singleTextSize;
    public final Guideline centerGuideline;
    public final float minPercentMulti;
    public final float minPercent;

    public PlugInfoViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.titleNameTV);
        iconView = view.findViewById(R.id.iconTV);
        voltageView = view.findViewById(R.id.voltageTV);
        frequencyView = view.findViewById(R.id.frequencyTV);
        plug1View = view.findViewById(R.id.plug1TV);
        plug2View = view.findViewById(R.id.plug2TV);
        plug3View = view.findViewById(R.id.plug3TV);
        plug4View = view.findViewById(R.id.plug4TV);
        // Cast to int and then stored as float, so any fractional pixel is dropped; for example
        // 13.5 px becomes 13.0.
        multiTextSize = (int) plug1View.getContext().getResources().getDimension(R.dimen.plugTextSizeMulti);
        singleTextSize = (int) plug1View.getContext().getResources().getDimension(R.dimen.plugTextSize);
        centerGuideline = view.findViewById(R.id.centerVertical);
        // Read through the guideline's context, so the layout must contain the centerVertical
        // guideline for this lookup to work.
        minPercentMulti = AppUtils.getFloatResource(R.dimen.guideMinPercentVoltageMulti, centerGuideline.getContext());
        minPercent = AppUtils.getFloatResource(R.dimen.guideMinPercentVoltage, centerGuideline.getContext());
    }
}
