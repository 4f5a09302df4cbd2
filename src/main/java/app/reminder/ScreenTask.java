/*
 * Runs one of five database lookups and presents the result on the given activity, switching on
 * mode in onPreExecute, doInBackground and onPostExecute. Mode 0 shows the decrypted destination
 * data of the main trip. Mode 1 shares a POI picture. Mode 2 shows an article description. Mode 3
 * checks whether a subject has POIs and then either lists them or starts a new task in mode 4,
 * which shows the subject's article HTML for the selected guide's city and the user's language.
 * Modes 1 and 2 open a waiting dialog before the work and close it when the result arrives.
 */
package app.reminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.datepicker.TripUtils;
import app.dispatch.WebViewDialogFragment;
import app.executor2.BackgroundExecutor;
import app.locale.UserPrefs;
import app.poi2.ArticleDescription;
import app.poi2.SubjectItem2;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.waiting.WaitingDialogFragment;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;

import itinerary.model.PoiSourceScreen;

public final class ScreenTask extends BaseTask {

    /**
     * Any value other than 0 to 3 takes the default branch, which is how mode 4 is reached.
     */
    public final int mode;
    public final int itemId;
    public final FragmentActivity activity;

    public ScreenTask(int itemId, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.itemId = itemId;
        this.activity = activity;
    }

