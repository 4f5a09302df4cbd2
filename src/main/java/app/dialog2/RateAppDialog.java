/*
 * Dialog showing the app rating prompt. Each of its three buttons gets a RateAppClickListener with
 * its own action index.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

public class RateAppDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rate_mtrip_guide_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Indices 0, 1 and 2 select the yes, later and never branches of RateAppClickListener.
        view.findViewById(R.id.yesRateItBtn).setOnClickListener(new RateAppClickListener(this, 0));
        view.findViewById(R.id.remindMeLaterBtn).setOnClickListener(new RateAppClickListener(this, 1));
        view.findViewById(R.id.doNotAskAgainBtn).setOnClickListener(new RateAppClickListener(this, 2));
    }
}
