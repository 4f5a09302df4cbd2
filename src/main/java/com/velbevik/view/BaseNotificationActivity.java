/*
 * Routes notification taps and notification-dialog buttons to trip, guide, chat, POI and link
 * screens for every activity that extends it. A notification's payload is read through
 * getNotificationData, parsed as JSON and dispatched on its fields, or on the KEY_MODE extra when
 * the activity is created. Dialogs are shown with an integer mode and often the notification
 * intent as payload. The button callbacks branch on that same mode, so a dialog's mode and its
 * button branch must match. The receiver is registered in onResume and unregistered in onPause,
 * each only when canRegisterToUpdate is true.
 */
package com.velbevik.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.receiver.NotificationBroadcastReceiver;
import com.velbevik.view.itinerary.userreview.UserReviewActivity;
import com.velbevik.view.poi.BrowseResultPoiGeofenceActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import app.compat3.CategoryTabHelper;

import app.chat2.ConversationListDialog;

import app.contact2.ContactMenuDialog;

import app.chat3.ConversationDialog;

import app.dialog2.CallbackDialog;
import app.dialog2.MessageDialog;

import app.executor2.BackgroundExecutor;

import geo.GeoPoint;

import app.guide3.GuideActionTask;

import androidx.activity.result.ActivityResultLauncher;

import app.media.bundle.BundleCodec;

import permission.location.LocationPermissionFlow;


import app.travel.list.ChangeObserver;

import org.json.JSONObject;

import app.poi.ui.PoiDialogFragment;

import app.locale.UserPrefs;

import app.reminder.ActionTask;
import app.reminder.GuideLoadTask;
import app.reminder.TripItemTask;
import app.reminder.UiTask;

import app.review.ui.UserReviewListDialog;

import app.riskalert.RiskAlertDialog;

import app.guide.action.TripDataTask;

import app.travel.util.TravelUtils;

import app.trip.TripQueries;

import util.AppUtils;
import app.util5.SessionStore;

import app.waiting.WaitingDialogFragment;

import app.trip.model3.LoadResult;
import app.trip.support.TripHelper;
import androidx.work.WorkInfo;

import work.WorkScheduler;

public abstract class BaseNotificationActivity extends BaseMainActivity {
	public static final int NO_MODE = 0;
	/**
	 * Action matched by the runtime receiver below; onDestroy nulls it, so it is only used between
	 * onResume and onPause.
	 */
	private IntentFilter notificationIntentFilter = new IntentFilter("ba3.com.alivetravel.app");
	/**
	 * Registered with the filter above in onResume and removed in onPause; both steps are gated by
	 * canRegisterToUpdate, so the pair stays balanced.
	 */
	private BroadcastReceiver notificationBroadcastReceiver = new AppBroadcastReceiver(this, 0);
	/**
	 * Route destination parsed from the dialog intent's BCD_51 extra in onPositiveBtnClick, then
	 * read by onLocationReceived when a location arrives.
	 */
	private GeoPoint routeToEndGeoPoint = null;
	/**
	 * Location permission flows for the "saved location" and "ship" route dialogs, built in
	 * onCreateValidate and released in onDestroy. Each button callback passes both flows to
	 * LocationPermissionFlow.
	 */
	private LocationPermissionFlow onNotificationRouteToTravelLocationWrapper;
	private LocationPermissionFlow onNotificationRouteToShipLocationWrapper;
	/**
	 * Launcher registered by setupActivityResult and used by the 57300 negative button to open the
	 * internal storage settings screen.
	 */
	private ActivityResultLauncher internalStorageActivityResult;