    /**
     * Stores the same three values as the other constructor. Only the argument order differs.
     */
    public ScreenTask(FragmentActivity activity, int itemId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final Object doInBackground() {
        switch (mode) {
            case 0: {
                // destination data of the main trip
                int itemId = this.itemId;
                BaseDao dao = TravelDatabase.getInstance(activity.getApplicationContext());
                String htmlText = null;

                // Reaches the destination row through the main trip-role relation joined to
                // destination-type relation rows, filtered by the item id.
                try (Cursor cur0 = dao.rawQuery2("SELECT ZTI_DESTINATION.ZDATA as ZTIDES_ZDATA "
                        + "FROM  ZTI_TRIPROLE_RELATION " + " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                        + BaseDao.tripRoleRelationJoin(ItemType.DESTINATION)
                        + " left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID " 
                        + " WHERE  ZTI_TRIPROLE_RELATION.zismain=1 " + " and ZTI_RELATION.ZTRIPITEMID =" + itemId, null)) {
                    if (cur0 != null && cur0.moveToFirst()) {
                        // Column 0 is the raw ZDATA. It is decrypted only when longer than two
                        // characters, so an empty or very short value leaves htmlText null.
                        String dateValue = cur0.getString(0);
                        if (dateValue != null && dateValue.length() > 2) {
                            htmlText = TravelDataHelper.decryptColumn("ZTIDES_ZDATA", cur0, dao.context);
                        }
                    }
                } catch (Throwable ignored) {
                    // Any failure yields null, which onPostExecute treats as nothing to show.
                    htmlText = null;
                }

                return htmlText;
            }

            case 1: {
                // share intent for the POI picture
                String sourceFileName = "";
                Context ctx = activity.getApplicationContext();
                int itemId = this.itemId;
                BaseDao dao = TravelDatabase.getInstance(ctx);

                // The picture is joined only when the POI's picture id is positive. Otherwise the
                // selected picture columns come back null from the left join.
                try (Cursor cur0 = dao.rawQuery2("select " + BaseDao.pictureImageSelect() + " from zpoi "
                        + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "
                        + " where ZPOI.Z_PK=" + itemId, null)) {
                    if (cur0 != null && cur0.moveToFirst()) {
                        sourceFileName = cur0.getString(0);
                    }
                } catch (Throwable ignored) {
                    sourceFileName = "";
                }

                // The file name read above, or the empty name after a failure, becomes a trip file
                // path and then a share intent.
                String tripFilePath = TripQueries.getTripFilePath(ctx, sourceFileName);
                return TripUtils.createShareImageIntent(ctx, tripFilePath, null);
            }

            case 2: {
                int itemId = this.itemId;
                TravelDatabase dao = TravelDatabase.getInstance(activity.getApplicationContext());
                int articleId = 0;
                // Ids below 1 keep articleId 0 and skip the query. Otherwise it starts at -1 and
                // only a found row replaces it. For example, itemId 7 with no row gives -1.
                if (itemId >= 1) {
                    // -1 unless a matching article is found
                    articleId = -1;
                    // A blank result from prependInt skips the query and keeps -1.
                    String quoted = StringHelper.prependInt(itemId, "");
                    if (!AppUtils.isBlank(quoted)) {
                        try (Cursor cur0 = dao.rawQuery2("SELECT z_pk FROM ZARTICLE WHERE  zidmtrip=" + quoted, null)) {
                            if (cur0 != null && cur0.moveToFirst()) {
                                articleId = cur0.getInt(0);
                            }
                        } catch (Throwable ignored) {
                            articleId = -1;
                        }
                    }
                }
                // findByArticle receives 0, -1 or the primary key that was found.
                return ArticleDescription.findByArticle(articleId, dao);
            }

            case 3: {
                int itemId = this.itemId;
                TravelDatabase dao = TravelDatabase.getInstance(activity.getApplicationContext());
                boolean hasPois = SubjectItem2.hasPois(itemId, dao);
                // 200 means the subject has POIs and 201 means it has none. onPostExecute uses these codes to
                // pick the next screen.
                return hasPois ? 200 : 201;
            }

            default: {
                int itemId = this.itemId;
                BaseDao dao = TravelDatabase.getInstance(activity.getApplicationContext());
                String result = null;

                // Ids below 1 return null without querying.
                if (itemId >= 1) {
                    // Limits the rows to cities of the selected guide and the user's language
                    // code, and drops rows with empty HTML. Only the first row is used.
                    try (Cursor cur0 = dao.rawQuery2("SELECT zdescription.ZTEXTHTML " 
                            + "FROM zarticle " 
                            + "LEFT JOIN zsubject ON zsubject.zidmtrip=zarticle.zsubject  " 
                            + "left join zguide ON zguide.zisselected=1  " 
                            + "left join zcity city on city.zguide=zguide.zidmtrip "
                            + BaseDao.articleDescriptionJoin(UserPrefs.getLanguageCode(dao.context)) 
                            + " WHERE  zarticle.zcity=city.zidmtrip AND zsubject.zidmtrip=" + itemId + " AND  zdescription.ZTEXTHTML   != '' ", null)) {
                        if (cur0 != null && cur0.moveToFirst()) {
                            result = cur0.getString(0);
                        }
                    } catch (Throwable ignored) {
                        result = null;
                    }
                }

                return result;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                String text = (String) result;
                FragmentActivity act = activity;
                if (!TravelUtils.isActivityDestroyed(act) && !AppUtils.isBlank(text)) {
                    // Relative links in the HTML resolve against the external directory as a file
                    // URL.
                    String imagePath = "file://" + AppContextHelper.forContext(act.getApplicationContext()).getExternalDir();
                    WebViewDialogFragment.showDialogWithHeader("", text, imagePath,
                            false, false, act.getSupportFragmentManager());
                }
                break;
            }

            case 1: {
                FragmentActivity act = activity;
                Intent intent = (Intent) result;
                if (!TravelUtils.isActivityDestroyed(act)) {
                    // Logs the share and closes the waiting dialog before starting the share
                    // activity with the intent as returned.
                    AnalyticsLogger.logShare(act.getApplicationContext(), -1, "picture");
                    // Closes the waiting dialog that onPreExecute opened for this mode.
                    WaitingDialogFragment.dismissExisting(act);
                    TripUtils.startShareActivity(intent, act);
                }
                break;
            }

            case 2: {
                FragmentActivity act = activity;
                ArticleDescription article = (ArticleDescription) result;
                if (!TravelUtils.isActivityDestroyed(act)) {
                    // The waiting dialog closes whether or not an article was found, so it never
                    // stays open after this result.
                    WaitingDialogFragment.dismissExisting(act);
                    if (article != null && !AppUtils.isBlank(article.textHtml)) {
                        String pageTitle = article.subject;
                        int psi = article.articleId;
                        AnalyticsLogger.logItemView(act.getApplicationContext(), psi, pageTitle);
                        String imagePath = "file://" + AppContextHelper.forContext(act.getApplicationContext()).getExternalDir();
                        WebViewDialogFragment.showDialogWithHeader(article.subject, article.textHtml, imagePath,
                                false, false, act.getSupportFragmentManager());
                    }
                }
                break;
            }

            case 3: {
                FragmentActivity act = activity;
                Integer code = (Integer) result;
                if (!TravelUtils.isActivityDestroyed(act)) {
                    int answer = code;
                    int itemId = this.itemId;
                    // 200 opens the subject in the guide list screen. 201 runs a new ScreenTask in
                    // mode 4, which shows the subject's article HTML instead.
                    if (answer == 200) {
                        DravoLiaListActivity.launchWithSubject(itemId, PoiSourceScreen.GUIDE, act);
                    } else if (code == 201 && !TravelUtils.isActivityDestroyed(act)) {
                        BackgroundExecutor.runOnRender(new ScreenTask(itemId, act, 4));
                    }
                }
                break;
            }

            default: {
                String subjects = (String) result;
                FragmentActivity act = activity;
                if (!TravelUtils.isActivityDestroyed(act) && !AppUtils.isBlank(subjects)) {
                    // Unlike modes 0 and 2, links resolve against the files folder under the data
                    // directory.
                    String baseDir = "file://" + AppContextHelper.forContext(act.getApplicationContext()).getDataDir() + "/files";
                    WebViewDialogFragment.showDialogWithHeader("", subjects, baseDir,
                            false, false, act.getSupportFragmentManager());
                }
                break;
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Only modes 1 and 2 show a waiting dialog. The dialog type is the number passed in.
        switch (mode) {
            case 1:
                WaitingDialogFragment.showForType(56300, activity);
                break;
            case 2:
                WaitingDialogFragment.showForType(56500, activity);
                break;
        }
    }
}
