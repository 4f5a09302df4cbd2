package autocomplete;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import android.view.View;

import androidx.work.ExistingWorkPolicy;

import java.io.File;
import java.time.OffsetDateTime;

import com.alivetravel.app.R;
import com.velbevik.view.travel.segment.TripCreateFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.action.ResultAction;
import app.api.TravelApi;
import app.date.picker.DateRangeState;
import app.net.http.HttpResult;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import events.EventBus;
import app.database.DatabaseConnection;
import app.database.GuideStore;
import app.review.ui.RateReviewDialog;
import app.trip.model3.UserReview;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncUserReviewWorker;
import app.database.DelegatingHandler;
import app.database.TravelDatabaseHelper;
import app.expense.edit.ExpenseEditFragment;
import com.velbevik.view.component.ImageViewWithCallBack;
import journal.ui.holder.PhotoEntryHolder;
import photo.PhotoViewHolder;
import com.velbevik.view.component.PositionImageView;
import files.FileOpener;
import pdf.viewer.PdfViewerFragment;
import ui.ImageLoadCallback;

/**
 * One class serving several holders; the constructor used decides which. The context form is a
 * DAO's hold on the database connection. Kind 2 is the shared hand-over of a place being added
 * to the map screen. The (target, kind) form keeps the screen or view holder it works for; kind 7
 * is the PDF viewer's Open button, shown when the viewer cannot draw the file.
 */
public final class AutocompleteBinding implements ImageLoadCallback, ResultAction {
    /** The kind 2 hand-over, made on first use. */
    public static AutocompleteBinding instance;

    public final int kind;
    /** The database connection of the context form; null for the other forms. */
    public final Object connection;
    /** The screen or view holder this binding works for. */
    public final Object controller;
    public final Object fragment;
    /** Kind 2: the place waiting for the map screen, and the listener told about it. */
    public Object poi;
    public Object listener;

    public AutocompleteBinding(Context context) {
        this.kind = 0;
        this.connection = DatabaseConnection.getInstance(context);
        this.controller = null;
        this.fragment = null;
    }

    public AutocompleteBinding(int kind) {
        this.kind = kind;
        this.connection = null;
        this.controller = null;
        this.fragment = null;
    }

    public AutocompleteBinding(Object target, int kind) {
        this.kind = kind;
        this.connection = null;
        this.controller = target;
        this.fragment = target;
    }

