/*
 * Sets up the trip picture ViewPager2 with a fragment adapter, a touch listener and a page
 * transformer, and feeds it the pictures of each trip it is given. It owns an AutoScrollTask that
 * runs on this slider's handler and reaches back through a weak reference for the handler, pager
 * and adapter. bindPictures removes any pending scroll, sets the pager's visibility and submits a
 * copy of the trip's pictures with a DispatchRunnable as the commit callback.
 */
package app.trip.ui;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import anim.EaseInterpolator;
import app.ui.bindings.ConsumeTouchListener;
import app.links.TripDetails;
import app.list.adapter.FragmentListAdapter;
import list.model.ContactInfo;
import app.picture.PictureFragmentAdapter;
import app.tasks.DispatchRunnable;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Responsible for binding trip pictures
 */
public final class PictureSlider {
    public final AutoScrollTask autoScrollTask;
    public final Handler handler;
    public PictureFragmentAdapter pictureAdapter;
    public final ViewPager2 picturePager;

    public PictureSlider(BaseActivity activity) {
        AutoScrollTask task = new AutoScrollTask();
        // Starting at 1 makes the first run move from the initially shown page 0 to the second
        // picture.
        task.position = 1;
        task.cancelled = false;
        task.paused = false;
        this.autoScrollTask = task;
        this.handler = new Handler();
        // cancel runs before sliderRef is set, so it only sets the flag; the flag is reset right
        // after so the new task can run.
        autoScrollTask.cancel();
        autoScrollTask.sliderRef = new WeakReference<>(this);
        autoScrollTask.cancelled = false;
        // view pager to display the trip images
        this.pictureAdapter = new PictureFragmentAdapter(activity);
        this.picturePager = activity.findViewById(R.id.pictureVP);
        // set the data adapter
        picturePager.setAdapter(pictureAdapter);
        View.OnTouchListener touch_listener = new ConsumeTouchListener(0);
        picturePager.setOnTouchListener(touch_listener);
        EaseInterpolator visibility_info = new EaseInterpolator(4);
        picturePager.setPageTransformer(visibility_info);
    }

    public final void bindPictures(TripDetails details) {
        ViewPager2 vP = this.picturePager;
        if (vP == null) {
            return;
        }
        // stop the auto scroll
        this.handler.removeCallbacks(this.autoScrollTask);
        // With the flag set, any run of the task returns at once until the flag is cleared.
        this.autoScrollTask.cancelled = true;
        if (details == null) {
            return;
        }
        SparseArray<ContactInfo> pictures = details.images;
        // update the visibility of the image view pager
        int pictureViewVisibility = 8;
        if (pictures != null && pictures.size() > 0) {
            pictureViewVisibility = 0;
        }
        vP.setVisibility(pictureViewVisibility);
        // load the pictures
        FragmentListAdapter adapter = this.pictureAdapter;
        DispatchRunnable commitCallback = new DispatchRunnable(this, pictures, 2);
        LinkedList<ContactInfo> dest = new LinkedList<>();
        if (pictures != null) {
            int index = 0;
            int count = pictures.size();
            while (index < count) {
                ContactInfo info = pictures.get(index);
                dest.add(info);
                index++;
            }
        }
        // A null picture array still submits an empty list, which replaces the pages shown before.
        adapter.submitList(dest, commitCallback);
    }
}
