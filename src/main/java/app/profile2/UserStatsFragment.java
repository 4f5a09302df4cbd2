/*
 * Shows the user's statistics panel. onViewCreated hides the trip info block (8 is View.GONE),
 * sends share clicks to ClickDispatcher action 10 and keeps the three count views. It then starts
 * TaskRunner action 9 on the IO executor. bindData sets five labels when the error codes contain
 * 85, and onDestroy drops the count view references.
 */
package app.profile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.task4.TaskRunner;

import app.executor2.BackgroundExecutor;

import ui.ClickDispatcher;

import app.location5.BaseSubscriptionFragment;

import app.compat3.ErrorCodes;

public class UserStatsFragment extends BaseSubscriptionFragment {

  public TextView picturesSuggestedView;
  public TextView reviewsLeftView;
  public TextView visitedCityView;

  @Override 
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.user_profile_stats_fragment, viewGroup, false);
  }

  @Override 
  public final void onDestroy() {
    super.onDestroy();
    this.visitedCityView = null;
    this.reviewsLeftView = null;
    this.picturesSuggestedView = null;
  }

  @Override 
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    view.findViewById(R.id.tripInfoLL).setVisibility(8);
    view.findViewById(R.id.shareBtn).setOnClickListener(new ClickDispatcher(this, 10));
    this.visitedCityView = view.findViewById(R.id.visitedCityBtn);
    this.reviewsLeftView = view.findViewById(R.id.reviewsLeftBtn);
    this.picturesSuggestedView = view.findViewById(R.id.picturesSuggestedBtn);
    // Started after the three count view fields are assigned.
    BackgroundExecutor.runOnIo(new TaskRunner(this, 9));
  }

  @Override 
  public final void bindData(ErrorCodes errorCodes) {
    if (ErrorCodes.hasCode(errorCodes, 85)) {
      View view = getView();
      // getView is null before the view exists or after it is destroyed; the labels are skipped
      // then.
      if (view != null) {
        ((TextView) view.findViewById(R.id.placeAddedTV)).setText(R.string.Places_added);
        ((TextView) view.findViewById(R.id.Reviews_leftTV)).setText(R.string.Reviews_left);
        ((TextView) view.findViewById(R.id.Pictures_suggestedTV)).setText(R.string.Pictures_suggested);
        ((TextView) view.findViewById(R.id.titleTV)).setText(R.string.your_online_dashboard);
        ((TextView) view.findViewById(R.id.journalLinkTV)).setText(R.string.itineraries__favorites__journals______);
      }
    }
  }
}
