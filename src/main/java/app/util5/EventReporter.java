/*
 * Groups Firebase Crashlytics non-fatal reports with app event helpers; the activity-view,
 * user-action and login helpers fill an AnalyticsEventBuilder and pass their context to the
 * null-tolerant application check.
 */
package app.util5;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.analytics.AnalyticsEventBuilder;

public abstract class EventReporter {

	// The event bundles below are built, but only the application check is performed.

	public static void logActivityView(final Context context, final String activity) {
		AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
		builder.putString("action", "view");
		builder.putString("content", "Activity");
		builder.putString("method", activity);
		AnalyticsLogger.checkApplication(context);
	}

	public static void logUserAction(final Context context, final String action) {
		AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
		builder.putString("action", action);
		builder.putString("method", "User action");
		AnalyticsLogger.checkApplication(context);
	}

	public static void reportNonFatal(final String message) {
		// The message is prefixed with Report: and wrapped in a new Throwable, so the recorded
		// stack trace points at this method.
		FirebaseCrashlytics.getInstance().recordException(new Throwable("Report: " + message));
	}

	public static void reportDownloadError(final String name, boolean isDownloaded, final boolean isFinished, final String extras, boolean isReportAgain) {
		// Only a download that finished without succeeding is reported, and only when the caller
		// asks for a repeat report.
		if (!isDownloaded && isFinished && isReportAgain) {
			FirebaseCrashlytics.getInstance().recordException(new Throwable(StringHelper.buildFour("Error Downloading-", name, "-", extras)));
		}
	}

	public static void logLoginResult(final Context context, int aResult, final String aLoginProvider) {
		AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
		builder.putString("action", "login");
		builder.putInt(aResult, "response_code");
		builder.putString("method", aLoginProvider);
		AnalyticsLogger.checkApplication(context);
	}
}
