/*
 * Shows the review list for one POI, with buttons to open the POI, write a review or edit one. Two
 * loaders run: reviewsList, attached to a RecyclerView with a GuideActivityAdapter, and
 * reviewsLoader, whose live data feeds reviewsObserver. refresh, called through
 * ReviewRefreshListener after a review is saved, reloads only reviewsLoader. onDestroy releases
 * the list and unhooks the observer.
 */
package app.poi.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.guide.ListDataLoader;
import app.guide.activity.GuideActivityAdapter;
import app.location5.BaseDialogFragment;
import app.route2.SwitchingObserver;
import app.travel.list.CursorTask;

public class PoiReviewFragment extends BaseDialogFragment implements ReviewRefreshListener
{
    public int poiId;
    /**
     * Set to null in onDestroy, which is why it is checked before release there.
     */
    public ListDataLoader reviewsList = new ListDataLoader(this, 7);
    public View skipLineView;
    public int selectedPoiId;

    public final CursorTask reviewsLoader = new CursorTask(this, 7);
    public final SwitchingObserver reviewsObserver = new SwitchingObserver(this, 25);


    @Override
    final public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // -10 marks a missing id, whether the Bundle or only the key is absent.
        poiId = arguments != null ? arguments.getInt("ID_POI_KEY", -10) : -10;
    }

    @Nullable
    @Override
    final public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.guide_users_review_activity, container, false);
    }

    @Override
    final public void onDestroy()
    {
        super.onDestroy();
        if(reviewsList != null)
            reviewsList.release();
        reviewsList = null;
        // Removes the observer that onViewCreated subscribed to the loader's live data.
        reviewsLoader.removeObserver(reviewsObserver);
        skipLineView = null;
    }

    @Override
    final public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        skipLineView = view.findViewById(R.id.skipLineInc);
        // Hidden on creation; the skip button inside it opens the POI through ReviewClickListener
        // action 0.
        skipLineView.setVisibility(View.GONE);
        skipLineView.findViewById(R.id.skipLineBtn).setOnClickListener(new ReviewClickListener(this, 0));

        // One listener serves both the write and edit buttons, and each opens RateReviewDialog for
        // poiId.
        ReviewClickListener writeReview = new ReviewClickListener(this, 1);
        view.findViewById(R.id.writeAReviewBtn).setOnClickListener(writeReview);
        view.findViewById(R.id.editReviewBtn).setOnClickListener(writeReview);

        reviewsList.attach(new GuideActivityAdapter(null, 11)
            , (RecyclerView) view.findViewById(R.id.recyclerViewList)
            , getViewLifecycleOwner());
        {
            // The list's task is loaded only after attach, and only if it exists.
            CursorTask listLoader = (CursorTask) reviewsList.task;
            if (listLoader != null)
                listLoader.load();
        }
        CursorTask listLoader = reviewsLoader;
        ((MutableLiveData) listLoader.a_3).observe(getViewLifecycleOwner(), reviewsObserver);
        listLoader.load();
    }

    @Override
    final public void refresh()
    {
        reviewsLoader.load();
    }
}
