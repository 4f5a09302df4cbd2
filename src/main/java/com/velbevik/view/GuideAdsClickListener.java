/*
 * Handles clicks on an ad screen whose content is held in the activity's adImageUrls array. Action
 * 0 closes the ad: it logs a close_item analytics event built from entries 4, 2 and 5, then either
 * finishes the activity or hands off to GuideActivity, depending on an intent extra. Any other
 * action logs a view event and opens the link in entry 1.
 */
package com.velbevik.view;

import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velbevik.MtripApplication;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.web.InternalWebViewActivity;

import app.poi.ui.PoiDialogFragment;
import app.util5.AnalyticsLogger;
import util.AppUtils;
import app.util5.BaseApplication;

public final class GuideAdsClickListener implements View.OnClickListener
{
    /**
     * 0 selects closing; every other value selects opening the link.
     */
    public final int action;
    public final GuideAdsActivity activity;

    public GuideAdsClickListener(GuideAdsActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0:
                // Entries up to index 5 are read, so a non-blank array must hold at least six
                // entries.
                if ( !AppUtils.isAllBlank(activity.adImageUrls))
                {
                    String itemId = activity.adImageUrls[4];
                    String itemName = activity.adImageUrls[2];
                    String itemCategory = activity.adImageUrls[5];

                    final Context context = activity.getApplicationContext();
                    AnalyticsLogger.requireApplication(context);
                    // The application object must be the app's own subclass for this cast chain to
                    // succeed; requireApplication runs first on the same context.
                    FirebaseAnalytics firebaseAnalytics = ((MtripApplication) (BaseApplication) context.getApplicationContext()).firebaseAnalytics;

                    // When analytics is unavailable no event is logged, but the close still goes
                    // ahead.
                    if(firebaseAnalytics != null)
                    {
                        m7.ParametersBuilder eventBuilder = new m7.ParametersBuilder();
                        eventBuilder.param( "item_id", itemId);
                        eventBuilder.param( "item_name", itemName);
                        eventBuilder.param( "item_category", itemCategory);
                        firebaseAnalytics.logEvent( "close_item", eventBuilder.bundle);
                    }
                }
                // KY_AUTO_CLOSE defaults to false, so without the extra the guide screen is
                // launched instead of the activity finishing.
                if (activity.getIntent().getBooleanExtra("KY_AUTO_CLOSE", false))
                {
                    activity.finish();
                }
                else
                {
                    GuideActivity.launchIfNotRunning( activity );
                }
                break;

            default:
                // Any exception while opening the link is swallowed, and the click then has no
                // effect.
                try
                {
                    if (!AppUtils.isAllBlank( activity.adImageUrls ))
                    {
                        String deepLink = activity.adImageUrls[1];

                        // A blank link is neither logged nor opened.
                        if(!AppUtils.isBlank( deepLink ))
                        {
                            AnalyticsLogger.logViewItemWithDetails( deepLink,
                                                                    activity.adImageUrls[ 2 ], // item name
                                                                    activity.adImageUrls[ 5 ], // item category
                                                                    activity.getApplicationContext());

                            // Links with the poi prefix go to PoiDialogFragment.reportPoi with
                            // 61000; all other links open in the internal web view.
                            if( deepLink.startsWith( "mtrip://poi/" ))
                            {
                                PoiDialogFragment.reportPoi( activity, deepLink, 61000 );
                            }
                            else
                            {
                                InternalWebViewActivity.launch( deepLink, true, activity );
                            } // End if
                        } // End if
                    } // End if
                }
                catch (Exception ignored)
                {
                }
                break;

        } // End switch()
    } // End method onClick(View)

}
