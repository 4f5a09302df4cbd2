/*
 * Runs one of three database loads for a guide fragment, chosen by kind: doInBackground picks the
 * load and onPostExecute acts on its result. Kind 0 fetches an article and shows its HTML in a
 * web-view dialog, kind 1 checks how many categories a subject has, and any other kind reads the
 * subject's counts. For kinds 1 and 2, onPreExecute shows a waiting dialog that onPostExecute
 * dismisses. A kind 1 result either opens a category filter dialog or queues a new kind 2 task
 * through BackgroundExecutor, so the subject flow runs 1 then 2.
 */
package app.guide13;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import app.database.TravelDatabase;
import app.dialog2.CallbackDialog;
import app.dispatch.WebViewDialogFragment;
import app.executor2.BackgroundExecutor;
import app.filter.CategoryFilterDialog;
import app.poi.ui.PoiDialogFragment;
import app.poi2.ArticleDescription;
import app.poi2.CategoryQueries;
import app.poi2.MenuItem2;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.waiting.WaitingDialogFragment;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.coupon.DravoLiaCouponListActivity;
import com.velbevik.view.guide.GuideActivityFragment;

import java.io.InputStream;

public final class GuideLoaderTask extends BaseTask {
    // Selects which load this task performs: 0 article, 1 category check, other subject details
    public final int kind;
    /**
     * Supplies the context for database access and the fragment managers for dialogs, and its
     * availability is checked before any UI work.
     */
    public final GuideActivityFragment fragment;
    /**
     * Kinds 1 and 2 use this as the subject id, while kind 0 turns it into a string and uses it as
     * the article path.
     */
    public final int subjectId;

    public GuideLoaderTask(GuideActivityFragment fragment, int subjectId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.subjectId = subjectId;
    }

    /**
     * obj must have the type doInBackground returns for this kind. Each branch first checks that the fragment
     * is still available and the result is non-null.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (this.kind) {
            case 0: {
                ArticleDescription result = (ArticleDescription) obj;
                // A blank HTML body is skipped just like a null result, so no empty dialog
                // appears.
                if (!TravelUtils.isFragmentUnavailable(fragment) && result != null && !AppUtils.isBlank(result.textHtml)) {
                    String subject = result.subject;
                    int articleId = result.articleId;
                    AnalyticsLogger.logItemView(fragment.getContext(), articleId, subject);
                    // The base location given with the HTML is a file: URL of the app's base path.
                    WebViewDialogFragment.showDialogWithHeader(result.subject, result.textHtml,
                            "file://" + AppContextHelper.from(fragment.getContext()).getBasePath(), false, false,
                            fragment.getActivity().getSupportFragmentManager());
                }
                break;
            }
            case 1: {
                Boolean res = (Boolean) obj;

                if (!TravelUtils.isFragmentUnavailable(fragment) && res != null) {
                    // Closes the waiting dialog that onPreExecute raised for kind 1, whichever way the
                    // result goes.
                    WaitingDialogFragment.dismissExisting(fragment);
                    // The unboxing happens only after the null check above, so a null Boolean
                    // cannot throw here.
                    boolean multipleCategories = res;
                    int subjectId = this.subjectId;
                    if (multipleCategories) {
                        // Show category filter dialog
                        FragmentManager fm = fragment.getChildFragmentManager();
                        // The class name string serves as the tag for both the removal and the
                        // show, so both calls refer to the same dialog slot.
                        CallbackDialog.removeFragment(fm, CategoryFilterDialog.class.toString());
                        CategoryFilterDialog filterDialog = new CategoryFilterDialog();
                        filterDialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                        Bundle arguments = new Bundle();
                        // The filter dialog gets its subject only through this argument key.
                        arguments.putInt("KY_CURRENT_SUBJECT", subjectId);
                        filterDialog.setArguments(arguments);
                        filterDialog.show(fm, CategoryFilterDialog.class.toString());
                    } else {
                        // Load the subject details in a follow-up task
                        BackgroundExecutor.runOnRender(new GuideLoaderTask(fragment, subjectId, 2));
                    }
                }

                break;
            }
            default: {
                Object[] row = (Object[]) obj;
                // Dismissal is kept apart from the row check so that it runs whether or not the
                // load produced a row.
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    WaitingDialogFragment.dismissExisting(fragment);
                }
                if (!TravelUtils.isFragmentUnavailable(fragment) && row != null) {
                    // Column 0 of the first row is the item count. For example, a count of 0 or 1
                    // opens a POI dialog for the subject, while 2 or more launches the coupon list
                    // activity.
                    int itemCount = AppUtils.parseIntObject(row[0]);
                    int subjectId = this.subjectId;
                    if (itemCount <= 1) {
                        FragmentManager fm = fragment.getChildFragmentManager();
                        PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(1520040, -1, -1, -1, -1, -1,
                                false, 0, -500.0, -500.0, subjectId, null, null, null, -1, -1, -1, true, false, false), fm);
                    } else {
                        DravoLiaCouponListActivity.launch(subjectId, fragment.getActivity());
                    }
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Kind 1 attaches the waiting dialog to the fragment and kind 2 attaches it to the
        // fragment's activity; kind 0 shows none.
        switch (this.kind) {
            case 1:
                WaitingDialogFragment.showForType(56500, fragment);
                break;
            case 2:
                WaitingDialogFragment.showForType(56500, fragment.getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public final Object doInBackground() {
        // The value returned differs by kind and must match the cast in onPostExecute:
        // ArticleDescription for 0, Boolean for 1, and Object[] otherwise.
        switch (this.kind) {
            case 0:
                return loadTextLegacy();
            case 1:
                return loadHasCategories();
            default:
                return loadSubjectDetails();
        }
    }

    /**
     * Packs columns 0 to 2 of the first row as Integer, String and Integer; onPostExecute reads
     * only index 0.
     */
    private Object[] loadSubjectDetails() {
        int subjectId = this.subjectId;
        TravelDatabase source = TravelDatabase.getInstance(fragment.getContext());

        // Only the first row is read. No row, a null cursor or any failure returns null, for which
        // onPostExecute only closes the waiting dialog.
        try (Cursor data = CategoryQueries.queryCategoryCounts(subjectId, source)) {
            if (data != null && data.moveToFirst()) {
                return new Object[]{data.getInt(0), data.getString(1), data.getInt(2)};
            }
        } catch (Throwable th) {
            // query failures yield no result
        }

        return null;
    }

