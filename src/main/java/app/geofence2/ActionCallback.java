package app.geofence2;

import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import c9.k_2;

import com.google.android.gms.tasks.OnSuccessListener;

import fb.q0_2;
import fb.t1_2;

import g0.e_2;

import h3.w0_2;
import h3.x0_2;

import i9.f_2;

import jb.q_2;
import jb.w_2;

import app.core.EventAction;

import p5.e2_2;
import p5.f2_2;
import p5.k0_2;
import p5.l1_2;
import p5.o0_2;
import p5.o_2;
import p5.s_2;

import app.ui.holder.i0_2;

/**
 * Shared callback. Which meaning found, target and reqCompact carry depends on the constructor
 * used and the interface method called, so the casts below must match the creating site.
 */
public final class ActionCallback
	implements OnSuccessListener, k9.b_2, k0_2, e2_2, EventAction {

	public final int found;
	public final Object target;
	public final Object reqCompact;

	public ActionCallback(final int count, final x0_2 res, final x0_2 pos) {
		this.found = count;
		target = res;
		reqCompact = pos;
	}

	public ActionCallback(final Object wrapped, final int count, final Object displayable) {
		target = wrapped;
		found = count;
		reqCompact = displayable;
	}

	public ActionCallback(final Object resource, final Object request, final int result) {
		target = resource;
		reqCompact = request;
		found = result;
	}

	@Override public Object execute() {
		((f_2) target).d.a((k_2) reqCompact, found + 1, false);
		return null;
	}

	@Override public void invoke(Object queue) {
		final w0_2 result = (w0_2) queue;
		// g is called with found before j receives both x0_2 values.
		result.g(found);
		result.j(found, (x0_2) target, (x0_2) reqCompact);
	}

	/**
	 * Clears the cached geofence list before replacing pendingTask, so the new TypedTask starts
	 * from an empty list.
	 */
	@Override public void onSuccess(Object closeable) {
		final GeofenceManager mFeature = (GeofenceManager) target;
		if (null != mFeature.geofences)
			mFeature.geofences.clear();
		mFeature.pendingTask = BackgroundExecutor.replacePrefetch(new TypedTask(mFeature, found, (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) reqCompact, 11), mFeature.pendingTask);
	}

	@Override public void p(o_2 callback, int initiator) throws RemoteException {
		final o0_2 service = (o0_2) target;
		final h3.i0_2 info = (h3.i0_2) reqCompact;
		final Bundle extras = info.c(true);
		callback.L(service.c, initiator, found, extras);
	}

	@Override public void b(l1_2 mediaItem) {
		final f2_2 self = (f2_2) target;

		final i0_2 descr = (i0_2) reqCompact;
		// An empty media ID is logged and nothing is added.
		if (TextUtils.isEmpty(descr.a))
			k3.b_2.F("onAddQueueItem(): Media ID shouldn't be empty");
		else {
			final t1_2 result = q0_2.u(
				s_2.i(descr));
			final w_2 future = self.g.j(mediaItem, result);
			final a5.s_2 listener = new a5.s_2(self, mediaItem, found);
			final q_2 executor = q_2.INSTANCE;

			// The listener runs on q_2.INSTANCE once the future completes.
			future.addListener(new e_2(future, listener, 14), executor);
		}
	}
}
