/*
 * Form for rating and reviewing one POI, with a star bar, a name field, review text, a back button
 * and a save button; both buttons are handled by RateReviewClickListener. onViewCreated wires the
 * views, subscribes observer to an activity-scoped NumberSearchViewModel, submits the POI id to it
 * and starts a TargetUpdater on the IO executor. RateReviewClickListener and SubmitReviewTask read
 * the view fields, and onDestroy clears them and the view model reference. A completed login with
 * caller id 54 runs the TargetUpdater again.
 */
package app.poi.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.RatingBarWithView;

import app.location5.BaseDialogFragment;
import app.login2.LoginSelectionCallback;
import app.route2.SwitchingObserver;
import app.travel.util.TravelUtils;
import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;
import app.util5.EventReporter;
import app.util5.SessionStore;
import app.viewmodel11.AsyncSearchViewModel;
import app.viewmodel11.NumberSearchViewModel;

public class RateReviewFragment extends BaseDialogFragment implements LoginSelectionCallback
{
    /**
     * Kept so onDestroy can reach the view model after the view is gone.
     */
    public AsyncSearchViewModel ratingViewModel;
    public View loginPrompt;
    public int poiId;
    public EditText nameInput;
    public TextView poiNameText;
    public RatingBarWithView ratingBar;
    public EditText reviewInput;
    public SwitchingObserver observer = new SwitchingObserver(this, 26);

    @Override
    final public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments poiId stays 0; with arguments but no key it is -10.
        if (arguments != null)
            poiId = arguments.getInt("ID_POI_KEY", -10);
    }

    @Nullable
    @Override
    final public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.guide_rate_review_new_activity, container, false);
    }

    @Override
    final public void onDestroy()
    {
        super.onDestroy();
        nameInput = null;
        poiNameText = null;
        ratingBar = null;
        reviewInput = null;
        loginPrompt = null;
        if (ratingViewModel != null)
        {
            ratingViewModel.observe(observer);
            ratingViewModel = null;
        }
        observer = null;
    }

    @Override
    final public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.backBtn).setOnClickListener(new RateReviewClickListener(this, 0));

        loginPrompt = view.findViewById(R.id.logInLL);
        boolean isLoggedIn = SessionStore.isLoggedIn(getContext());
        // Always hidden at this point, whether or not the user is logged in.
        loginPrompt.setVisibility(View.GONE);

        nameInput = view.findViewById(R.id.nameET);
        // The login block is hidden only for a logged-in user.
        if (isLoggedIn)
            view.findViewById(R.id.login_view_ll).setVisibility(View.GONE);

        poiNameText = view.findViewById(R.id.poiNameTextView);
        ratingBar = view.findViewById(R.id.ratingBarWV);
        reviewInput = view.findViewById(R.id.reviewET);

        view.findViewById(R.id.saveBtn).setOnClickListener(new RateReviewClickListener(this, 1));

        SwitchingObserver renderer = observer;
        FragmentActivity activity = getActivity();
        // The view model is scoped to the activity and observed with the activity as owner, so it
        // outlives this fragment; submitting poiId starts its query.
        AsyncSearchViewModel dataModel = (AsyncSearchViewModel) TravelUtils.getActivityViewModel(NumberSearchViewModel.class, activity);
        dataModel.getLiveData(true).observe(activity, renderer);
        ratingViewModel = dataModel;
        dataModel.submitQuery(poiId);

        // Skipped if the fragment is no longer usable by the time the view is set up.
        if (!TravelUtils.isFragmentUnavailable(this))
            BackgroundExecutor.runOnIo(new TargetUpdater(this, 25));
        EventReporter.logActivityView(getContext(), "Rate");
    }

    @Override
    final public void onLoginSelected(int callerId, int resultCode)
    {
        // Reacts only to caller id 54, and only while the prompt is still held, the fragment is
        // usable and the user is now logged in.
        if (callerId == 54 && loginPrompt != null
            && !TravelUtils.isFragmentUnavailable(this)
            && SessionStore.isLoggedIn(getContext()))
        {

            if (!TravelUtils.isFragmentUnavailable(this))
                BackgroundExecutor.runOnIo(new TargetUpdater(this, 25));
            loginPrompt.setVisibility(View.GONE);
        }
    }

}
