/*
 * Bridges many listener interfaces to a single object: each callback casts target to the one type
 * that callback expects and forwards to it. An instance therefore works only for the interfaces
 * that match the target it was built with, and the others throw ClassCastException. The kind field
 * affects only onRefresh, which either reloads an itinerary view model or starts a user review
 * sync and watches its progress.
 */
package app.callback2;

import android.content.Context;
import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener;
import app.guide.action.Action;
import app.location5.BaseDialogFragment;
import app.ui.bindings.ViewUpdateObserver;
import app.database2.WorkManagerHelper;
import app.flight2.TypedDelegate;
import app.dialog2.CallbackDialog;
import app.journal4.DispatchTask;
import app.task.Observer;
import app.list.adapter.Identifiable;
import playback.RepeatingRequestWaiter;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.trip.support.TripHelper;
import androidx.work.ExistingWorkPolicy;
import textfield.DropdownIconDelegate;
import toast.ToastUtils;
import app.travellers.TravellerItem;
import app.travel.util.TravelUtils;
import userinfo.UserInfoFragment;
import app.viewholder.ItemSelectListener;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.load.ItineraryLoadActivity;
import com.velbevik.view.itinerary.userreview.UserReviewFragment;
import com.velbevik.view.travel.segment.TripCreateFragment;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncUserReviewWorker;

/**
 * Shared callback whose behaviour depends on the wrapped target and, for onRefresh, on kind.
 */
public final class CallbackAdapter implements SwipeRefreshLayout.OnRefreshListener, Observer, Action, TouchExplorationStateChangeListener, ActivityResultCallback, CallbackToFutureAdapter.Resolver, ItemSelectListener {

    /**
     * kind is read only by onRefresh: 0 reloads an ItineraryLoadActivity, any other value treats
     * target as a UserReviewFragment.
     */
    public final int kind;
    /**
     * The object every callback acts on; its runtime type must match the callback that fires,
     * since nothing is checked before each cast.
     */
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean isRunning() {
        // Unwraps the TypedDelegate to reach its TripCreateFragment and reports running for as
        // long as that fragment is not unavailable.
        TripCreateFragment fragment = (TripCreateFragment) ((TypedDelegate) target).target;
        return TravelUtils.isFragmentUnavailable(fragment) == false;
    }
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Hands the completer to the waiter so the future can be completed later; the returned
        // string is only a debug label for the future.
        RepeatingRequestWaiter waitingTask = (RepeatingRequestWaiter) target;
        waitingTask.startCompleter = completer;
        return "WaitForRepeatingRequestStart[" + waitingTask + "]";
    }
    @Override
    public void onRefresh() {
        switch (kind) {
            case 0:
                ((ItineraryLoadActivity) target).viewModel.refresh2();
                break;
            default: {
                // Enqueues SyncUserReviewWorker with ExistingWorkPolicy.KEEP, then observes the
                // WorkInfo for the returned request's id with the fragment's reviewObserver,
                // scoped to the fragment's view lifecycle.
                UserReviewFragment fragment = (UserReviewFragment) target;
                ViewUpdateObserver observer = fragment.reviewObserver;
                // getViewLifecycleOwner throws IllegalStateException when the fragment has no
                // view, so this refresh must arrive only while the view exists.
                LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                Context context = fragment.getContext();
                WorkManagerHelper.getInstance(context)
                        .getWorkInfoById(BaseWorker.enqueueUniqueWork(2014, true, "", SyncUserReviewWorker.class, null, false,
                                ExistingWorkPolicy.KEEP, context).getId())
                        .observe(viewLifecycleOwner, observer);
                break;
            }
        }
    }
    @Override
    public void execute() {
        // The target is a DispatchTask whose own target is the TripCreateFragment that supplies
        // the activity for the toast.
        ToastUtils.showToastRes(R.string.Email_has_been_copied_to_your_clipboard, ((TripCreateFragment) ((DispatchTask) target).target).getActivity(), 0);
    }
    @Override
    public void onItemSelected(Identifiable identifiable) {
        TravellerItem item=(TravellerItem) identifiable;
        // A null details object becomes an empty userInfo string instead of failing.
        String itemStr = item.details != null ? item.details.toString() : "";
        FragmentManager fragmentManager = (FragmentManager) target;
        // Clears any earlier UserInfoFragment under the same tag before a new one is shown under
        // that tag.
        CallbackDialog.removeFragment(fragmentManager, UserInfoFragment.class.toString());
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isMainUser", item.fromProfile);
        arguments.putString("userInfo", itemStr);
        userInfoFragment.setArguments(arguments);
        userInfoFragment.show(fragmentManager, UserInfoFragment.class.toString());
    }
    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        DropdownIconDelegate viewHolder = (DropdownIconDelegate) this.target;
        // Applies only to a non-editable dropdown (input type TYPE_NULL): while touch exploration
        // is on, the end icon gets IMPORTANT_FOR_ACCESSIBILITY_NO (2), otherwise YES (1). Editable
        // fields and a missing text view are left alone.
        if (viewHolder.autoCompleteTextView!=null && viewHolder.autoCompleteTextView.getInputType() == android.text.InputType.TYPE_NULL) {viewHolder.endIconView.setImportantForAccessibility(z ? 2 : 1);}
    }
    /**
     * Ignores the result value and always runs the target dialog's positive action.
     */
    @Override
    public void onActivityResult(Object obj) {((BaseDialogFragment) this.target).onPositiveAction();}
}
