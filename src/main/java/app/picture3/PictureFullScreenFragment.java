/*
 * Shows pictures full screen. onCreate reads the blob key and front flag from the arguments.
 * onViewCreated wires the zoomable image, back button, tap listener and previous/next buttons,
 * then starts a TaskRunner job in the background. Horizontal flings page through a
 * PictureNavigator, whose selection callbacks and image taps are handled by
 * PictureFullScreenListener. onDestroy clears the navigator's list, detaches its listener and
 * drops view references.
 */
package app.picture3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ZoomableImageView;

import java.util.List;

import zoom.OnSingleFlingListener;

import app.executor2.BackgroundExecutor;
import app.gallery2.PictureNavigator;
import app.location5.BaseDialogFragment;
import app.task4.TaskRunner;
import app.travel.util.TravelUtils;
import app.util5.EventReporter;
import ui.ClickDispatcher;

public final class PictureFullScreenFragment extends BaseDialogFragment implements OnSingleFlingListener {

    public RelativeLayout previousButton;
    public View navigationView;
    public ZoomableImageView photoView;
    public TextView photoCountView;
    /**
     * Flipped on each image tap; while true the back button and navigation bar are hidden (GONE).
     */
    public boolean controlsVisible;
    /**
     * Mapped to the third PictureNavigator argument: 1 when false, 0 when true.
     */
    public boolean isFront;
    public PictureNavigator pictureNavigator;
    public String blobKey;

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f) {
        // A fling moving more than 250 px vertically is ignored, so diagonal drags never page.
        if (Math.abs(motionEvent.getY() - motionEvent2.getY()) > 250.0f) {
            return false;
        }
        // A leftward swipe of more than 120 px with speed over 200 goes to the next picture; e.g.
        // X from 400 to 250 is 150, which pages.
        if (motionEvent.getX() - motionEvent2.getX() > 120.0f && Math.abs(f) > 200.0f) {
            PictureNavigator pictureNavigator2 = pictureNavigator;
            if (pictureNavigator2 != null) {
                pictureNavigator2.next();
            }
        } else if (motionEvent2.getX() - motionEvent.getX() <= 120.0f || Math.abs(f) <= 200.0f) {
            if (motionEvent.getY() - motionEvent2.getY() > 120.0f && Math.abs(f) > 200.0f) {
                Math.abs(f);
            } else if (motionEvent2.getY() - motionEvent.getY() > 120.0f) {
                Math.abs(f);
            }
        } else {
            PictureNavigator pictureNavigator3 = pictureNavigator;
            if (pictureNavigator3 != null) {
                pictureNavigator3.previous();
            }
        }
        // Returns false whether or not a page change happened.
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventReporter.logActivityView(getContext(), "PictureFullScreen");
        this.blobKey = TravelUtils.getStringCompat(getArguments(), "blobData");
        this.isFront = TravelUtils.getBooleanCompat(getArguments(), "isFront");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.picture_full_screen_fragement_layout, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        // Clearing the list and the listener removes the navigator's link to a
        // PictureFullScreenListener that points back at this fragment.
        PictureNavigator pictureNavigator2 = this.pictureNavigator;
        if (pictureNavigator2 != null) {
            List list = pictureNavigator2.pictures;
            if (list != null) {
                list.clear();
            }
            pictureNavigator2.listener = null;
        }
        this.photoCountView = null;
        this.navigationView = null;
        this.blobKey = null;
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.backBtn).setOnClickListener(new ClickDispatcher(this, 6));
        // Controls start shown on each new view.
        this.controlsVisible = false;
        ZoomableImageView zoomableImageView = view.findViewById(R.id.photoImageView);
        this.photoView = zoomableImageView;
        zoomableImageView.setOnSingleFlingListener(this);
        this.photoView.setOnViewTapListener(new PictureFullScreenListener(this));
        this.navigationView = view.findViewById(R.id.pictureNavigationCL);
        this.photoCountView = view.findViewById(R.id.titleNumberOfPhotos);
        this.previousButton = view.findViewById(R.id.previousPictureRL);
        RelativeLayout relativeLayout = view.findViewById(R.id.nextPictureRL);
        // The navigator gets its own PictureFullScreenListener, separate from the one taking taps;
        // both act on this fragment.
        PictureNavigator pictureNavigator2 = new PictureNavigator(this.previousButton, relativeLayout, !this.isFront ? 1 : 0, new PictureFullScreenListener(this));
        this.pictureNavigator = pictureNavigator2;
        // The background job is started last, after every view field and the navigator have been
        // assigned.
        BackgroundExecutor.runBackgroundTask(new TaskRunner(this, 5));
    }
}
