/*
 * Adapts one target object to many callback interfaces. Each callback casts target to the type it
 * expects and acts on it, and where an interface has several behaviours the kind field picks the
 * branch. An instance works only for the callback whose cast matches its target; calling another
 * callback throws ClassCastException. The SQL callback runs either a buffered batch from
 * AbstractBatchStatement (kind 0) or a prepared query. execute shows a Copied toast from a detail
 * screen, and isRunning reports whether the owning screen is still alive.
 */
package app.db.stmt;

import android.os.Build;
import android.view.View;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener;

import app.compat3.ReprocessingControl;
import app.content.ContentLoader;
import app.dispatch.CallbackDispatcher;
import app.flight2.CarDetailDialog;
import app.flight2.CruiseDetailDialog;
import app.flight2.FlightDetailFragment;
import app.flight2.Graphic;
import app.flight2.PrivateFlightDialog;
import app.flight2.TransferTripFragment;
import app.flight2.TransportDetailFragment;
import app.flight2.TransportTripFragment;
import app.genius.GeniusTask;
import app.guide.action.Action;
import app.location.tracking.BackgroundAction;
import app.map.base.DispatchRunnable;
import app.map7.MapFragment;
import app.offlinemaps.BannerActionListener;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import capture.CaptureSessionHost;
import capture.Frame;

import codec.CodecInfo;
import codec.CodecUtil;
import codec.ScoreProvider;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.search.SearchBar;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.fragment.preview.PreviewFooterFragment;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.travel.notification.badge.BadgeNotificationPermissionViewFragment;

import java.sql.SQLException;

import jdbc.DbConnection;

import androidx.media3.common.Format;

import app.task.Observer;

import androidx.activity.result.ActivityResultCallback;

