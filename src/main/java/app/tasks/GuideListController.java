package app.tasks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import app.viewmodel5.ReloadViewModel;
import app.viewmodel5.ReloadViewModelFactory;

/**
 * Feeds a list view from the activity's loader view model: every value the loader publishes is
 * submitted to the adapter, and load(value) asks the loader for new data.
 */
public final class GuideListController {

    public final RecyclerView.Adapter adapter;
    public final View recyclerView;
    public final View listView;
    public final ReloadViewModelFactory loader;
    public final LiveData liveData;
    public final ChangeObserver observer;
    /** When set, the list is hidden while it has no items. */
    public boolean enabled;
    /** Runs once a submitted list is committed to the adapter. */
    public Runnable listener;
    public Object itemListener;

    public GuideListController(RecyclerView.Adapter adapter, View view, Class<? extends ReloadViewModelFactory> loaderClass, FragmentActivity activity) {
        this.adapter = adapter;
        this.recyclerView = view;
        this.listView = view;
        ((RecyclerView) view).setAdapter(adapter);
        this.loader = TravelUtils.getActivityViewModel(loaderClass, activity);
        this.liveData = loader.getLiveData(false);
        this.observer = new ChangeObserver(this, 15);
        liveData.observe(activity, observer);
    }

    /** Loads the list again; value is handed to the loader's loadValue. */
    public void load(Object value) {
        BackgroundExecutor.execute(new MapDataTask((ReloadViewModel) liveData, value, 23));
    }

    /** Loads the list matching the typed text; the loader takes the text as its value. */
    public void search(String query) {
        load(query);
    }

    public void release() {
        liveData.removeObserver(observer);
        ((RecyclerView) recyclerView).setAdapter(null);
    }

    public void destroy() {
        release();
    }
}
