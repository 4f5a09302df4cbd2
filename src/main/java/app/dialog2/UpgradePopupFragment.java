/*
 * Upgrade prompt for preview users. showIfPreview returns false when the host is finishing or its
 * context is not in preview. Otherwise it queues a MapDataTask on the IO executor with the context
 * and owner, and returns true. The view shows an optional title from "title_up", the "KY_TEXT"
 * body, and an Upgrade button whose taps go to a ClickRouter.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alivetravel.app.R;
import com.velbevik.view.BaseInAppActivity;

import app.executor2.BackgroundExecutor;
import app.guide.ClickRouter;
import app.locale.MapDataTask;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public class UpgradePopupFragment extends CallbackDialog {
    public static boolean showIfPreview(LifecycleOwner fragment) {
        // Checked first, so nothing is queued for a host that is finishing.
        if (TravelUtils.isHostFinishing(fragment)) {
            return false;
        }

        Context context = TravelUtils.getContextOf(fragment);
        if (BaseInAppActivity.isPreview(context)) {
            BackgroundExecutor.runOnIo(new MapDataTask(context, fragment, 15));
            // true means the task was queued, not that a popup is already on screen.
            return true;
        }
        return false;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_trip_activity_popup_preview, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String customTitle = TravelUtils.getStringCompat(getArguments(), "title_up");

        // A blank title keeps the layout's own title text.
        if (!AppUtils.isBlank(customTitle)) {
            ((TextView) view.findViewById(R.id.upgradeTitleTV)).setText(customTitle);
        }

        ((TextView) view.findViewById(R.id.upgradeTV)).setText(TravelUtils.getStringCompat(getArguments(), "KY_TEXT"));

        TextView upgradeBtn = view.findViewById(R.id.upgradeBtn);
        upgradeBtn.setText(getString(R.string.Upgrade));

        upgradeBtn.setOnClickListener(new ClickRouter(this, 27));
    }
}
