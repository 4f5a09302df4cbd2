/*
 * Shows a navigable list of articles for the session string taken from the fragment arguments.
 * onViewCreated builds the recycler and adapter, observes the SearchViewModel's live data through
 * the observer field, and submits a MapDataTask to the background executor. Back presses walk up
 * the article tree through the CURRENT_ARTICLE value in UserPrefs. onDestroy drops the adapter,
 * views, observer and view model so none outlive the fragment.
 */
package com.velbevik.view.settings.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.more.MorePanelListActivity;

import app.guide.ResultCallback;

import app.location5.Activatable;
import app.location5.BaseDialogFragment;

import app.travel.util.TravelUtils;

import app.database.TravelDatabase;

import app.executor2.BackgroundExecutor;

import app.datepicker.TripUtils;

import app.guide.action.NavigationHelper;

import app.task4.TaskChangeObserver;

import app.locale.MapDataTask;
import app.locale.UserPrefs;

import app.recycler.MultiTypeAdapter;

import articles.ArticleTree;
import app.poi2.MenuItem2;

import app.viewmodel5.ReloadViewModel;

import app.search5.SearchViewModel;

import java.util.ArrayList;

public class GeneralInfoFragment extends BaseDialogFragment implements Activatable {
    /**
     * Read from the "facebook-session" argument in onCreate. It keys both the top-level article
     * query on back and the MapDataTask.
     */
    public String facebookSession;
    public MultiTypeAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public TextView titleView;
    public SearchViewModel viewModel;
    /**
     * Both callbacks exist from construction, so they are ready before onViewCreated uses them.
     * onDestroy nulls them.
     */
    public TaskChangeObserver observer = new TaskChangeObserver(this, 5);
    public ResultCallback itemClickListener = new ResultCallback(this, 9);

    @Override
    public final boolean handleBackPressed() {
        BaseTask instance = UserPrefs.getInstance(getContext());
        int currentArticle = instance.getInt(0, "CURRENT_ARTICLE");
        if (currentArticle > 0) {
            TravelDatabase database = TravelDatabase.getInstance(getContext());
            // Example: CURRENT_ARTICLE is 42 and its super article is 7. The articles under 7 are
            // loaded and passed through SearchViewModel.removeSavedItems, and the size is checked
            // after that call. If three remain, the super-article id of the first becomes
            // CURRENT_ARTICLE and those three are shown.
            int articleId = ArticleTree.getSuperArticleId(currentArticle, database);
            if (articleId > 0) {
                ArrayList<MenuItem2> queryArticles = ArticleTree.getArticles(articleId + "", database);
                SearchViewModel.removeSavedItems((ArrayList) queryArticles, database);
                if (queryArticles.size() < 1) {
                    FragmentActivity activity = getActivity();
                    if (!TravelUtils.isFinishing(activity)) {
                        // An empty parent level opens MorePanelListActivity instead, but only
                        // while the activity is not finishing. True is returned either way.
                        NavigationHelper.startActivityOfClass(activity, MorePanelListActivity.class, true);
                    }
                    return true;
                }
                instance.putInt(ArticleTree.getSuperArticleId(queryArticles.get(0).id, database), "CURRENT_ARTICLE");
                this.mAdapter.submitList(queryArticles, null);
            } else {
                // With no parent article the stored position is cleared and the top-level items
                // for the session are shown.
                instance.removeKey("CURRENT_ARTICLE");
                ArrayList<MenuItem2> queryArticleItems = MenuItem2.queryArticleItems(this.facebookSession, false, true, database);
                SearchViewModel.removeSavedItems((ArrayList) queryArticleItems, database);
                this.mAdapter.submitList(queryArticleItems, null);
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.facebookSession = TravelUtils.getStringCompat(getArguments(), "facebook-session");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.guide_general_info_list_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MultiTypeAdapter multiTypeAdapter = this.mAdapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.submitList(null, null);
            this.mAdapter = null;
        }
        this.mRecyclerView = null;
        SearchViewModel searchViewModel = this.viewModel;
        // The observer and view model are cleared only when a view model was set, that is, after
        // onViewCreated ran.
        if (searchViewModel != null) {
            searchViewModel.observe(this.observer);
            this.observer = null;
            this.viewModel = null;
        }
        this.itemClickListener = null;
        this.titleView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleView = view.findViewById(R.id.titleDescription);
        this.mRecyclerView = view.findViewById(R.id.recyclerViewList);
        TripUtils.setupRecyclerView(this.mRecyclerView, false, 1, getContext());
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this.itemClickListener, 9);
        this.mAdapter = multiTypeAdapter;
        this.mRecyclerView.setAdapter(multiTypeAdapter);
        TaskChangeObserver taskChangeObserver = this.observer;
        SearchViewModel searchViewModel = TravelUtils.getFragmentViewModel(SearchViewModel.class, this);
        // Observation is bound to the fragment's own lifecycle, and the view model is stored only
        // after observation starts.
        searchViewModel.getLiveData(true).observe(this, taskChangeObserver);
        this.viewModel = searchViewModel;
        String str = this.facebookSession;
        // The view model's liveData field is cast to ReloadViewModel and handed, with the session
        // string, to a MapDataTask on the background executor.
        ReloadViewModel reloadViewModel = (ReloadViewModel) searchViewModel.liveData;
        BackgroundExecutor.submit(new MapDataTask(reloadViewModel, str, 23));
    }

    /** A lookup that found nothing leaves the list empty. */
    public final void showEmptyState() {
        // Needs mAdapter, which exists only between onViewCreated and onDestroy. An empty list,
        // rather than null, leaves the adapter with zero items.
        this.mAdapter.submitList(new ArrayList<>(), null);
    }
}
