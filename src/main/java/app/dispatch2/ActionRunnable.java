/*
 * Runnable that applies a boolean flag to a target object in one of several ways, chosen by kind.
 * Kinds 1 and 2 pass the flag to a static method of the target's class. Kind 0 switches a camera
 * control between active and inactive. Kind 3 restores the approval list's scroll position. Kind 4
 * passes a skip-silence setting on to player listeners. Kind 5 marks a camera as available. Any
 * other kind restores a guide screen's saved scroll state. The target's type must match the kind,
 * or the cast throws ClassCastException.
 */
package app.dispatch2;

import androidx.camera.core.impl.e0_2;
import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.firebase.firestore.core.FirestoreClient;
import com.velbevik.view.guide.GuideActivityFragment;
import com.zentatec.ngx.map.SKMapSurfaceView;


import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;


import app.compat3.CameraController;
import app.compat3.CameraState;
import app.compat3.CameraInstance;
import app.compat3.CameraControlTask;

import app.tasks.RendererEventDispatcher;
import app.task3.TaskRunnable;
import app.ui.tripapproval.TripApprovalAdapter;
import app.travel.util.TravelUtils;
import app.locale.UserPrefs;
import app.trip.TripQueries;
import approval.ApproverFragment;

public final class ActionRunnable
    implements Runnable
{

    public final int kind;

    public final boolean flag;

    public final Object target;

    public ActionRunnable(final int kind, final Object target, final boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                FirestoreClient.l((FirestoreClient) this.target, this.flag);
                return;
            case 0:
                final CityRecord self = (CityRecord) target;
                // Only a real change of state does anything, so running again with the same flag
                // has no effect.
                if (self.isActive != flag) {
                    self.isActive = flag;
                    if (flag) {
                        // On becoming active, a pending update runs once as a CameraControlTask on
                        // the controller's executor, and the marker is then cleared.
                        if (self.hasPendingUpdate) {
                            final CameraController lController =
                                    (CameraController) self.cameraControl;
                            // getClass() throws NullPointerException here if the control is null,
                            // before any task is built.
                            lController.getClass();
                            final CameraControlTask questionSessionIntent =
                                    new CameraControlTask(lController,1);
                            lController.executor.execute(questionSessionIntent);
                            self.hasPendingUpdate = false;
                        }
                    } else if (self.pendingCompleter != null) {
                        ((CallbackToFutureAdapter.Completer) self.pendingCompleter)
                                .setException(new e0_2("The camera control has became inactive."));
                        // On becoming inactive, the waiting future has just been failed with an
                        // exception; clearing the completer stops it from being completed a second
                        // time.
                        self.pendingCompleter = null;
                    }
                }
                return;
            case 2:
                SKMapSurfaceView.l((SKMapSurfaceView) this.target, this.flag);
                return;
            case 3:
                final ApproverFragment lFragment = (ApproverFragment) this.target;
                if (!TravelUtils.isFragmentUnavailable(lFragment)) {
                    final int selectedIndex =
                            UserPrefs.getInstance(lFragment.getContext())
                                    .getInt(0, "KY_KEY_SCROLL_STATE_TAF");
                    // A saved position is used only if it is positive and the adapter has items,
                    // and it is then removed so it applies once. For example, a saved 5 with 10
                    // items selects row 5. Otherwise, if flag is set, the list goes to row 0 and
                    // task 21 is posted to the view's queue.
                    if ((selectedIndex > 0)
                            && (((TripApprovalAdapter)
                                    lFragment.adapter).getItemCount()
                                    > 0))
                    {
                        lFragment.recyclerView.setSelectionNew(selectedIndex);
                        UserPrefs.getInstance(lFragment.getContext()).removeKey(
                                        "KY_KEY_SCROLL_STATE_TAF");
                    } else if (this.flag) {
                        lFragment.recyclerView.setSelection(0);
                        lFragment.recyclerView.post(
                                new TaskRunnable(lFragment, 21)
                        );
                    }
                }
                return;
            case 4:
                final RendererEventDispatcher lE = (RendererEventDispatcher) this.target;
                lE.getClass();
                int x0 = androidx.media3.common.util.Util.SDK_INT;
                final app.player.PlayerImpl lH = lE.listener.player;
                boolean containsTransactionStoreEvent = lH.eventFlag;
                // The player's flag is updated, and listeners are told through
                // onSkipSilenceEnabledChanged, only when the value actually changes.
                if (containsTransactionStoreEvent != this.flag) {
                    lH.eventFlag = this.flag;
                    final boolean enabled = this.flag;
                    final ListenerSet.Event<Player.Listener> lONTIMEOUT =
                            listener -> listener.onSkipSilenceEnabledChanged(enabled);
                    lH.listeners.sendEvent(23, lONTIMEOUT);
                }
                return;
            case 5:
                final CameraInstance lCamera = (CameraInstance) this.target;
                // The assignment stores flag as availability, and its value also drives the test.
                // Opening is tried only when the camera became available and is waiting in
                // PENDING_OPEN.
                if ((lCamera.available = this.flag)
                        && (lCamera.state == CameraState.PENDING_OPEN)) {
                    lCamera.tryOpen(false);
                }
                return;
            default:
                final GuideActivityFragment fragment = (GuideActivityFragment) this.target;
                fragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    final BaseTask sp =
                            UserPrefs.getInstance(fragment.getContext());
                    final float[] lFArr =
                            new float[]{
                                    sp.getInt(0, "KY_KEY_SCROLL_STATE"),
                                    sp.getFloat(
                                            "KY_KEY_SCROLL_STATE_TRAVEL_2_0_G",
                                            0.0f
                                    )
                            };
                    // Both the saved position (KY_KEY_SCROLL_STATE) and the motion progress must
                    // be positive, and flag must be set, before anything is restored. For example,
                    // a position of 4 and a progress of 0.5 give setProgress(0.5) and
                    // scrollToPosition(4).
                    if ((lFArr[0] > 0.0f) && (lFArr[1] > 0.0f)) {
                        if (flag) {
                            TripQueries.saveScrollStateGuide(
                            fragment.getContext());
                            fragment.motionLayout.setProgress(lFArr[1]);
                            fragment.recyclerView.scrollToPosition((int) lFArr[0]);
                        }
                    }
                }
                return;
        }
    }
}