	/**
	 * Order matters: the action_item URI prefixes are tested before the "action" field, so a
	 * matching prefix wins whatever the action says. If nothing matches, the trip is opened when
	 * voyage_id is positive.
	 */
	public static void onShowScheduleNotification(final Intent intent, final JSONObject dataJson,
			final FragmentActivity activity) {
		// -1 is the fallback passed in, and every use below requires a value above 0.
		final int voyageId = AppUtils.parseIntOr(-1, dataJson.optString("voyage_id"));
		final String actionItem = dataJson.optString("action_item");
		if (actionItem.startsWith("mtrip://ancillary/")) {
			final String ancillaryId = actionItem.substring(18);
			if (!TravelUtils.isActivityDestroyed(activity)) {
				BackgroundExecutor.runOnIo(new GuideActionTask(activity, ancillaryId, 1));
			}
			return;
		}
		if (actionItem.startsWith("mtrip://contact")) {
			ContactMenuDialog.showContactMenu(activity.getSupportFragmentManager());
			return;
		}
		if (actionItem.startsWith("mtrip://guide/")) {
			TripQueries.openGuide(actionItem.substring(14), voyageId, dataJson.optInt("destination_id_mtrip"), -1,
					null, activity);
			return;
		}
		final String action = dataJson.optString("action");
		if ("open_segment".equalsIgnoreCase(action)) {
			final int transportId = AppUtils.parseIntOr(-1, dataJson.optString("transport_id"));
			// A segment with both ids goes to TripQueries.shareVoyage; otherwise an accommodation
			// id is tried, and with neither nothing happens.
			if (voyageId > 0 && transportId > 0) {
				TripQueries.shareVoyage(voyageId, activity, transportId);
				return;
			}
			final int accommodationId = AppUtils.parseIntOr(-1, dataJson.optString("accommodation_id"));
			if (accommodationId > 0 && !TravelUtils.isActivityDestroyed(activity)) {
				BackgroundExecutor.runOnRender(new TripItemTask(activity, accommodationId, voyageId, 1));
			}
			return;
		}
		if ("open_web_link".equalsIgnoreCase(action)) {
			MessageDialog.showAlertWithIntent(57500, activity.getString(R.string.Later),
					activity.getString(R.string.Open_link), intent.getStringExtra("BCD_2"), actionItem, intent,
					activity.getSupportFragmentManager());
			return;
		}
		if ("open_subject".equalsIgnoreCase(action)) {
			// Drops the first 16 characters of action_item and parses the remainder as the subject
			// id; the load runs only when guide_sku is not blank.
			final int subjectId = AppUtils.parseIntObject(actionItem.substring(16));
			final String guideSku = dataJson.optString("guide_sku");
			if (!TravelUtils.isActivityDestroyed(activity) && !AppUtils.isBlank(guideSku)) {
				BackgroundExecutor.runOnRender(new GuideLoadTask(activity, guideSku, voyageId, subjectId, false));
			}
			return;
		}
		if ("open_tours_activities".equalsIgnoreCase(action)) {
			// For this action, action_item itself is handed to GuideLoadTask in the guide slot,
			// with subject -1 and the final flag true.
			if (!TravelUtils.isActivityDestroyed(activity) && !AppUtils.isBlank(actionItem)) {
				BackgroundExecutor.runOnRender(new GuideLoadTask(activity, actionItem, voyageId, -1, true));
			}
			return;
		}
		if (voyageId > 0) {
			TravelUtils.openTripOrDownload(voyageId, activity, TripRole.ROLE_TRAVELER);
		}
	}

	@NonNull
	public final String getNotificationData(@NonNull Intent intent) {
		return UserPrefs.getInstance(getApplicationContext())
				.decodeExtra(intent.getStringExtra("BCD_N_2"));
	}

	public void onAgentChatMsgNotificationClick(@NonNull final Intent intent) {
		final JSONObject dataJsonObject = AppUtils.parseJsonOrEmpty(getNotificationData(intent));
		final int voyageId = AppUtils.parseIntOr(-1, dataJsonObject.optString("voyage_id"));
		final String threadId = dataJsonObject.optString("threadID");
		// For example "abc_group_17" splits into ["abc", "17"], giving group 17. A thread id
		// without the separator, or an empty one, gives one element and the method returns.
		final String[] threadIdArray = threadId.split("_group_");
		if (threadIdArray.length < 2) {
			return;
		}
		final String groupId = threadIdArray[1];
		// The second argument tells the dialog whether the host is a TripActivity.
		ConversationListDialog.showConversationDialog(
				AppUtils.parseIntObject(groupId), this instanceof TripActivity, voyageId, getSupportFragmentManager());
	}