import sqlite.JdbcPreparedStatement;
import sqlite.SqlCallable;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class ActionDispatcher implements SqlCallable, OnMapClickListener, AccessibilityViewCommand, OnApplyWindowInsetsListener, Action, Observer, BannerActionListener, ActivityResultCallback, CallbackToFutureAdapter.Resolver, ImageReaderProxy.OnImageAvailableListener, ScoreProvider, TouchExplorationStateChangeListener {
	/**
	 * Chooses the branch in call, execute and isRunning; the other callbacks ignore it.
	 * AbstractBatchStatement.executeLongBatch passes kind 0.
	 */
	public final int kind;

	public final Object target;

	public ActionDispatcher(Object target, int kind) {
			this.kind = kind;
			this.target = target;
		}

	@Override public void onAction() {
		// The target is a PreviewFooterFragment whose host activity must be a BaseActivity;
		// onRequestBuy receives that activity.
		BaseInAppActivity.onRequestBuy((BaseActivity) ((PreviewFooterFragment) this.target).getActivity());
	}

	/**
	 * Returns 1 only if the codec's MIME type equals the format's sampleMimeType or its
	 * alternative MIME type, and the codec also reports the format supported with the false flag.
	 * Otherwise it returns 0; a codec matching neither type scores 0 without its support being
	 * checked.
	 */
	@Override public int getScore(Object o) {
		int index;
		CodecInfo codecInfo = (CodecInfo) o;
		Format format = (Format) this.target;

		index = !codecInfo.mimeType.equals(format.sampleMimeType) && !codecInfo.mimeType.equals(CodecUtil.getAlternativeMimeType(format)) ? 0 : 1;

		return (index == 0) || !codecInfo.isFormatSupported(format, false) ? 0 : 1;

	}

	@Override
	public void onActivityResult(Object o) {
		BadgeNotificationPermissionViewFragment fragment = (BadgeNotificationPermissionViewFragment) this.target;
		// Whatever result arrives, the fragment only recomputes its visibility.
		fragment.updateVisibility();
	}

	@Override
	public void onImageAvailable(ImageReaderProxy imageReader) {
		ReprocessingControl control = (ReprocessingControl) this.target;

		try {
			Frame image = imageReader.b();

			// Only non-null frames are queued on the control's image buffer.
			if (image != null) {
				control.imageBuffer.enqueue(image);
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException from the reader is swallowed, so that image is skipped and
			// the callback returns normally.
			e.getMessage();
			int sdkInt = Build.VERSION.SDK_INT;
		}
	}

	@Override
	public Object call() throws SQLException {
			AbstractBatchStatement gen;

			switch (this.kind) {
				case 0:
					// For kind 0 the target is the statement whose batch size and parameters are
					// captured here, before any lock is taken.
					gen = (AbstractBatchStatement) this.target;
					try {
						DbConnection sqlite = gen.connection;
						DownloadInfo db = sqlite.db;
						BoundingBox stmt = gen.stmt;
						int size = gen.batchSize;
						Object[] parameters = gen.batch;
						boolean autocommit = sqlite.getAutoCommit();
						// Locks are taken database first, then the statement's lock, and validate
						// runs inside both. The statement pointer is therefore checked while no
						// other thread holds either; keep this order wherever both are held.
						synchronized (db) {
							synchronized (stmt.lock) {
								stmt.validate();
								return db.executeBatch(stmt.pointer, size, parameters, autocommit);
							}
						}
					} finally {
						// Clearing in finally resets batchSize to 0 even when the native batch
						// throws, so the next executeBatch does not run a failed batch again.
						gen.clearBatch();
					}
				default:
					// Any kind other than 0 treats the target as a prepared query that must
					// produce rows.
					JdbcPreparedStatement statement = (JdbcPreparedStatement) this.target;
					statement.connection.db.prepare(statement);
					// When exec returns false the statement produced no result set; it is reset
					// and an SQLException carrying SQLITE_DONE and code 101 is thrown.
					if (!statement.exec()) {
						statement.reset();
						throw new SQLException("query does not return ResultSet", "SQLITE_DONE", 101);
					} else {
						// Cleared before returning so the statement reports a result set rather
						// than an update count.
						statement.updateCountPending = false;
						return statement.getResultSet();
					}
			}
		}

	@Override
	public void execute() {
		// Each listed kind casts target to a different detail screen. Every other kind falls to
		// the TransportTripFragment cast.
		switch (this.kind) {
			case 7:
				AppUtils.showToast(R.string.Copied, ((CarDetailDialog) this.target).getActivity(), 0);
				return;
			case 9:
				AppUtils.showToast(R.string.Copied, ((CruiseDetailDialog) this.target).getActivity(), 0);
				return;
			case 10:
				AppUtils.showToast(R.string.Copied, ((FlightDetailFragment) this.target).getActivity(), 0);
				return;
			case 14:
				AppUtils.showToast(R.string.Copied, ((TransferTripFragment) this.target).getActivity(), 0);
				return;
			default:
				AppUtils.showToast(R.string.Copied, ((TransportTripFragment) this.target).getActivity(), 0);
				return;
		}
	}

	@Override
	public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments) {
		BottomSheetDragHandleView view = (BottomSheetDragHandleView) this.target;
		try {
			// Calls the view's private expandOrCollapseBottomSheetIfPossible by reflection. A
			// missing method, denied access or an exception thrown inside the method makes perform
			// return false.
			java.lang.reflect.Method m = BottomSheetDragHandleView.class.getDeclaredMethod("expandOrCollapseBottomSheetIfPossible");
			m.setAccessible(true);
			return (Boolean) m.invoke(view);
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	@Override
	public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
		CaptureSessionHost updater = (CaptureSessionHost) this.target;

		// The session update is handed to a DispatchRunnable of kind 26 on the host's executor.
		// The returned string is only a debug label for the future.
		DispatchRunnable runnable   = new DispatchRunnable(updater, completer, 26);
		updater.executor.execute(runnable);

		return "updateSessionConfigAsync";
	}

	@Override public boolean isRunning() {
		// True while the screen behind the target is still usable. Kinds 8, 15 and 17 reach that
		// screen through a ContentLoader's source, 11 through a Graphic's fragment, 12 through a
		// BackgroundAction's fourthArg and 13 through a CallbackDispatcher's owner. Any other kind
		// treats target as a GeniusTask whose activity must be neither finishing nor cancelled.
		switch (this.kind) {
			case 8:
			    CarDetailDialog carDetail = (CarDetailDialog) ((ContentLoader) this.target).source;
				return !TravelUtils.isFragmentUnavailable(carDetail);
			case 11:
			    var flightInfo = ((Graphic) this.target).fragment;
				return !TravelUtils.isFragmentUnavailable(flightInfo);
			case 12:
				var flightDetail = (FlightDetailFragment)((BackgroundAction) this.target).fourthArg;
				return !TravelUtils.isFragmentUnavailable(flightDetail);
			case 13:
				var privateFlight = (PrivateFlightDialog)((CallbackDispatcher) this.target).owner;
				return !TravelUtils.isFragmentUnavailable(privateFlight);
			case 15:
				var transferDetail  = (TransferTripFragment) ((ContentLoader) this.target).source;
				return !TravelUtils.isFragmentUnavailable(transferDetail);
			case 17:
				var transportDetail = (TransportTripFragment) ((ContentLoader) this.target).source;
				return !TravelUtils.isFragmentUnavailable(transportDetail);
			default:
				ItineraryGeniusActivity activity = ((GeniusTask) this.target).activity;
				return !activity.isFinishing() && !activity.cancelled;
		}
	}

	@Override public WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {
		TransportDetailFragment itinerary = (TransportDetailFragment) this.target;
		// The top inset is saved on the fragment, so the margins set below match the latest
		// insets.
		itinerary.topInset = insets.getInsets(1).top;
		MotionLayout layout = itinerary.motionLayout;
		ConstraintSet constraint ;
		// The start and end constraint sets get the same top margin (side 3 is ConstraintSet.TOP)
		// on the toolbar background, so the offset holds in either MotionLayout state. With no
		// motionLayout, only topInset is updated.
		if (layout != null) {
			constraint = layout.getConstraintSet(R.id.startConstraintSet);
			if (constraint != null) {
				constraint.setMargin(R.id.fakeToolbarBkgLL, 3, itinerary.topInset);
			}
			constraint = itinerary.motionLayout.getConstraintSet(R.id.endConstraintSet);
			if (constraint != null) {
				constraint.setMargin(R.id.fakeToolbarBkgLL, 3, itinerary.topInset);
			}
		}

		// The insets are passed on unchanged to the view's default handling rather than consumed.
		return ViewCompat.onApplyWindowInsets(v, insets);
	}

	@Override public void onMapClick(LatLng latLng) {
		MapFragment fragment = (MapFragment) this.target;
		// Any tap on the map hides the balloon, wherever the tap lands.
		fragment.hideBalloon();
	}

	@Override public void onTouchExplorationStateChanged(boolean enabled) {
		SearchBar view = (SearchBar) this.target;
		// The search bar is focusable in touch mode only while touch exploration is on.
		view.setFocusableInTouchMode(enabled);
	}
}