    private boolean loadHasCategories() {
        TravelDatabase source = TravelDatabase.getInstance(fragment.requireContext());
        int subjectIdLocal = subjectId;
        // This call sits outside the try, so a failure here propagates instead of turning into
        // false.
        CategoryQueries.toggleSubjectCategories(subjectIdLocal, 1, source);

        boolean multipleCategories = false;
        try {
            boolean found;
            try (Cursor cursor = CategoryQueries.countDistinctCategories(subjectIdLocal, source)) {
                // True only for more than one distinct category. Zero or one makes onPostExecute start a kind
                // 2 load.
                found = cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 1;
            }
            multipleCategories = found;
        } catch (Throwable th) {
            // query failures count as no categories
        }

        return multipleCategories;
    }

    /**
     * Looks up the article id with the subject id as a path string, then wraps the article's HTML
     * in the bundled template. An id of 0 or less, which comes from no row or from any failure,
     * skips the template and returns null.
     */
    private Object loadTextLegacy() {
        Context context = fragment.getContext();
        TravelDatabase source = TravelDatabase.getInstance(context);
        String pathArticle = this.subjectId + "";
        int articleId;
        try (Cursor cursor = MenuItem2.queryArticleCursor(pathArticle, source)) {
            if (cursor != null && cursor.moveToFirst()) {
                articleId = cursor.getInt(0);
            } else {
                articleId = -1;
            }
        } catch (Throwable th) {
            articleId = -1;
        }

        Object object = null;
        if (articleId > 0) {
            // The template stream is opened before the article lookup, and try-with-resources
            // closes it on every path.
            try (InputStream legacy = context.getAssets().open("article/marcus_guides.html")) {
                ArticleDescription article = ArticleDescription.findWithFallback(articleId, source);
                if (article != null) {
                    // Embed the article content into the HTML template
                    String legacytext = AppUtils.stringOrDefault(AppUtils.readStream(legacy), "");
                    // For example, a template with one _EPUB_NAME_ marker and a body of "<p>x</p>"
                    // gives the template with "<p>x</p>" in that spot; a template with no marker
                    // drops the body entirely.
                    article.textHtml = legacytext.replace("_EPUB_NAME_", article.textHtml);
                    return article;
                }
            } catch (Exception exception) {
                // missing template or article yields no result
            }
        }

        return object;
    }
}
