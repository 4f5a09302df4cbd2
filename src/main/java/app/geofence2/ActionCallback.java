/*
 * One callback class serves several unrelated interfaces. Each constructor fills the same three
 * fields, an int and two objects, and each interface method casts target and reqCompact to the
 * types it needs. An instance therefore works only with the method that matches how it was built.
 * For example, onSuccess needs a GeofenceManager and a Completer, while invoke needs two
 * Player.PositionInfo values.
 */
package app.geofence2;

import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import transport.TransportContext;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.common.collect.ImmutableList;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import androidx.media3.common.Player;

import scheduling.EventUploader;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import synchronization.GuardedAction;

import app.core.EventAction;

import p5.e2_2;
import p5.f2_2;
import p5.k0_2;
import p5.l1_2;
import p5.o0_2;
import p5.o_2;
import p5.s_2;

import app.ui.holder.i0_2;

public final class ActionCallback
	implements OnSuccessListener, GuardedAction, k0_2, e2_2, EventAction {

	/**
	 * Its meaning depends on the method: the discontinuity reason in invoke, the index in
	 * onSuccess, and the base of found + 1 in execute.
	 */
	public final int found;
	public final Object target;
	public final Object reqCompact;

	/**
	 * count is the discontinuity reason; res and pos are the old and new positions that invoke
	 * passes on in that order.
	 */
	public ActionCallback(final int count, final Player.PositionInfo res, final Player.PositionInfo pos) {
		this.found = count;
		target = res;
		reqCompact = pos;
	}

	public ActionCallback(final Object wrapped, final int count, final Object displayable) {
		target = wrapped;
		found = count;
		reqCompact = displayable;
	}

	/**
	 * The int comes last here, so calls must match this argument order to fill the fields as
	 * intended.
	 */
	public ActionCallback(final Object resource, final Object request, final int result) {
		target = resource;
		reqCompact = request;
		found = result;
	}

	/**
	 * Schedules the upload for the transport context with found + 1, so a count of 2 is passed as
	 * 3.
	 */
	@Override public Object execute() {
		((EventUploader) target).scheduler.schedule((TransportContext) reqCompact, found + 1, false);
		return null;
	}

	@Override public void invoke(Object queue) {
		final Player.Listener result = (Player.Listener) queue;
		// The reason-only callback runs before the one that also receives both positions.
		result.onPositionDiscontinuity(found);
		result.onPositionDiscontinuity((Player.PositionInfo) target, (Player.PositionInfo) reqCompact, found);
	}

	/**
	 * Runs once geofence removal succeeds. It clears the cached list and gives the manager, index
	 * and completer to a new TypedTask, then stores the result of replacePrefetch, which also
	 * receives the previous pendingTask.
	 */
	@Override public void onSuccess(Object closeable) {
		final GeofenceManager mFeature = (GeofenceManager) target;
		if (null != mFeature.geofences)
			mFeature.geofences.clear();
		mFeature.pendingTask = BackgroundExecutor.replacePrefetch(new TypedTask(mFeature, found, (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) reqCompact, 11), mFeature.pendingTask);
	}

	/**
	 * Builds the extras from the request object and passes them to callback.L with the service's c
	 * field, the caller's initiator and found.
	 */
	@Override public void p(o_2 callback, int initiator) throws RemoteException {
		final o0_2 service = (o0_2) target;
		final h3.i0_2 info = (h3.i0_2) reqCompact;
		final Bundle extras = info.c(true);
		callback.L(service.c, initiator, found, extras);
	}

	@Override public void b(l1_2 mediaItem) {
		final f2_2 self = (f2_2) target;

		final i0_2 descr = (i0_2) reqCompact;
		// An empty media id only logs a message and adds nothing.
		if (TextUtils.isEmpty(descr.a))
			k3.b_2.F("onAddQueueItem(): Media ID shouldn't be empty");
		else {
			final ImmutableList result = ImmutableList.of(
				s_2.i(descr));
			// The single-item list built from descr goes with mediaItem to self.g.j; the listener
			// for that future gets self, mediaItem and found.
			final ListenableFuture future = self.g.j(mediaItem, result);
			final a5.s_2 listener = new a5.s_2(self, mediaItem, found);
			final Executor executor = MoreExecutors.directExecutor();

			// The listener runs on the direct executor once the future completes.
			Futures.addCallback(future, listener, executor);
		}
	}
}
