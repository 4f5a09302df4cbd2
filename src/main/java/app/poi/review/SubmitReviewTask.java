/*
 * Saves a user's star rating and written review for one POI, then hands control back to the
 * screen. onPreExecute shows a waiting dialog. doInBackground upserts the rating row in
 * ZUSERRATING, stores the typed name as the traveler's fullName, saves a Review through GuideStore
 * and dispatches a SyncTask. onPostExecute hides the waiting dialog, asks the nearest
 * ReviewRefreshListener to refresh and closes the form; all three methods work on the same
 * RateReviewFragment.
 */
package app.poi.review;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import app.database.BaseDao;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.helpers.SyncTask;
import app.poi2.PoiReview;
import app.poi2.Traveler;
import app.time.DateUtils;
import app.trip.model3.Review;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.waiting.WaitingDialogFragment;

import java.time.OffsetDateTime;

public final class SubmitReviewTask extends BaseTask
{
    /**
     * doInBackground reads its poiId and context, and onPostExecute reads its host and activity.
     */
    public final RateReviewFragment fragment;
    public final float rating;
    /**
     * Holds the name typed by the user, which doInBackground writes into the stored traveler's fullName.
     */
    public final String sourceTag;
    public final String reviewText;

    public SubmitReviewTask(RateReviewFragment fragment, float rating, String sourceTag, String reviewText)
    {
        this.fragment = fragment;
        this.rating = rating;
        this.sourceTag = sourceTag;
        this.reviewText = reviewText;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        RateReviewFragment fragment = this.fragment;
        // When the fragment is gone the callback ends here, leaving the waiting dialog and the
        // form as they are.
        if (TravelUtils.isFragmentUnavailable(fragment))
            return;
        WaitingDialogFragment.dismissExisting(fragment);
        // Inside RateReviewDialog the parent is that dialog, so its refresh runs and may open the
        // review list.
        if (fragment.getParentFragment() instanceof ReviewRefreshListener)
            ((ReviewRefreshListener) fragment.getParentFragment()).refresh();
        else if (fragment.getActivity() instanceof ReviewRefreshListener)
            ((ReviewRefreshListener) fragment.getActivity()).refresh();

        Fragment parent = fragment.getParentFragment();
        // Closes the form the same way its back button does.
        if (parent instanceof DialogFragment)
        {
            ((DialogFragment) parent).dismiss();
        }
        else
        {
            ((BaseActivity) fragment.getActivity()).backButton();
        }
    }

    @Override
    public final void onPreExecute()
    {
        WaitingDialogFragment.showForType(56500, fragment);
    }

    @Override
    public final Object doInBackground()
    {
        RateReviewFragment fragment = this.fragment;
        int poiId = fragment.poiId;

        // One is added to the bar position, so 3.0 is saved as 4.0; a negative value is clamped to
        // 0 and saved as 1.0.
        float result = Math.max(0f, rating) + 1f;
        BaseDao helper = fragment.getSettingsHelper();

        ContentValues values = new ContentValues();
        values.put("ZRATING", result);
        values.put("ZPOI", poiId);
        values.put("ZCREATEDAT", DateUtils.currentEpochSeconds());

        String sql = "ZPOI=" + poiId;
        boolean exists;
        // Only checks whether a row exists; a failed query counts as no row, which leads to an
        // insert.
        try(Cursor cursor = helper.query2("zuserrating", new String[]{"zuserrating.z_pk"}, "ZPOI=?", new String[]{poiId + ""}, null))
        {
            exists = cursor != null && cursor.moveToFirst();
        }
        catch (Throwable err)
        {
            exists = false;
        }

        if (exists)
        {
            // If the update touched no rows, the row is inserted after all.
            int i = helper.update2("ZUSERRATING", sql, values, null);
            if (i <= 0)
            {
                helper.insert2("ZUSERRATING", values);
            }
        }
        else
        {
            // Only new rows get ZALREADYSUGGESTED, set to false; updates leave the stored value
            // alone.
            values.put("ZALREADYSUGGESTED", false);
            helper.insert2("ZUSERRATING", values);
        }

        Context context = fragment.getContext();
        Traveler data = SessionStore.getInstance(context)
            .loadUserData(context);
        // The name from the form replaces the saved traveler name before the user data is written
        // back.
        data.fullName = sourceTag;
        SessionStore.getInstance(context).saveUserData(data, context);

        context = fragment.getContext();

        try
        {
            // An existing review for the POI supplies the language and local id, which ties the
            // new text to it.
            PoiReview review = PoiReview.findReview(poiId, TravelDatabase.getInstance(context));

            Review item = new Review();
            item.id = -1;
            item.poiId = poiId;
            item.text = (AppUtils.stringOrDefault(reviewText, ""));
            item.createdAt = OffsetDateTime.now();
            item.name = context.getString(R.string.me);
            if (review != null)
            {
                item.lang = review.language;
                item.localId = (review.localId);
                // localFlag is true only when the stored review had a non-blank local id.
                item.localFlag = (!AppUtils.isBlank(item.localId));
            }
            // A new random UUID is used when no local id came from a stored review.
            item.localId = (AppUtils.stringOrDefault(item.localId, AppUtils.randomUuid()));

            GuideStore.getInstance(context)
                .saveSafely(item, true);
            // Runs only after saveSafely returns, and is dispatched on the worker executor with
            // the executor's main handler.
            SyncTask syncTask = new SyncTask(context, 1);
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            Handler handler = executor.mainHandler;
            BackgroundExecutor.dispatch(false, false, executor.workerExecutor, handler, syncTask);
        }
        catch (Throwable err)
        {
        }
        // Always returns -1. onPostExecute ignores the value.
        return -1;
    }
}
