/*
 * Click handler for the rating screen: action 0 closes the screen, and any other action checks the
 * form and starts a SubmitReviewTask. Closing dismisses the parent when RateReviewFragment sits in
 * a DialogFragment such as RateReviewDialog. Otherwise it calls backButton on the activity, which
 * the cast requires to be a BaseActivity.
 */
package app.poi.review;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.trip.support.TripHelper;
import app.executor2.BackgroundExecutor;

final public class RateReviewClickListener implements View.OnClickListener
{
    /**
     * 0 means back; every other value means save.
     */
    public final int action;
    public final RateReviewFragment fragment;

    public RateReviewClickListener(RateReviewFragment fragment, int action)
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
                RateReviewFragment fragment = this.fragment;
                Fragment fragmentParent = fragment.getParentFragment();
                if (fragmentParent instanceof DialogFragment)
                {
                    ((DialogFragment) fragmentParent).dismiss();
                }
                else
                {
                    ((BaseActivity) fragment.getActivity()).backButton();
                }
                break;
            }
            default:
            {
                RateReviewFragment fragment = this.fragment;
                float rate = fragment.ratingBar.getRatingPosition();
                // A negative position is read as no star chosen; the name and text are checked
                // only after a rating exists.
                if (rate < 0)
                {
                    TripHelper.showMissingInfoError(R.string.Please_rate_this_place_by_taping_on_the_stars
                        , fragment.getActivity());
                }
                else
                {
                    String reviewUsername = fragment.nameInput.getText().toString();
                    // The limit is one character, the same number passed into the message: an
                    // empty field fails and a single character passes.
                    if (reviewUsername.length() < 1)
                    {
                        String message = fragment.getString(
                            R.string.You_must_specify_your_name_or_nickname_of_at_least_decimalValue__characters
                            , 1);
                        TripHelper.showOkMessage(message, fragment.getActivity());
                    }
                    else
                    {
                        String reviewText = fragment.reviewInput.getText().toString();
                        if (reviewText.length() < 1)
                        {
                            String message = fragment.getString(R.string.The_description_must_have_at_least_decimalValue__characters, 1);
                            TripHelper.showOkMessage(message, fragment.getActivity());
                        }
                        else
                        {
                            // Reached only with a rating of zero or more and a non-empty name and
                            // text, which are passed to the task as they are now.
                            BackgroundExecutor.runOnRender(new SubmitReviewTask(fragment, rate, reviewUsername, reviewText));
                        }
                    }
                }
                break;
            }
        }
    }
}
