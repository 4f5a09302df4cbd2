/*
 * Click handler for PoiReviewFragment: action 0 opens a PoiDialogFragment for the fragment's
 * selectedPoiId, and any other action opens RateReviewDialog for its poiId. Both dialogs go into
 * the fragment's child fragment manager. The rate dialog is opened with its list flag false, so
 * saving does not reopen the review list.
 */
package app.poi.review;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.poi.ui.PoiDialogFragment;

final public class ReviewClickListener implements View.OnClickListener
{
    public final int action;
    public final PoiReviewFragment fragment;

    public ReviewClickListener(PoiReviewFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View arg0)
    {
        switch (this.action)
        {
            case 0:
            {
                // selectedPoiId, not poiId, is the POI passed here; every other argument is a
                // fixed value.
                int poiId = fragment.selectedPoiId;
                FragmentManager fm = fragment.getChildFragmentManager();
                PoiDialogFragment.showWithArguments(
                    PoiDialogFragment.createArguments(
                        161000
                        , -1
                        , poiId
                        , -1
                        , -1
                        , -1
                        , true
                        , 0
                        , -500.0
                        , -500.0
                        , -1
                        , null
                        , null
                        , null
                        , -1
                        , -1
                        , -1
                        , false
                        , false
                        , false
                    )
                    , fm
                );
                break;
            }
            default:
            {
                // Passing false keeps RateReviewDialog.refresh from opening a new review list on
                // top of this one.
                RateReviewDialog.showRateDialog(fragment.poiId, false, fragment.getChildFragmentManager());
                break;
            }
        }
    }
}
