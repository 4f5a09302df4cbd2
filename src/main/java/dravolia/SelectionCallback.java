package dravolia;

import app.category.CategoryItem;
import app.executor2.BackgroundExecutor;
import app.ui2.TagFilterDialog;
import app.list.adapter.ItemCallback;
import app.listing.IdentifiedItem;
import app.live.GatedMutableLiveData;
import app.locale.MapDataTask;
import app.locale.UserPrefs;
import app.store.BrowserStoreProvider;
import model.holder.CounterHolder;
import viewmodel.base.LiveDataViewModel;

import androidx.camera.core.impl.BaseTask;

/**
 * Item callback of the guide browser category list.
 */
public final class SelectionCallback implements ItemCallback {
    /**
     * kind picks the variant. createListener uses 0. Any other value takes the default branches,
     * which cast fragment to CategoryFilterFragment, so only pass a non-zero kind with that
     * subclass.
     */
    public final DravoLiaCategoryFragment fragment;
    public final int kind;

    /**
     * Instantiates a new Selection callback.
     *
     * @param fragment the fragment owning the list
     * @param kind     the callback variant
     */
    public SelectionCallback(DravoLiaCategoryFragment fragment,
                             int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Stores the selected range of a range row and notifies the browser store.
     *
     * @param min the lower bound
     * @param max the upper bound
     * @param O   the category item
     */
    public final void applyRange(int min, int max, Object O) {
        // Kind 0 only casts the item and does nothing else, so a wrong item type still throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                CategoryItem m = (CategoryItem) O;
                break;
            }
            default: {
                IdentifiedItem m = (CategoryItem) O;
                TagFilterDialog filterFragment = (TagFilterDialog) fragment;
                BaseTask prefs = UserPrefs.getInstance(filterFragment.getContext());
                int id = m.id;
                // Only ids -100 and -101 write key pairs, the NOF pair and the SQ pair. Any other
                // id writes nothing but still posts to the store below.
                if (id == -100) {
                    prefs.putLong(min, "CURR_MIN_NOF");
                    prefs.putLong(max, "CURR_MAX_NOF");
                } else if (id == -101) {
                    prefs.putLong(min, "CURR_MIN_SQ");
                    prefs.putLong(max, "CURR_MAX_SQ");
                }
                LiveDataViewModel provider = BrowserStoreProvider.forActivity(filterFragment.getActivity());
                // This posts to provider.data, the same object DravoLiaCategoryFragment
                // observes, so its ChangeObserver sees every range change.
                CounterHolder m1 = new CounterHolder(1);
                ((GatedMutableLiveData) provider.liveData).publish(m1);
                break;
            }
        }
    }

    @Override
    public final void accept(Object O) {
        // The two variants differ only in the code given to MapDataTask: 9 for kind 0 and 18
        // otherwise. The task runs through BackgroundExecutor.runOnRender, not on this call's
        // thread.
        switch (kind) {
            case 0: {
                CategoryItem m = (CategoryItem) O;
                BackgroundExecutor.runOnRender(new MapDataTask(this, m, 9));
                break;
            }
            default: {
                CategoryItem m = (CategoryItem) O;
                BackgroundExecutor.runOnRender(new MapDataTask(this, m, 18));
                break;
            }
        }
    }
}