    /** Deletes the matching rows of table; true when at least one row went. */
    public boolean delete(String table, String whereClause, String[] whereArgs) {
        try {
            TravelDatabaseHelper helper = ((DatabaseConnection) connection).helper;
            return helper.getWritableDatabase().delete(table, whereClause, whereArgs) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when table has a row matching whereClause; false too on any database error. */
    public boolean exists(String table, String whereClause, String[] whereArgs) {
        TravelDatabaseHelper helper = ((DatabaseConnection) connection).helper;
        try (Cursor cursor = helper.getReadableDatabase().query(table, null, whereClause, whereArgs, null, null, null, "1")) {
            return cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean runUpdate(String table, String whereClause, String[] whereArgs) {
        return delete(table, whereClause, whereArgs);
    }

    /**
     * An image arrived. Kind 5 hides the receipt hint, kind 8 stops drawing the symbol behind the
     * photo; kind 6 needs nothing.
     */
    @Override
    public void cancelLoad() {
        switch (kind) {
            case 5:
                ((ExpenseEditFragment) controller).fakeReceiptHintView.setVisibility(View.GONE);
                return;
            case 8:
                showSymbol(false);
                return;
            default:
                return;
        }
    }

    /** No image: the receipt hint, the photo's symbol or the entry's placeholder colour shows. */
    @Override
    public boolean isPending() {
        switch (kind) {
            case 5:
                ((ExpenseEditFragment) controller).fakeReceiptHintView.setVisibility(View.VISIBLE);
                break;
            case 6:
                onFailed();
                break;
            case 8:
                showSymbol(true);
                break;
        }
        return false;
    }

    /** Kind 6: the photo's address could not be fetched, so the entry shows its placeholder colour. */
    public void onFailed() {
        PhotoEntryHolder holder = (PhotoEntryHolder) controller;
        ImageViewWithCallBack view = (ImageViewWithCallBack) ((DelegatingHandler) holder.imageLoader.primary).target;
        view.setBackgroundColor(holder.placeholderColor);
    }

    private void showSymbol(boolean show) {
        PositionImageView view = (PositionImageView) ((PhotoViewHolder) controller).imageLoader.target;
        view.drawEnabled = show;
        view.invalidate();
    }

    /** Kind 28: the rating and text go into the loaded review on the UI thread; none picked, nothing to send. */
    @Override
    public boolean isReady() {
        if (kind == 7) {
            return true;
        }
        if (kind == 29) {
            return isTripReady((TripCreateFragment) controller);
        }
        RateReviewDialog dialog = (RateReviewDialog) controller;
        UserReview review = dialog.reviewController;
        float rating = dialog.ratingBar.getRatingPosition();
        if (review == null || rating < 0) {
            return false;
        }
        // The bar shows the stored rating minus one.
        review.rating = rating + 1.0F;
        review.text = dialog.reviewEditText.getText().toString();
        review.updatedAt = OffsetDateTime.now();
        return true;
    }

    /** Kind 28, in the background: stores the review; true when it was saved. */
    @Override
    public Object getValue() {
        if (kind == 7) {
            // Kind 7: the PDF the viewer could not draw is fetched when it is not on the device yet.
            PdfViewerFragment viewer = (PdfViewerFragment) controller;
            return FileOpener.openWithViewer(viewer.documentId, viewer.presignedUrl, viewer.getFilePath(), false, viewer.getContext());
        }
        if (kind == 29) {
            return saveTrip((TripCreateFragment) controller);
        }
        RateReviewDialog dialog = (RateReviewDialog) controller;
        Context context = dialog.getContext();
        if (context == null) {
            return false;
        }
        return GuideStore.getInstance(context).saveSafely(dialog.reviewController, true);
    }

    /** Kind 28: a saved review is sent by the sync worker and the dialog closes; else the button comes back. */
    @Override
    public boolean consume(Object result) {
        if (kind == 7) {
            return openPdf((PdfViewerFragment) controller, result);
        }
        if (kind == 29) {
            return onTripSaved((TripCreateFragment) controller, (HttpResult) result);
        }
        RateReviewDialog dialog = (RateReviewDialog) controller;
        if (!Boolean.TRUE.equals(result) || dialog.getContext() == null) {
            return true;
        }
        BaseWorker.enqueueUniqueWork(2014, true, "", SyncUserReviewWorker.class, null, false,
                ExistingWorkPolicy.KEEP, dialog.getContext());
        dialog.dismiss();
        return false;
    }

    @Override
    public void reset() {
    }

    /** Kind 7: the PDF on the device is handed to another app; the Open button comes back either way. */
    private static boolean openPdf(PdfViewerFragment viewer, Object ready) {
        Context context = viewer.getContext();
        if (!Boolean.TRUE.equals(ready) || context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(app.util5.AppUtils.getFileUri(context, new File(viewer.getFilePath())), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device shows PDF files.
        }
        return false;
    }

    /** Kind 29: a trip needs a name and its two dates in order, and the device must be online. */
    private static boolean isTripReady(TripCreateFragment fragment) {
        DateRangeState dates = fragment.presenter;
        if (app.util5.AppUtils.isBlank(fragment.travelNameField.getText().toString())) {
            app.util3.AppUtils.showSnackbarRes(fragment.feedbackMessageLayout, R.string.Please_fill_every_fields);
            return false;
        }
        if (dates == null || dates.startTime == null || dates.endTime == null) {
            app.util3.AppUtils.showSnackbarRes(fragment.feedbackMessageLayout, R.string.Please_select_your_trip_start_date_and_end_date);
            return false;
        }
        if (dates.startTime.isAfter(dates.endTime)) {
            app.util3.AppUtils.showSnackbarRes(fragment.feedbackMessageLayout, R.string.Your_departure_date_must_be_after_your_arrival_date);
            return false;
        }
        return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment);
    }

    /** Kind 29, in the background: the new trip is created, or the edited one updated, on the server. */
    private static HttpResult saveTrip(TripCreateFragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("name", fragment.travelNameField.getText().toString().trim());
            body.put("start_date", app.util3.AppUtils.toEpochSeconds(fragment.presenter.startTime));
            body.put("end_date", app.util3.AppUtils.toEpochSeconds(fragment.presenter.endTime));
            return TravelApi.saveGuide(fragment.isCreate ? -1 : fragment.tripId, body, context);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Kind 29: once saved, the trips are told and the screen closes; else the error shows and the button comes back. */
    private static boolean onTripSaved(TripCreateFragment fragment, HttpResult result) {
        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return false;
        }
        if (!HttpResult.isSuccess(result)) {
            app.util3.AppUtils.showSnackbarRes(fragment.feedbackMessageLayout, R.string.An_error_has_occured__please_try_later);
            return true;
        }
        EventBus.post(824, fragment.getActivity());
        fragment.onTripCreated();
        return false;
    }
}
