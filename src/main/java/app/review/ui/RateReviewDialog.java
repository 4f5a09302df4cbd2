/*
 * Full-screen dialog for rating and reviewing one POI. showForPoi passes the poi id in the
 * arguments, and onCreate reads it back. onViewCreated binds the views and starts a ReviewLoader
 * query for that id, whose updates reach the shared ViewUpdateObserver. onDestroy releases the
 * views and the loader, and the dialog callback overrides do nothing.
 */
package app.review.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import autocomplete.AutocompleteBinding;
import app.ui.bindings.ViewUpdateObserver;
import app.dialog2.CallbackDialog;
import app.trip.model3.UserReview;
import app.review.ReviewLoader;
import app.travel.util.TravelUtils;
import ui.ClickDispatcher;
import app.util5.EventReporter;
import app.viewmodel11.AsyncSearchViewModel;

import com.alivetravel.app.R;
import com.velbevik.view.component.RatingBarWithView;
import com.velbevik.view.component.police.WaitingButton;

public class RateReviewDialog extends CallbackDialog {

    public int poiId;

    public UserReview reviewController;

    public EditText reviewEditText;

    public RatingBarWithView ratingBar;

    public View validateButton;

    public TextView poiNameView;

    public ReviewLoader reviewViewModel;

    public WaitingButton waitingButton;

    /**
     * Created with the dialog rather than with the view so it can be handed to the loader in
     * onViewCreated; it is set to null in onDestroy.
     */
    public ViewUpdateObserver observer = new ViewUpdateObserver(this, 14);

    /**
     * The key shared by showForPoi and onCreate, so both sides must use it.
     */
    public static final String ID_POI_KEY = "ID_POI_KEY";

    public static void showForPoi(int poiId, FragmentManager fragmentManager){
        // Clears a dialog left under the same tag before this one is shown under that tag.
        removeFragment(fragmentManager, RateReviewDialog.class.toString());
        RateReviewDialog dialog = new RateReviewDialog();
        dialog.setStyle(STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putInt(ID_POI_KEY, poiId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, RateReviewDialog.class.toString());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        poiId = TravelUtils.getIntCompat(args, ID_POI_KEY);

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.rate_review_activity_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button goes through ClickDispatcher with this dialog as its target.
        view.findViewById(R.id.backBtn).setOnClickListener(new ClickDispatcher(this, 8));
        poiNameView = view.findViewById(R.id.poiNameTextView);
        reviewEditText = view.findViewById(R.id.reviewET);
        ratingBar = view.findViewById(R.id.ratingBarWV);
        validateButton = view.findViewById(R.id.validateBtn);
        validateButton.setEnabled(true);
        waitingButton = view.findViewById(R.id.waitingValidationBtn);
        waitingButton.setAutoEndLoading(false);
        // The waiting button runs an AutocompleteBinding task bound to this dialog.
        waitingButton.setWaitingTask(new AutocompleteBinding(this, 28));
        reviewViewModel = (ReviewLoader) AsyncSearchViewModel.create(observer, ReviewLoader.class, this);
        // The query runs on every view creation, so recreating the view reloads the review for
        // poiId.
        reviewViewModel.submitQuery(poiId);
        EventReporter.logActivityView(getContext(), "Rate review activity");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        reviewController = null;
        reviewEditText = null;
        ratingBar = null;
        poiNameView= null;
        waitingButton = null;
        // Runs only if onViewCreated created the loader. The loader is given the observer once
        // more and then dropped, before the observer itself is cleared.
        if (reviewViewModel != null) {
            reviewViewModel.observe(observer);
            reviewViewModel = null;
        }
        observer = null;
    }

    /**
     * The dialog callbacks are not used by this screen.
     */
    @Override
    public final void onPositiveBtnClick(int callbackCode, String msg, Object data) {

    }

    @Override
    public final void onNegativeBtnClick(int callbackCode, String msg, Object data) {

    }

    @Override
    public final void onDialogDismiss(int callbackCode) {

    }
}
