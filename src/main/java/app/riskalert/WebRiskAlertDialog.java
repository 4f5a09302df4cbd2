/*
 * Renders the native part of a risk alert dialog around its web content: a title, a gauge with
 * risk label and category, a provider logo and a map button. onViewCreated looks up the views and
 * parses the risk_data argument. It hands the data to bindWorldAwareRisk when the provider is
 * worldaware and to bindStabilitasRisk otherwise. showRiskMap toggles a child map fragment and
 * records the result in mapVisible, which updateTitleMaxLines reads to decide how many lines the
 * title may use. The view fields are set in onViewCreated and cleared in onDestroy, so the other
 * methods only work between those two calls.
 */
package app.riskalert;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.database2.TravelDataHelper;
import app.flight2.MapLinkClickListener;
import app.message2.NotificationMessage;
import app.reminder.TripTransitionListener;
import app.risk.RiskAlertFragment;
import app.trip.filter.ActionClickListener;
import app.ui.rating.RatingBarView;
import app.util5.AppUtils;

import webdialog.BaseWebDialog;

import com.alivetravel.app.R;
import com.github.anastr.speedviewlib.Speedometer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRiskAlertDialog extends BaseWebDialog
{
    // UI components
    public ViewGroup mapContainer;
    /**
     * Set in onViewCreated and cleared in onDestroy; the bind methods and updateTitleMaxLines use
     * it without a null check.
     */
    public TextView titleView;
    /**
     * onViewCreated and every branch of showRiskMap call transitionToStart on it, returning the
     * motion layout to its start state.
     */
    public MotionLayout riskAlertLayout;

    // ----------------------------------------------------
    // INSTANCE VARIABLES
    // ----------------------------------------------------

    public boolean mapVisible;

    /**
     * Used for every provider that is not worldaware, so the five-step stabilitas label table
     * applies only when the provider string matches stabilitas.
     */
    public final void bindStabilitasRisk(View view, JSONObject riskData)
    {
        titleView.setText(riskData.optString("title"));

        View indexAndRiskLayout = view.findViewById(R.id.delayIndexLL);
        indexAndRiskLayout.setVisibility(View.VISIBLE);

        // Negative levels clamp to 0, and the gauge value is the level times 20, capped at 100:
        // level 3 gives 60, level 5 gives 100.
        int delayIndex = Math.max(0, riskData.optInt("risk_level"));
        int delayValue = Math.max(0, Math.min(100, delayIndex * 20));

        // Only levels 1 to 5 show the gauge and labels; 0, or a level such as 7, hides the whole
        // index row instead.
        boolean showDelayInfo = delayIndex >= 1 && delayIndex <= 5;

        if (showDelayInfo)
        {
            Speedometer pointerSpeedometer = view.findViewById(R.id.pointerSpeedometer);

            RatingBarView indicator = new RatingBarView(getContext(), 1);
            indicator.speed = delayValue;
            pointerSpeedometer.setIndicator(indicator);
            pointerSpeedometer.setVisibility(View.VISIBLE);
            pointerSpeedometer.setSpeedAt(delayValue);
        }

        boolean isStabilitas = "stabilitas".equalsIgnoreCase(riskData.optString("provider"));
        if (showDelayInfo)
        {
            TextView adviceCategoryTV = view.findViewById(R.id.delayIndexTV);
            adviceCategoryTV.setText(NotificationMessage.getAdviceCategoryTranslation(riskData.optString("advice_category"), getContext()).toUpperCase());

            TextView riskLevelTV = view.findViewById(R.id.riskLevelTV);

            // Stabilitas levels get five labels, from 1 low to 5 extreme. Other providers fold 2
            // and 3 into moderate and 4 and 5 into high. The final else branches only see level 1,
            // since the range is already limited to 1 to 5.
            if (isStabilitas)
            {
                if (delayIndex == 2)
                {
                    riskLevelTV.setText(getString(R.string.MODERATE_RISK));
                }
                else if (delayIndex == 3)
                {
                    riskLevelTV.setText(getString(R.string.MEDIUM_RISK));
                }
                else if (delayIndex == 4)
                {
                    riskLevelTV.setText(getString(R.string.HIGH_RISK));
                }
                else if (delayIndex == 5)
                {
                    riskLevelTV.setText(getString(R.string.EXTREME_RISK));
                }
                else
                {
                    riskLevelTV.setText(getString(R.string.LOW_RISK));
                }
            }
            else
            {
                if (delayIndex == 2 || delayIndex == 3)
                {
                    riskLevelTV.setText(getString(R.string.MODERATE_RISK));
                }
                else if (delayIndex == 4 || delayIndex == 5)
                {
                    riskLevelTV.setText(getString(R.string.HIGH_RISK));
                }
                else
                {
                    riskLevelTV.setText(getString(R.string.LOW_RISK));
                }
            }
        }
        else
        {
            indexAndRiskLayout.setVisibility(View.GONE);
        }

        //show picture if it is stabilitas
        if (isStabilitas)
        {
            view.findViewById(R.id.logoIV).setVisibility(View.VISIBLE);
        }

        //we need to check first if we really have something to show on the map
        double riskLat = riskData.optDouble("latitude");
        double riskLng = riskData.optDouble("longitude");

        if (TravelDataHelper.isValidCoordinate(riskLat, riskLng))
        {
            View showMapButton = view.findViewById(R.id.mapBtn);
            showMapButton.setVisibility(View.VISIBLE);
            showMapButton.setOnClickListener(new MapLinkClickListener(this, riskData, riskLat, riskLng));
        }
    }

    /**
     * WorldAware data keeps its level in intelType.id and its label text in intelType.name,
     * instead of using a fixed translation table.
     */
    public final void bindWorldAwareRisk(View view, JSONObject riskData)
    {
        titleView.setText(riskData.optString("name"));

        View indexAndRiskLayout = view.findViewById(R.id.delayIndexLL);
        indexAndRiskLayout.setVisibility(View.VISIBLE);

        JSONObject colorJson = riskData.optJSONObject("intelType");
        // A missing intelType gives index 0, which hides the index row, so whenever showDelayInfo
        // is true colorJson is non-null when its name is read below.
        int delayIndex = colorJson != null ? Math.max(0, colorJson.optInt("id")) : 0;
        int delayValue = Math.max(0, Math.min(100, delayIndex * 20));

        boolean showDelayInfo = delayIndex >= 1 && delayIndex <= 5;

        if (showDelayInfo)
        {
            Speedometer pointerSpeedometer = view.findViewById(R.id.pointerSpeedometer);
            RatingBarView indicator = new RatingBarView(getContext(), 1);
            indicator.speed = delayValue;
            pointerSpeedometer.setIndicator(indicator);
            pointerSpeedometer.setVisibility(View.VISIBLE);
            pointerSpeedometer.setSpeedAt(delayValue);
        }

        if (showDelayInfo)
        {
            TextView adviceCategoryTV = view.findViewById(R.id.delayIndexTV);
            JSONObject categoryJson = riskData.optJSONObject("category");
            // A missing category object yields an empty name, which is still passed to the
            // translation lookup.
            String category = AppUtils.stringOrDefault(categoryJson != null ? categoryJson.optString("name") : "", "");
            adviceCategoryTV.setText(NotificationMessage.getAdviceCategoryTranslation(category, getContext()).toUpperCase());

            TextView riskLevelTV = view.findViewById(R.id.riskLevelTV);
            // The level label is the provider's own name text, uppercased, rather than a string
            // resource.
            riskLevelTV.setText(AppUtils.stringOrDefault(colorJson.optString("name"), "").toUpperCase());
        }
        else
        {
            indexAndRiskLayout.setVisibility(View.GONE);
        }

        //we need to check first if we really have something to show on the map
        JSONArray geoCircles = riskData.optJSONArray("geoCircles");
        // The map button keeps its inflated state unless geoCircles is present and non-empty.
        if (geoCircles != null)
        {
            boolean canShowRiskAreasOnMap = geoCircles.length() > 0;
            if (canShowRiskAreasOnMap)
            {
                View showMapButton = view.findViewById(R.id.mapBtn);
                showMapButton.setVisibility(View.VISIBLE);
                showMapButton.setOnClickListener(new ActionClickListener(this, riskData, 6));
            }
        }
    }

    /**
     * Toggles the map: the first call adds the fragment, and later calls hide it when it is shown
     * and show it when it is hidden.
     */
    public final void showRiskMap(String riskDataJson)
    {
        FragmentManager fragmentManager = getChildFragmentManager();

        // The TC_MAP tag in the child manager is how later calls find the same fragment. The
        // risk-data argument is only set when the fragment is first created, so JSON passed in
        // later calls is not used.
        Fragment tripRiskMapFragment = fragmentManager.findFragmentByTag("TC_MAP");
        if (tripRiskMapFragment == null)
        {
            tripRiskMapFragment = new RiskAlertFragment();
            Bundle args = new Bundle();
            args.putString("risk-data", riskDataJson);
            tripRiskMapFragment.setArguments(args);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The container is made visible before branching and hidden again only in the hide branch.
        mapContainer.setVisibility(View.VISIBLE);

        if (!tripRiskMapFragment.isAdded())
        {
            transaction.add(R.id.map_fragment_container, tripRiskMapFragment, "TC_MAP");
            mapVisible = true;

            riskAlertLayout.transitionToStart();
        }
        else if (tripRiskMapFragment.isHidden())
        {
            transaction.show(tripRiskMapFragment);
            mapVisible = true;

            riskAlertLayout.transitionToStart();
        }
        else
        {
            mapContainer.setVisibility(View.GONE);
            transaction.hide(tripRiskMapFragment);
            mapVisible = false;

            riskAlertLayout.transitionToStart();
        }

        transaction.commit();
        // Running pending transactions at once keeps isAdded and isHidden current for the next
        // call.
        fragmentManager.executePendingTransactions();
    }

    public final void updateTitleMaxLines(float progress)
    {
        // The title is limited to two lines while the map is up or once the motion progress passes
        // 0.9, for example at 0.95. At 0.5 with no map it may use any number of lines.
        boolean shouldBeCollapsed = mapVisible || progress > 0.9;
        titleView.setMaxLines(shouldBeCollapsed ? 2 : Integer.MAX_VALUE);
    }

    // ----------------------------------------------------
    // OVERRIDES
    // ----------------------------------------------------

    @Override
    public final boolean shouldOverrideUrl(WebView wv, String url)
    {
        // Only this exact URL, in any letter case, is treated as a back press and returns true;
        // every other URL returns false.
        if ("mtrip://back_button".equalsIgnoreCase(url))
        {
            onBackNavigation();
            return true;
        }
        return false;
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.web_view_risk_alert_dialog;
    }

    @Override
    public final void onBackNavigation()
    {
        super.onBackNavigation();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // The null check covers a destroy without a prior onViewCreated; after this, showRiskMap,
        // updateTitleMaxLines and the bind methods must not run.
        if (mapContainer != null)
        {
            mapContainer.removeAllViews();
            mapContainer = null;
        }

        titleView = null;
        riskAlertLayout = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        this.webView.setScrollContainer(false);

        mapContainer = view.findViewById(R.id.mapLL);
        mapContainer.setVisibility(View.GONE);

        titleView = view.findViewById(R.id.titleTV);

        riskAlertLayout = view.findViewById(R.id.riskAlertML);
        // The layout is put in its start state before the transition listener is attached.
        riskAlertLayout.transitionToStart();

        riskAlertLayout.setTransitionListener(new TripTransitionListener(this, 5));

        Bundle args = getArguments();
        if (args != null)
        {
            try
            {
                // A blank string binds nothing, and a JSONException leaves the header as inflated;
                // only a missing Bundle hides the index row here.
                String riskDataStr = args.getString("risk_data");

                if (!AppUtils.isBlank(riskDataStr))
                {
                    JSONObject riskData = new JSONObject(riskDataStr);
                    // Same provider check as RiskAlertDialog.showRiskAlert, so the web body and
                    // the header follow the same branch.
                    if ("worldaware".equalsIgnoreCase(riskData.optString("provider")))
                    {
                        bindWorldAwareRisk(view, riskData);
                    }
                    else
                    {
                        bindStabilitasRisk(view, riskData);
                    }
                }
            }
            catch (JSONException e)
            {
                // PASS
            }
        }
        else
        {
            View indexAndRiskLayout = view.findViewById(R.id.delayIndexLL);
            indexAndRiskLayout.setVisibility(View.GONE);
        }
    }
}
