/*
 * Runs one of three database jobs for a guide SKU once an earlier Bolts task finishes, chosen by
 * the integer kind fixed at construction. Kind 0 deletes the SKU's "main" download record when no
 * guide row carries that SKU. Kind 1 parses the task's JSON result, prunes the guide's stale
 * articles and imports articles and article-subarticle links. Every other kind flags a default
 * language item for the guide's language configuration when none is flagged. The store and the SKU
 * string are fixed for each instance, so one instance always does the same job.
 */
package app.db;

import app.core.AppContext;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.GuideStore;
import app.database.TravelDatabase;

import app.trip.model3.ArticleSuperArticleUpdate;
import app.trip.model3.Article;

import app.util5.AppUtils;

public final class ArticleTaskContinuation implements Continuation {
    public final int kind;
    public final String value;
    public final GuideStore database;

    /**
     * The two-argument form always selects kind 1, the article import.
     */
    public ArticleTaskContinuation(String str, GuideStore dbase) {
        this.kind = 1;
        this.value = str;
        this.database = dbase;
    }
    /**
     * Lets the caller choose the kind: 0 for the download cleanup, 1 for the article import,
     * anything else for the default-language update.
     */
    public ArticleTaskContinuation(GuideStore database, String value, int kind) {
        this.kind = kind;
        this.database = database;
        this.value = value;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through unchanged; for example a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public final Object then(Task task) throws org.json.JSONException {
        GuideStore db = this.database;
        int i = this.kind;
        String str = this.value;
        // Both placeholders get the same SKU, so the row is removed only when the subquery finds
        // no zguide row for that SKU; any exception from the delete is swallowed.
        if (i == 0) {
            String[] args = new String[2];
            args[1] = args[0] = str;
            AppContext appContext = db.session;
            try {
                TravelDatabase.getInstance(appContext.context)
                        .execSqlWithArgs(" delete from ZDATADOWNLOAD where zsku = ? and zfile='main' and zsku not in ( select zsku from zguide  where zsku=?) ",
                                args);
            } catch (Exception e) {
            }
            // Kind 0 returns the incoming task rather than null, so a continuation chained after
            // this one still sees the earlier result.
            return task;
        } else if (i != 1) {
            String quotedSku = escapeSql(str);
            // The first subquery tests whether any item of the guide's language configuration is
            // already flagged default; only when it is null is the item matching the
            // configuration's first zidmtrip set to default.
            db.deleteBySku("update ZLANGUAGECONFITEM set zdefaultlanguage=1 where  ( select ZLANGUAGECONFITEM.zidmtrip from zguide  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=zguide.ZLANGUAGECONF  where zguide.zsku='" + quotedSku + "' and  ZLANGUAGECONFITEM.zdefaultlanguage=1  limit 1 ) is null  and zidmtrip=( select ZLANGUAGECONFITEM.zidmtrip from zguide  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=zguide.ZLANGUAGECONF  where zguide.zsku='" + quotedSku + "'  limit 1)");
            return null;
        } else {
            // Kind 1 expects JSON text with optional "Article" and "ArticleSubarticle" arrays; a
            // blank result skips all writes.
            String result = (String) task.getResult();
            if (!AppUtils.isBlank(result)) {
                JSONObject mainObject = new JSONObject(result);
                JSONArray article_array = mainObject.optJSONArray("Article");
                if (!AppUtils.isBlank(str) && article_array != null) {
                    StringBuilder idsBuilder = new StringBuilder();
                    // Builds a comma list of guide_article_id values; ids 5, 9 and 12 give
                    // "5,9,12", and an entry without the key contributes 0.
                    for (int a = 0; a < article_array.length(); a++) {
                        JSONObject selected_article = article_array.optJSONObject(a);
                        idsBuilder.append(selected_article.optInt("guide_article_id"));
                        if (a < article_array.length() - 1) {
                            idsBuilder.append(",");
                        }
                    }
                    String idsToKeep = idsBuilder.toString();

                    // An empty Article array yields an empty list, so the delete is skipped and
                    // existing articles are kept.
                    if (!AppUtils.isBlank(idsToKeep)) {
                        // Removes articles whose category belongs to the guide's category
                        // configuration, whose zguide is unset, below 1 or this guide, and whose
                        // id is missing from the payload.
                        db.deleteBySku(" delete from zarticle  where zarticle.zguidearticleid in  " + "(  select zarticle.zguidearticleid  from zarticle  left join zguide on zguide.zsku='" + escapeSql(str) + "'  where  zarticle.zarticlecategory in ( select zarticlecategoryconfitem.zarticlecategory from zarticlecategoryconfitem  where zarticlecategoryconfitem.ZARTICLECATEGORYCONF= zguide.ZARTICLECATEGORYCONF  ) and ( zarticle.zguide <1 or zarticle.zguide is null   or zarticle.zguide=zguide.zidmtrip  )  and zarticle.zguidearticleid not in (" + idsToKeep + ")) ");
                    }
                }
                // Import runs after the pruning delete, so the freshly imported rows are not
                // caught by it.
                for (int a_it = 0; article_array != null && a_it < article_array.length(); a_it++) {
                    String article_json_str = article_array.optString(a_it);
                    db.importJson(Article.class, article_json_str);
                }

                // finishTransaction is called once after the articles and again after the
                // subarticle links, so each group is finished separately.
                db.finishTransaction();
                JSONArray superarticle_array = null;

                superarticle_array = mainObject.optJSONArray("ArticleSubarticle");
                for (int aa_it = 0; superarticle_array != null && aa_it < superarticle_array.length(); aa_it++) {
                    String superarticle_json_str = superarticle_array.optString(aa_it);
                    db.importJson(ArticleSuperArticleUpdate.class, superarticle_json_str);
                }
                db.finishTransaction();
            }
            return null;
        }
    }
}