	/**
	 * An ENQUEUED state shows the waiting dialog, and any finished WorkManager state (succeeded,
	 * failed, cancelled) dismisses it. RUNNING and BLOCKED leave it as it is, and nothing happens
	 * while finishing or on a null result.
	 */
	public void onCancelWorkChanged(LoadResult loadResult) {
		if (!this.isFinishing() && loadResult != null) {
			final WorkInfo.State state = loadResult.state;
			if (state == WorkInfo.State.ENQUEUED) {
				WaitingDialogFragment.showDefault(this);
			} else if (state.isFinished()) {
				WaitingDialogFragment.dismissExisting(this);
			}
		}
	}

	public void onChatMsgNotificationClick(@NonNull final Intent intent) {
		final String token = intent.getStringExtra("BCD_4");
		final String shareId = intent.getStringExtra("BCD_5");
		ConversationDialog.showDialog(shareId, token, getSupportFragmentManager());
	}

	@Override
	public void onCreateValidate(Bundle savedInstanceState) {
		super.onCreateValidate(savedInstanceState);
		if (canRegisterToUpdate()) {
			final Intent intent = getIntent();
			if (intent != null) {
				// -1 is the default when the activity was not started from a notification, so no
				// branch below matches.
				final int currentMode = intent.getIntExtra("KEY_MODE", -1);
				if (currentMode == 58400) {
					// flight check-in notification
					final String notificationData = getNotificationData(intent);
					try {
						// A malformed or empty payload throws JSONException here; the catch below
						// absorbs it and nothing opens.
						final JSONObject dataJson = new JSONObject(notificationData);
						final int transportId = AppUtils.parseIntOr(-1, dataJson.optString("transport_id"));
						final int voyageId = AppUtils.parseIntOr(-1, dataJson.optString("voyage_id"));
						if (voyageId > 0 && transportId > 0) {
							TripQueries.shareVoyage(voyageId, this, transportId);
						} else if (voyageId > 0) {
							TravelUtils.openTripOrDownload(voyageId, this, TripRole.ROLE_TRAVELER);
						}
					} catch (Exception e) {
						// nothing
					}
				} else if (currentMode == 57800 || currentMode == 57700) {
					onUrlSent(intent, currentMode);
				} else if (currentMode == 112564) {
					openVisitWarningReady(intent);
				} else if (currentMode == 1125) {
					onTransportMsgNotificationClick(intent);
					// Only this branch removes the notification itself, using the NOTIFICATION_ID
					// extra.
					AppUtils.cancelNotification(intent.getIntExtra("NOTIFICATION_ID", -1), getApplicationContext());
				}
			}
		}
		// The launchers are set up on every creation, outside the canRegisterToUpdate check,
		// because the button callbacks use them whatever mode started the activity.
		setupActivityResult();
		this.onNotificationRouteToTravelLocationWrapper = new LocationPermissionFlow(82, 2460000, false,
				new LocationRequestTask(this, 0), this);
		this.onNotificationRouteToShipLocationWrapper = new LocationPermissionFlow(92, 2460000, false,
				new LocationRequestTask(this, 1), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.notificationBroadcastReceiver = null;
		this.notificationIntentFilter = null;
		// Each flow's launchers are released before its field is nulled. Button callbacks that run
		// after this get null flows.
		LocationPermissionFlow.releaseLaunchers(this.onNotificationRouteToTravelLocationWrapper);
		this.onNotificationRouteToTravelLocationWrapper = null;
		LocationPermissionFlow.releaseLaunchers(this.onNotificationRouteToShipLocationWrapper);
		this.onNotificationRouteToShipLocationWrapper = null;
		TravelUtils.unregisterLauncher(this.internalStorageActivityResult);
		this.internalStorageActivityResult = null;
		this.routeToEndGeoPoint = null;
	}

	@Override
	public void onDialogDismiss(final int mode) {
	}

	@Override
	public void onLocationOutOfBound(int mode, Location mLastLocation) {

	}

	@Override
	public void onLocationReceived(int mode, Location mLastLocation) {
		// Only the two route modes react; the end point is copied into a local before the task is
		// posted to the render executor.
		if (mode == 721 || mode == 725) {
			final GeoPoint geoPoint = new GeoPoint(mLastLocation);
			final GeoPoint geoEndPoint = routeToEndGeoPoint;
			if (!TravelUtils.isActivityDestroyed(this)) {
				BackgroundExecutor.runOnRender(new TripDataTask(this, geoPoint, geoEndPoint, mode));
			}
		}
	}

	@Override
	public void onLocationWaitingEnd(int mode) {
		if (mode == 721 || mode == 725) {
			WaitingDialogFragment.dismissExisting(this);
		}
	}

	@Override
	public void onLocationWaitingStart(int mode) {
		if (mode == 721 || mode == 725) {
			// Shows the waiting dialog with type 59600 while a location is awaited for either
			// route mode. The matching dismissal is in onLocationWaitingEnd.
			WaitingDialogFragment.showForType(59600, this);
		}
	}

	@Override
	public void onNegativeBtnClick(final int mode, final String urlString, final Object payload) {
		super.onNegativeBtnClick(mode, urlString, payload);
		// Every negative click first lets the permission flows handle the mode, then falls through
		// to the branches below.
		LocationPermissionFlow.handleResult(mode, this, this.onNotificationRouteToTravelLocationWrapper,
				this.onNotificationRouteToShipLocationWrapper);
		if (mode == 57600 || mode == 57500) {
			if (payload instanceof Intent) {
				final Intent intent = (Intent) payload;
				final int notificationId = intent.getIntExtra("BCD_N_1", -1);
				// A missing extra gives -1, and ids below 1 are ignored.
				if (notificationId < 1) {
					return;
				}
				AppUtils.cancelNotification(notificationId, getApplicationContext());
			}
		} else if (mode == 57800 || mode == 57700) {
			final Context applicationContext = getApplicationContext();
			if (urlString != null && applicationContext != null) {
				// The notification id is the text before the first "###". For "15###data",
				// notification 15 is cancelled; a non-numeric head gives -1 and nothing is
				// cancelled.
				final String[] paramArray = urlString.split("###");
				final int notificationId = AppUtils.parseIntOr(-1, paramArray[0]);
				if (notificationId != -1) {
					AppUtils.cancelNotification(notificationId, applicationContext);
				}
			}
		} else if (mode == 57300) {
			final ActivityResultLauncher resultLauncher = this.internalStorageActivityResult;
			// Uses the launcher from setupActivityResult, so the result reaches
			// NotificationMemoryCallback.
			TravelUtils.launchIntent(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), resultLauncher);
		} else if (mode == 57000) {
			// Builds an id such as "abc\n57000__X" for urlString "abc" and category X. With a
			// blank urlString the first line is left out.
			StringBuilder builder = new StringBuilder();
			if (!AppUtils.isBlank(urlString)) {
				builder.append(urlString).append("\n");
			}
			builder.append(mode).append("__");
			// getInstance is called before the static category field is read on the next line.
			CategoryTabHelper.getInstance(this.getApplicationContext());
			builder.append(CategoryTabHelper.category);
			final String customId = builder.toString();
			if (!TravelUtils.isActivityUnavailable(this)) {
				BackgroundExecutor.runOnRender(new GuideActionTask(this, customId, 4));
			}
		} else if (mode == 57400) {
			// Reports cancellation to the caller before closing this screen.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onNeutralBtnClick(final int mode, final String urlString, final Object payload) {
		// The neutral button only drives the location permission flows; it has no mode branches of
		// its own.
		LocationPermissionFlow.handleAnyResult(mode, this, this.onNotificationRouteToTravelLocationWrapper,
				this.onNotificationRouteToShipLocationWrapper);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (canRegisterToUpdate()) {
			try {
				// unregisterReceiver throws IllegalArgumentException when the receiver is not
				// registered; the catch swallows that.
				unregisterReceiver(notificationBroadcastReceiver);
			} catch (Exception e) {
				// nothing
			}
		}
	}

	public void onPoiReadyToReview() {
		// Skipped inside the review screen itself. Elsewhere the confirm dialog's mode is the
		// string id that onPositiveBtnClick matches to open the review list.
		if (this instanceof UserReviewActivity) {
			return;
		}
		TripHelper.showConfirmDialog(R.string.We_want_to_hear_about_your_day___Please_rate_and_review_today_s_activities__, getString(R.string.Rate_it__), getString(R.string.We_want_to_hear_about_your_day___Please_rate_and_review_today_s_activities__), this);
	}

	@Override
	public void onPositiveBtnClick(final int mode, final String urlString, final Object payload) {
		super.onPositiveBtnClick(mode, urlString, payload);
		LocationPermissionFlow.handleAnyResult(mode, this, this.onNotificationRouteToTravelLocationWrapper,
				this.onNotificationRouteToShipLocationWrapper);
		if (mode == 57600) {
			if (payload instanceof Intent) {
				final Intent intent = (Intent) payload;
				final int notificationId = intent.getIntExtra("BCD_N_1", -1);
				// Only positive ids cancel a notification here; the VIEW_INTENT extras then feed
				// ActionTask, with -1 for any missing number.
				if (notificationId > 0) {
					AppUtils.cancelNotification(notificationId, getApplicationContext());
				}
				final Intent viewIntent = intent.getParcelableExtra("VIEW_INTENT");
				if (viewIntent != null) {
					final String appName = viewIntent.getStringExtra("APP_NAME");
					final int destinationId = viewIntent.getIntExtra("CURRENT_DEST_ID", -1);
					final int voyageId = viewIntent.getIntExtra("VOYAGE_ID", -1);
					final int dayNumber = viewIntent.getIntExtra("DAY_NUMBER", -1);
					if (!TravelUtils.isActivityDestroyed(this)) {
						BackgroundExecutor.runOnRender(
								new ActionTask(this, appName, voyageId, destinationId, dayNumber));
					}
				}
			}
		} else if (mode == R.string.It_s_time_to_head_back_to_your_saved_location__) {
			if (payload instanceof Intent) {
				final Intent intent = (Intent) payload;
				final int notificationId = intent.getIntExtra("BCD_N_1", -1);
				if (notificationId > 0) {
					AppUtils.cancelNotification(notificationId, getApplicationContext());
				}
				// The end point must be stored before the flow resumes, because onLocationReceived
				// reads this field when the location comes back.
				this.routeToEndGeoPoint = new GeoPoint(intent.getStringExtra("BCD_51"));
				LocationPermissionFlow.resumeFlow(this.onNotificationRouteToTravelLocationWrapper, this);
			}
		} else if (mode == R.string.It_s_time_to_head_back_to_your_ship__) {
			if (payload instanceof Intent) {
				final Intent intent = (Intent) payload;
				final int notificationId = intent.getIntExtra("BCD_N_1", -1);
				if (notificationId > 0) {
					AppUtils.cancelNotification(notificationId, getApplicationContext());
				}
				this.routeToEndGeoPoint = new GeoPoint(intent.getStringExtra("BCD_51"));
				LocationPermissionFlow.resumeFlow(this.onNotificationRouteToShipLocationWrapper, this);
			}
		} else if (mode == R.string.We_want_to_hear_about_your_day___Please_rate_and_review_today_s_activities__) {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			// Removes any earlier dialog under the same tag first, so repeated taps never stack
			// two review lists.
			CallbackDialog.removeFragment(fragmentManager, UserReviewListDialog.class.toString());
			final UserReviewListDialog fragment = new UserReviewListDialog();
			fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
			fragment.setArguments(new Bundle());
			fragment.show(fragmentManager, UserReviewListDialog.class.toString());
		} else if (mode == 57500) {
			if (!AppUtils.isBlank(urlString)) {
				try {
					if (payload instanceof Intent) {
						final Intent intent = (Intent) payload;
						final int notificationId = intent.getIntExtra("BCD_N_1", -1);
						if (notificationId > 0) {
							AppUtils.cancelNotification(notificationId, getApplicationContext());
						}
					}
					// POI deep links open the POI report dialog; other values are opened only when
					// AppUtils.isValidHttpUrl accepts them, and exceptions are swallowed.
					if (urlString.startsWith("mtrip://poi/")) {
						PoiDialogFragment.reportPoi(this, urlString, 61000);
					} else if (AppUtils.isValidHttpUrl(urlString)) {
						AppUtils.handleLink(urlString, -1, true, false, false, false, this);
					}
				} catch (Exception e) {
					// nothing
				}
			}
		} else if (mode == 57800 || mode == 57700) {
			if (!AppUtils.isBlank(urlString)) {
				try {
					final Context applicationContext = getApplicationContext();
					if (urlString != null && applicationContext != null) {
						// Here urlString is split on "###" for a notification id and then parsed
						// as JSON with "nid" and "url" keys. A failure at either step is caught
						// below and ends the branch.
						final String[] paramArray = urlString.split("###");
						final int notificationId = AppUtils.parseIntOr(-1, paramArray[0]);
						if (notificationId != -1) {
							AppUtils.cancelNotification(notificationId, applicationContext);
						}
					}
					final JSONObject dataJson = new JSONObject(urlString);
					final String id = dataJson.optString("nid");
					if (!AppUtils.isBlank(id)) {
						AppUtils.queryUnreadNotification(getApplicationContext(), id);
					}
					final String url = dataJson.optString("url");
					if (url.startsWith("mtrip://poi/")) {
						PoiDialogFragment.reportPoi(this, url, 61000);
					} else if (AppUtils.isValidHttpUrl(url)) {
						AppUtils.handleLink(url, -1, true, false, false, false, this);
					}
				} catch (Exception e) {
					// nothing
				}
			}
		} else if (mode == 57900) {
			// Reschedules all workers, with a ChangeObserver of type 5 attached.
			WorkScheduler.scheduleAllWorkers(true, this, new ChangeObserver(this, 5), getApplicationContext());
		} else if (mode == 57400) {
			errorDuringDownloadingTryAgainClick();
		} else if (mode == 57300) {
			onTryCheckMemorySpace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (canRegisterToUpdate()) {
			// API 33 added the receiver flag; RECEIVER_NOT_EXPORTED keeps broadcasts from other
			// apps away from this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(notificationBroadcastReceiver, notificationIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(notificationBroadcastReceiver, notificationIntentFilter);
			}
			// When the has_message_nis preference is set, an explicit broadcast with action
			// "<package>.action.read" is sent to NotificationBroadcastReceiver on every resume.
			if (UserPrefs.getInstance(getApplicationContext()).getBoolean("has_message_nis", false)) {
				final Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
				intent.setAction(getPackageName() + ".action.read");
				sendBroadcast(intent);
			}
		}
	}

	public void onRiskAlertNotificationClick(@NonNull final Intent intent) {
		final String notificationData = getNotificationData(intent);
		// The dialog is shown first; the Firestore lookup below runs afterwards and does not hold
		// it up.
		RiskAlertDialog.showRiskAlert(notificationData, getSupportFragmentManager(), getApplicationContext());
		final JSONObject alertData = AppUtils.parseJsonOrEmpty(notificationData).optJSONObject("Data");
		if (alertData != null) {
			// optInt returns 0 when alert_id is absent, which the check of at least 1 below
			// rejects.
			final int alertId = alertData.optInt("alert_id");
			final Context applicationContext = getApplicationContext();
			if (alertId >= 1 && applicationContext != null) {
				// look up the unread risk alert messages of this user for the alert
				FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages")
						.whereEqualTo("userId", Integer.valueOf(SessionStore.getShareId(applicationContext)))
						.whereEqualTo("type", "risk_alert").whereEqualTo("Data.alert_id", Integer.valueOf(alertId))
						.whereEqualTo("read", Boolean.FALSE).get().addOnCompleteListener(new BundleCodec(23));
			}
		}
	}

	public void onScheduleNotification(@NonNull final Intent intent) {
		// A missing or bad payload becomes an empty JSON object, so dispatch falls through to the
		// voyage check with voyage -1, which opens nothing.
		onShowScheduleNotification(intent, AppUtils.parseJsonOrEmpty(getNotificationData(intent)), this);
		String notificationId = intent.getStringExtra("NOTIFICATION_SKU");
		AppUtils.queryUnreadNotification(getApplicationContext(), notificationId);
	}

	public void onTimeToGoToShip(@NonNull final Intent intent) {
		final String title = getString(R.string.Cancel);
		final String okButton = getString(R.string.Route);
		final String message = getString(R.string.It_s_time_to_head_back_to_your_ship__);
		// The dialog mode is this message's string id, so Route goes to the ship branch of
		// onPositiveBtnClick with the intent as payload.
		MessageDialog.showAlertWithIntent(R.string.It_s_time_to_head_back_to_your_ship__, title, okButton, message,
				null, intent, getSupportFragmentManager());
	}

	public void onTimeToGoToTravelLocation(@NonNull final Intent intent) {
		final String title = getString(R.string.Cancel);
		final String okButton = getString(R.string.Route);
		final String message = getString(R.string.It_s_time_to_head_back_to_your_saved_location__);
		// Same pattern as onTimeToGoToShip, but the mode leads to the saved-location flow.
		MessageDialog.showAlertWithIntent(R.string.It_s_time_to_head_back_to_your_saved_location__, title, okButton,
				message, null, intent, getSupportFragmentManager());
	}

	public void onTransportMsgNotificationClick(@NonNull final Intent intent) {
		final JSONObject dataJson = AppUtils.parseJsonOrEmpty(getNotificationData(intent));
		final int transportId = AppUtils.parseIntOr(-1, dataJson.optString("transport_id"));
		final int voyageId = AppUtils.parseIntOr(-1, dataJson.optString("voyage_id"));
		if (voyageId > 0 && transportId > 0) {
			// For transport 88 this is "flight_check_in_88", the id passed to
			// queryUnreadNotification.
			final String notificationId = "flight_check_in_" + transportId;
			if (!AppUtils.isBlank(notificationId)) {
				AppUtils.queryUnreadNotification(getApplicationContext(), notificationId);
			}
			if (voyageId < 1 || transportId < 1) {
				return;
			}
			// UiTask runs on the render executor with the transport and voyage ids.
			BackgroundExecutor.runOnRender(new UiTask(transportId, this, voyageId, 0));
		} else if (voyageId > 0) {
			TravelUtils.openTripOrDownload(voyageId, this, TripRole.ROLE_TRAVELER);
		} else {
			// With no voyage id, the notification text is shown in an OK-only dialog through
			// onUrlSent.
			final int dialogType = 57700;
			onUrlSent(intent, dialogType);
		}
	}

	public void onTravelMsgNotificationClick(@NonNull final Intent intent) {
		// Same dispatch as onTransportMsgNotificationClick but without the unread query: segment,
		// then trip, then the plain message dialog.
		final JSONObject dataJson = AppUtils.parseJsonOrEmpty(getNotificationData(intent));
		final int transportId = AppUtils.parseIntOr(-1, dataJson.optString("transport_id"));
		final int voyageId = AppUtils.parseIntOr(-1, dataJson.optString("voyage_id"));
		if (voyageId > 0 && transportId > 0) {
			TripQueries.shareVoyage(voyageId, this, transportId);
		} else if (voyageId > 0) {
			TravelUtils.openTripOrDownload(voyageId, this, TripRole.ROLE_TRAVELER);
		} else {
			final int dialogType = 57700;
			onUrlSent(intent, dialogType);
		}
	}

	public void onAlsalorMsgNotificationClick(@NonNull final Intent intent) {

	}

	public void onUrlSent(@NonNull final Intent intent, final int dialogType) {
		// Mode 399 splits BCD_51 on "###". For example "12###345###museum" gives _id 12,
		// ZSUBJECT_ZIDMTRIP 345 and ZSUBJECT_ZTYPE "museum", and this activity then finishes.
		if (dialogType == 399) {
			final Intent destinationActivityIntent = new Intent(BaseNotificationActivity.this,
					BrowseResultPoiGeofenceActivity.class);
			final String beaconData = intent.getStringExtra("BCD_51");
			final String[] stringArray = beaconData.split("###");
			destinationActivityIntent.putExtra("KEY_MODE", 399);
			destinationActivityIntent.putExtra("_id", AppUtils.parseIntObject(stringArray[0]));
			destinationActivityIntent.putExtra("ZSUBJECT_ZIDMTRIP",
					AppUtils.parseIntObject(stringArray[1]));
			destinationActivityIntent.putExtra("ZSUBJECT_ZTYPE",
					AppUtils.stringOrDefault(stringArray[2], ""));
			// The current intent travels along as KY_PARENT_INTENT for the opened activity.
			destinationActivityIntent.putExtra("KY_PARENT_INTENT", this.getIntent());
			this.startActivity(destinationActivityIntent);
			finish();
		} else {
			// The tag joins the dialog type with the notification's BCD_N_1 id, so each
			// notification gets its own dialog instance.
			final String dialogTag = StringHelper.newBuilderWithInt(dialogType, "dialog", "_").append(
					intent.getIntExtra("BCD_N_1", -1)).toString();
			if (dialogType == 57700) {
				final String okButton = getString(R.string.OK);
				final String notificationTitle = intent.getStringExtra("BCD_2");
				final String notificationData = getNotificationData(intent);
				final FragmentManager fragmentManager = getSupportFragmentManager();
				// Any dialog already showing under this tag is removed before the new one is
				// shown.
				CallbackDialog.removeFragment(fragmentManager, dialogTag);
				final MessageDialog fragment = new MessageDialog();
				fragment.setArguments(MessageDialog.createArguments(dialogType, null, null, null, okButton,
						notificationTitle, notificationData, null, false, false, false));
				fragment.show(fragmentManager, dialogTag);
			} else {
				final String title = getString(R.string.Later);
				final String okButton = getString(R.string.Open_verb);
				final String notificationTitle = intent.getStringExtra("BCD_2");
				final String notificationData = getNotificationData(intent);
				// This path always uses mode 57800, whatever dialogType was passed, so its buttons
				// are handled by the 57800/57700 branches.
				TripHelper.showDialogFragment(57800, title, okButton,
						notificationTitle, notificationData, dialogTag, false, false, this);
			}
		}
	}

	public void openVisitWarningReady(@NonNull final Intent intent) {
		final String title = getString(R.string.Cancel);
		final String okButton = getString(R.string.Open_verb);
		final String message = intent.getStringExtra("body_key");
		// Mode 57600 carries the intent, so Open reads VIEW_INTENT in onPositiveBtnClick and
		// Cancel only cancels the notification.
		MessageDialog.showAlertWithIntent(57600, title, okButton, message,
				null, intent, getSupportFragmentManager());
	}

	public void setupActivityResult() {
		// Builds the launcher during creation, from onCreateValidate; the 57300 button later uses
		// it.
		this.internalStorageActivityResult = TravelUtils.registerContractLauncher4(
				new NotificationMemoryCallback(this), this);
	}
}
