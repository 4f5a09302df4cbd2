/*
 * Reacts to a tap in the article tree list by loading the tapped article's visible children. With
 * none, the tapped article's default description opens in a web view dialog. With exactly one,
 * that child's description opens instead, which skips a one-row level. With several, the screen
 * moves down by storing the tapped id as CURRENT_ARTICLE and swapping the title and adapter; each
 * of the three branches logs a view event before acting.
 */
package com.velbevik.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alivetravel.app.R;

import app.poi2.ArticleDescription;
import articles.ArticleTree;
import app.poi2.MenuItem2;
import app.travel.util.AppContextHelper;
import app.locale.UserPrefs;
import app.util5.AnalyticsLogger;
import util.AppUtils;
import app.dispatch.WebViewDialogFragment;

import java.util.ArrayList;

public final class TreeArticleItemClickListener implements AdapterView.OnItemClickListener
{
    public final GuideTreeArticleListActivity activity;
    /**
     * Taken from the showArticleBkg extra and passed on to each dialog.
     */
    public final boolean showArticleBackground;

    public TreeArticleItemClickListener(GuideTreeArticleListActivity activity, boolean showArticleBackground)
    {
        this.activity = activity;
        this.showArticleBackground = showArticleBackground;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The adapter items must be MenuItem2; the tapped item is kept on the activity as
        // selectedItem.
        activity.selectedItem = (MenuItem2) parent.getAdapter().getItem(position);

        // The id becomes a string key, and the children are filtered the same way as the list
        // itself.
        final ArrayList<MenuItem2> articles = ArticleTree.getArticles(activity.selectedItem.id + "", activity.getDb());
        activity.filterVisibleArticles(articles);
        final Context context = activity.getApplicationContext();

        if (AppUtils.isEmptyList( articles ))
        {
            final ArticleDescription articleDescription = ArticleDescription.getDefaultArticle(activity.selectedItem.id, activity.getDb());
            String html = articleDescription != null ? articleDescription.textHtml : null;
            // The title is replaced by the description's subject; because selectedItem is the
            // adapter's own object, the row shows the new title when it is redrawn.
            if(articleDescription != null)
            {
                activity.selectedItem.title = articleDescription.subject;
            }

            AnalyticsLogger.logViewItemList( context,
                                             activity.selectedItem.id,
                                             activity.selectedItem.title );

            WebViewDialogFragment.showDialogWithHeader( activity.selectedItem.title,
                                               html,
                                               "file://" + AppContextHelper.getInstance(context).getBaseDirectory(),
                                               showArticleBackground,
                                               true,
                                               activity.getSupportFragmentManager());
        }
        else
        if((articles.size() == 1))
        {
            // The single child opens directly, and CURRENT_ARTICLE is left unchanged, so back
            // navigation stays at the current level.
            MenuItem2 resultArticle = articles.get(0);
            final ArticleDescription articleDescription = ArticleDescription.getDefaultArticle(resultArticle.id, activity.getDb());
            String html = articleDescription != null ? articleDescription.textHtml : null;
            if(articleDescription != null)
            {
                resultArticle.title = articleDescription.subject;
            }
            AnalyticsLogger.logViewItemList( context,
                                             resultArticle.id,
                                             resultArticle.title );

            WebViewDialogFragment.showDialogWithHeader( resultArticle.title,
                                               html,
                                               "file://" + AppContextHelper.getInstance(context).getBaseDirectory(),
                                               showArticleBackground,
                                               true,
                                               activity.getSupportFragmentManager() );
        }
        else
        if(articles.size() > 0)
        {
            AnalyticsLogger.logViewItemList( context,
                                             activity.selectedItem.id,
                                             activity.selectedItem.title );
            // Storing the id lets backButton find the parent later. Example: tapping article 12
            // with three visible children stores 12, sets its title and lists the three children.
            UserPrefs.getInstance( context).putInt( activity.selectedItem.id, "CURRENT_ARTICLE" );
            activity.titleView.setText(activity.selectedItem.title);
            activity.listView.setAdapter(new ArticleListAdapter(activity.getApplicationContext(), R.layout.more_setting_view_holder, articles));
        } // End if
    } // End method onItemClick(AdapterView, View, int, long)

}
