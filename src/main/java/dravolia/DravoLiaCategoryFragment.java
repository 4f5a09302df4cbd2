package dravolia;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.guide.ClickRouter;
import app.category.CategoryItem;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.itinerary.visit.VisitItemHolder;
import app.list.adapter.ItemCallback;
import app.listing.BaseRecyclerFragment;
import app.poi2.CategoryQueries;
import app.recycler2.ItemViewHolder;
import app.store.BrowserStore;
import app.store.BrowserStoreProvider;
import app.travel.list.ChangeObserver;
import app.ui.row.RowViewHolder;
import app.travel.util.TravelUtils;
import viewmodel.base.LiveDataViewModel;
import viewmodel.base.ObservableViewModel;

import java.util.ArrayList;

/**
 * The type Guide browser category fragment.
 */
public class DravoLiaCategoryFragment extends BaseRecyclerFragment<Void, CategoryItem, ItemViewHolder,
        SelectionCallback, RecyclerView> {
    /**
     * These three fields drive the category query. They stay false, false and 0 when the fragment
     * has no arguments.
     */
    public boolean nearMyAccount;
    public boolean brareRia;
    public int currentSubject;
    public BrowserStoreProvider locator;
    /**
     * Created with the fragment. onViewCreated registers it on the browser store, and onDestroy
     * removes it and then nulls it.
     */
    public ChangeObserver listener = new ChangeObserver(this,
            4);

    /**
     * Creates the view holder for a view type; the types -100 and -101 are range rows.
     *
     * @param viewGroup the parent
     * @param viewType  the view type
     * @param source    the item callback
     * @return the view holder
     */
    @Override
    public final ItemViewHolder createViewHolder(ViewGroup viewGroup, int viewType,
                                                 ItemCallback source) {
        // View types -100 and -101 get the range seek-bar row, and every other type gets the
        // checked item row. This split must match viewTypeForId, or a row gets the wrong holder.
        SelectionCallback m = (SelectionCallback) source;
        return viewType != -100
                && viewType != -101 ?
                new VisitItemHolder(TravelUtils.inflateView(viewGroup,
                                R.layout.list_view_v3_item_checked_only),
                        m) :
                new RowViewHolder(TravelUtils.inflateView(viewGroup,
                        R.layout.list_view_randge_seek_bar),
                        m);
    }

    /**
     * Create listener selection callback.
     *
     * @return the selection callback
     */
    public SelectionCallback createListener() {
        return new SelectionCallback(this, 0);
    }

    /**
     * Loads the categories of the current subject; query errors yield the items read so far.
     *
     * @return items
     */
    @Override
    public ArrayList getItems() {
        // The query inputs are copied into locals once, so one load uses a single consistent set
        // of flags.
        int m = currentSubject;
        boolean nearMy = nearMyAccount;
        boolean onMy = brareRia;
        TravelDatabase db = TravelDatabase.getInstance(getContext());
        ArrayList<CategoryItem> modifiableList = new ArrayList<>();
        // try-with-resources closes the cursor even when reading throws. Any exception ends the
        // loop and returns the rows read so far, so a failed query gives a partial or empty list,
        // never an exception. The null check covers a query that returns no cursor.
        try (Cursor c = CategoryQueries.queryCategoriesNearby(m, nearMy, onMy, db)) {
            while (null != c && c.moveToNext()) {
                int anInt = c.getInt(0);
                CategoryItem model = new CategoryItem(anInt, c.getString(1),
                        TravelDataHelper.getIntColumn("ZCATEGORY_ZISSELECTED", c) == 1);
                // Duplicate rows are dropped using CategoryItem equality. contains scans the whole
                // list, so the cost grows with the square of the row count.
                if (!modifiableList.contains(model)) {
                    modifiableList.add(model);
                }
            }
        } catch (Exception e) {}
        return modifiableList;
    }

    /**
     * Reads the subject and location flags from the arguments.
     *
     * @param savedInstanceState the saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            this.currentSubject = arguments.getInt("KY_CURRENT_SUBJECT");
            this.nearMyAccount = arguments.getBoolean("is_near_my_acco");
            this.brareRia = arguments.getBoolean("is_on_my_way");
        }
    }

    /**
     * Stops observing the browser store.
     */
    @Override
    public final void onDestroy() {
        // The observer was bound to the activity's lifecycle, so it would outlive this fragment
        // unless removed here. Both fields are then nulled so the fragment keeps no hold on the
        // store.
        super.onDestroy();
        LiveDataViewModel.observeLive(locator, listener);
        this.locator = null;
        this.listener = null;
    }

    /**
     * Wires the buttons and starts observing the browser store.
     *
     * @param view               the fragment view
     * @param savedInstanceState the saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.displayAllBtn)
                .setOnClickListener(new ClickRouter(this, 13));
        view.findViewById(R.id.okButton).setVisibility(View.GONE);
        ChangeObserver listener = this.listener;
        FragmentActivity activity = getActivity();
        BrowserStoreProvider provider = BrowserStoreProvider.forActivity(activity);
        BrowserStore store = (BrowserStore) provider.liveData;
        // Fails before observe when the provider holds no store.
        ObservableViewModel.checkNotNull(store);
        // The lifecycle owner is the activity, not the fragment. That is why onDestroy must remove
        // the observer itself.
        store.observe(activity, listener);
        // Kept so onDestroy removes the listener from the same provider it was added to.
        this.locator = provider;
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    @Override
    public final int getLayoutId() {
        return R.layout.guide_browser_category_dialog;
    }

    /**
     * Creates the item callback of the list.
     *
     * @return the item callback
     */
    @Override
    public SelectionCallback createDataSource() {
        return createListener();
    }

    /**
     * Maps an item id to its view type; the ids -100 and -101 are their own types.
     *
     * @param id the item id
     * @return the view type
     */
    @Override
    public final int viewTypeForId(long id) {
        // Examples: id -100 gives type -100, id -101 gives -101, and id 42 gives 1. The int cast
        // applies only to those two small ids, so it never truncates.
        return id != -100
                && id != -101 ?
                1 : (int) id;
    }

    @Override
    public final boolean usesIdViewTypes() {
        return true;
    }

}
