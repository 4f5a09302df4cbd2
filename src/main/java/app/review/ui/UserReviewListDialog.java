/*
 * Hosts a UserReviewFragment inside a dialog and passes on the dialog's own arguments, then logs
 * the view and cancels notification 124.
 */
package app.review.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import util.AppUtils;
import app.util5.EventReporter;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.userreview.UserReviewFragment;

public class UserReviewListDialog extends CallbackDialog {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.user_review_activity_list_dialog, container, false);
    }
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The tag lookup avoids adding a second review fragment when the child fragment manager
        // has restored one after recreation.
        if (((UserReviewFragment) getChildFragmentManager().findFragmentByTag(UserReviewFragment.class.toString())) == null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(childFragmentManager, childFragmentManager);
            Fragment reviewFragment = new UserReviewFragment();
            reviewFragment.setArguments(getArguments());
            transaction.add(R.id.fragment_container_edit, reviewFragment, UserReviewFragment.class.toString());
            // commit is asynchronous, so the review fragment is attached after this method
            // returns.
            transaction.commit();
        }
        EventReporter.logActivityView(getContext(), "User review list dialog");
        AppUtils.cancelNotification(124, getContext());
    }
}
