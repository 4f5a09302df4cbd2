/*
 * Shows a dialog with no title, a transparent background and tap-outside-to-cancel, and attaches
 * an AppCompatDelegate to it once its view exists, so AppCompat inflation and the fragment's theme
 * apply inside the dialog. The delegate is created in onViewCreated, receives configuration
 * changes and stop events, and is destroyed and cleared in onDismiss. Every use of it checks for
 * null, because it exists only between those points. show and dismiss swallow exceptions. onResume
 * reports a screen view named after the runtime class. The button and dismiss callbacks are empty
 * hooks for subclasses.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.database.TravelDatabase;
import app.util5.AnalyticsLogger;

public class BaseDialog extends DialogFragment implements
		DialogResultListener, AppCompatCallback {

	/**
	 * Null before onViewCreated and after onDismiss. It is public, so subclasses can read or
	 * replace it.
	 */
	public AppCompatDelegate delegate;

	@Override
	public final void dismiss() {
		try {
			// Any exception thrown by the superclass dismissal is dropped, so callers never see a
			// failure from this call.
			super.dismiss();
		} catch (Exception ignore) {}
	}

	public final TravelDatabase getRequestManager() {
		return TravelDatabase.getInstance(getContext());
	}

	/** The same database under the name most screens use. */
	public final TravelDatabase getDatabase() {
		return getRequestManager();
	}

	public String getScreenName() {
		// Uses the runtime subclass name, so each subclass reports its own screen without
		// overriding this method.
		return AnalyticsLogger.toScreenName(this.getClass().getSimpleName());
	}

	public final FragmentManager getFragmentManagerOrNull() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			return activity.getSupportFragmentManager();
		}
		return null;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (delegate != null) {
			delegate.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The window is adjusted before the dialog is returned. requestFeature must run before any
		// content is set on the window, or the platform throws.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onDialogDismiss(int requestCode) {

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clearing the delegate after onDestroy() ensures a later dismissal does not call it a second
		// time.
		if (delegate != null) {
			delegate.onDestroy();
			delegate = null;
		}
	}

	@Override
	public void onNegativeBtnClick(int requestCode, String data, Object intent) {}

	@Override
	public void onNeutralBtnClick(int requestCode, String data, Object intent) {}

	@Override
	public void onPositiveBtnClick(int requestCode, String data, Object intent) {}

	@Override
	public void onResume() {
		super.onResume();
		String screenName = getScreenName();
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Skipped when detached, because the logger is handed the activity.
			AnalyticsLogger.logScreenView(screenName, this.getClass().getSimpleName(), activity);
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		if (delegate != null) {
			delegate.onStop();
			androidx.appcompat.app.ActionBar app = delegate.getSupportActionBar();
			if (app != null) {
				app.setShowHideAnimationEnabled(false);
			}
		}
	}

	@Override
	public final void onSupportActionModeFinished(ActionMode mode) {

	}

	@Override
	public final void onSupportActionModeStarted(ActionMode mode) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final Dialog dialog = getDialog();
		// The delegate wraps the dialog made by onCreateDialog and uses this fragment as its
		// callback. The action-mode callbacks below do nothing.
		delegate = AppCompatDelegate.create(dialog, this);
		delegate.installViewFactory();
		// The null bundle means no saved delegate state is restored. The fragment's own view then
		// becomes the delegate's content, and the fragment's theme is applied.
		delegate.onCreate(null);
		delegate.setContentView(view);
		delegate.setTheme(getTheme());
	}

	@Override
	public final ActionMode onWindowStartingSupportActionMode(
			ActionMode.Callback callback) {
		return null;
	}

	@Override
	public final void show(FragmentManager fragmentManager, String tag) {
		// A null manager, such as getFragmentManagerOrNull returns for a detached fragment, makes
		// this a silent no-op.
		if (fragmentManager == null) {
			return;
		}
		try {
			// Exceptions from showing are dropped, so a failed show leaves no dialog and raises no
			// error.
			super.show(fragmentManager, tag);
		} catch (Exception ignore) {}
	}

}
