/*
 * Looks up the journal entry behind a picture by file name, requests its presigned URL, and acts
 * on the result. Kind 0 gives the URL to the system DownloadManager to save into public Downloads.
 * Any other kind passes the response body to TripQueries.writeFileAsync with a target in the app's
 * download directory. onPreExecute shows a waiting dialog, which kind 0 always dismisses and the
 * other kind dismisses only on failure.
 */
package app.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import app.picture.ui.PictureJournalFragment;
import app.poi2.JournalEntryQueries;
import app.net.http.HttpResult;
import app.waiting.WaitingDialogFragment;
import app.travel.util.TravelUtils;
import app.travel.util.AppContextHelper;
import app.api.TravelApi;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.database.TravelDatabase;
import app.markers.MarkerList;
import app.trip.TripQueries;

import java.io.File;

public final class ImageDownloadTask extends BaseTask {
	public final int kind;
	public final PictureJournalFragment fragment;
	public final String fileName;

	public ImageDownloadTask(final PictureJournalFragment fragment, final String fileName, final int k) {
		kind = k;
		this.fragment = fragment;
		this.fileName = fileName;
	}

	@Override public final void onPostExecute(final Object httpResult) {
		switch (kind) {
			case 0:
				final var parent2 = fragment;
				WaitingDialogFragment.dismissExisting(parent2);
				// On failure, a dialog names the file instead of starting a download.
				if (HttpResult.isSuccessWithBody((HttpResult) httpResult)) {
					final var request = new DownloadManager.Request(Uri.parse((String) ((HttpResult) httpResult).body));
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

					final var context = parent2.getContext();
					// The request is queued only when the fragment still has a context.
					if (context != null) ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
				} else TripHelper.showCancelDialog(parent2.getActivity(), parent2.getString(R.string.Cannot_save_the_picture_tow_points__STRING, fileName));
				break;
			default:
				final var httpResult2 = (HttpResult) httpResult;
				final var parent = fragment;
				// Results are ignored when TravelUtils reports the fragment unavailable.
				if (!TravelUtils.isFragmentUnavailable(parent)) {
					if (HttpResult.isSuccessWithBody(httpResult2)) {
						final var string = (String) httpResult2.body;
						// The target path is downloadDir plus '/' plus fileName, and the waiting
						// dialog is not dismissed on this path.
						final var finalTarget = AppContextHelper.getInstance(parent.getContext()).downloadDir + '/' + fileName;
						TripQueries.writeFileAsync(string, finalTarget, new MarkerList(parent, fileName, false), parent.getContext());
					} else {
						WaitingDialogFragment.dismissExisting(parent);
						// The error text ends with the result body, which for a missing response
						// is the (rank/status) suffix built in doInBackground.
						TripHelper.showCancelableMessage((new StringBuilder()).append(parent.getContext() == null ? "" : parent.getContext().getString(R.string.There_was_an_error_while_downloading_the_file___Please_try_again___If_it_continues_please_contact_mTrip_s_support_at_STRING, "contact@support.example")).append(httpResult2 != null ? AppUtils.stringOrDefault((String) httpResult2.body, "") : "").toString(), parent);
					}
				}
				break;
		}
	}

	@Override public final void onPreExecute() {
		WaitingDialogFragment.showForType(56500, fragment);
	}

	@Override public final Object doInBackground() {
		switch (kind) {
			case 0:
				final var context = fragment.getContext();
				final var entry = JournalEntryQueries.getJournalEntryByPicture(fileName, TravelDatabase.getInstance(context));
				return entry == null ? null :
					TravelApi.getJournalEntryPresignedUrl(entry.rank, context, entry.status);
			default:
				final var parent = fragment;
				final var context2 = parent.getContext();
				if (AppContextHelper.isDownloadable(fileName)) {
					final var entry2 = JournalEntryQueries.getJournalEntryByPicture(fileName, TravelDatabase.getInstance(context2));

					HttpResult httpResult = null;

					if (entry2 != null) {
						httpResult = TravelApi.getJournalEntryPresignedUrl(entry2.rank, context2, entry2.status);
						// A null response becomes a 404 result whose body names the entry's rank
						// and status, so onPostExecute can show them.
						if (httpResult == null) {
							httpResult = new HttpResult(404);
							httpResult.body = "\n(" + entry2.rank + "/" + entry2.status + ")";
						} else if (HttpResult.isSuccessWithBody(httpResult)) {
							// After a successful request, the file at getFilePath(fileName) is
							// deleted before onPostExecute writes the new copy.
							final var fBath = AppContextHelper.getInstance(parent.getContext());
							new File(fBath.getFilePath(fileName)).delete();
						}
					}
					return httpResult;
				}
				// A name that AppContextHelper does not accept as downloadable yields null, which
				// onPostExecute reports as an error.
				return null;
		}
	}
}
