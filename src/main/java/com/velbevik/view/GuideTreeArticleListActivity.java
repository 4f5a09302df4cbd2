/*
 * Shows a tree of articles one level at a time, starting from the root whose key arrives in the
 * facebook-session extra. Each level is filtered down to articles that have content before it
 * reaches the ArticleListAdapter. TreeArticleItemClickListener moves down the tree by storing the
 * opened article's id under CURRENT_ARTICLE in UserPrefs. backButton reads that id to climb to the
 * parent or to close the screen, and onDestroy clears it.
 */
package com.velbevik.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivity;

import app.poi2.ArticleDescription;
import articles.ArticleTree;
import app.poi2.MenuItem2;
import app.database.TravelDatabase;
import app.locale.UserPrefs;
import util.AppUtils;

import java.util.ArrayList;

public class GuideTreeArticleListActivity extends BaseActivity
{
    /**
     * Serves both as the default when no article is stored and as the floor: ids of 0 or less
     * count as no article.
     */
    public static final int INVALID_ID = 0;
    /**
     * Passed to ArticleTree.getArticles as the root key and compared, as a string, with the stored
     * id.
     */
    public String sessionKey;
    public ListView listView;
    public TextView titleView;
    /**
     * Set by the click listener to the tapped row and cleared in onDestroy.
     */
    public MenuItem2 selectedItem;

    @Override
    public final void onCreateValidate( Bundle savedInstanceState )
    {
        super.onCreateValidate( savedInstanceState );

        setContentView( R.layout.guide_tree_article_list_activity );

        // The background stays off unless the intent exists and carries showArticleBkg as true.
        final boolean showBkg = ( getIntent() != null && getIntent().getBooleanExtra( "showArticleBkg", false));

        listView = findViewById(R.id.moreListView);
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener( new TreeArticleItemClickListener( this, showBkg ));

        final Intent data = getIntent();
        sessionKey = data.getStringExtra("facebook-session");
        final ArrayList<MenuItem2> articles = ArticleTree.getArticles(sessionKey, getDb());
        // Filtering changes the fetched list in place before that list becomes the adapter's
        // backing data.
        filterVisibleArticles(articles);
        listView.setAdapter(new ArticleListAdapter(getApplicationContext(), R.layout.more_setting_view_holder, articles));

        titleView = findViewById(R.id.titleDescription);
        titleView.setText( data.getStringExtra( "title_key" ));
    }

    /**
     * Removes the articles that have neither a description nor sub articles.
     */
    public final void filterVisibleArticles(final ArrayList<MenuItem2> articles)
    {
        // Matches are collected first and removed afterwards, because removing from the list
        // inside the for-each loop would throw ConcurrentModificationException.
        final ArrayList<MenuItem2> temp = new ArrayList<MenuItem2>();
        final TravelDatabase db = getDb();

        for (final MenuItem2 article : articles)
        {
            // Both lookups run for every article, so each article costs two database queries.
            final boolean hasDesc = ArticleDescription.isExist(article.id, db);
            final boolean hasSubMenu = MenuItem2.hasSuperArticles(article.id + "", db);
            if (!(hasDesc || hasSubMenu))
            {
                temp.add(article);
            }
        }

        for (final MenuItem2 tempItem : temp)
        {
            articles.remove(tempItem);
        }
    }

    @Override
    public final void backButton()
    {
        final BaseTask prefs = UserPrefs.getInstance( getApplicationContext());
        // This reads 0 when nothing is stored, which leads to finish below.
        final int currentArticleId = prefs.getInt(INVALID_ID, "CURRENT_ARTICLE");
        // When the current article is the root key, the root is showing, so back closes the
        // screen.
        if ((sessionKey != null) && sessionKey.equals( currentArticleId + "" ))
        {
            finish();
            return;
        }
        // Example: a stored id of 15 whose parent is 12 shows 12's visible children and stores 12,
        // so the next back press starts from 12.
        if(currentArticleId > INVALID_ID)
        {
            final TravelDatabase db = getDb();
            final int superArticleId = ArticleTree.getSuperArticleId( currentArticleId, db);
            if( superArticleId > INVALID_ID )
            {
                final ArrayList<MenuItem2> list = ArticleTree.getArticles( superArticleId+"", db );
                filterVisibleArticles(list);
                // If the parent has no visible children, the guide is launched and the stored id
                // stays unchanged.
                if( AppUtils.isEmptyList( list ))
                {
                    GuideActivity.launchIfNotRunning( this );
                    return;
                }

                prefs.putInt( superArticleId, "CURRENT_ARTICLE");
                listView.setAdapter(new ArticleListAdapter(getApplicationContext(), R.layout.more_setting_view_holder, list));
                // The title goes back to the intent's title, not the parent article's title.
                titleView.setText(getIntent().getStringExtra("title_key"));
            }
            else
            {
                // With no parent, the stored id is cleared and the root list shown again, so a
                // further back press finds nothing stored and finishes.
                if(sessionKey != null && !sessionKey.equals( currentArticleId+"" ))
                {
                    prefs.removeKey("CURRENT_ARTICLE");
                    final ArrayList<MenuItem2> list = ArticleTree.getArticles( sessionKey, db );
                    filterVisibleArticles(list);
                    listView.setAdapter(new ArticleListAdapter(getApplicationContext(), R.layout.more_setting_view_holder, list));
                }
                else
                {
                    finish();
                }
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    public final void onDestroy()
    {
        // Clearing the key keeps a later instance from starting at a stale level.
        UserPrefs.getInstance( getApplicationContext()).removeKey("CURRENT_ARTICLE");
        super.onDestroy();
        this.listView = null;
        this.titleView = null;
        this.selectedItem = null;
        this.sessionKey = null;
    }

}
