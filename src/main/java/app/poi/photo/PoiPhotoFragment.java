/*
 * Shows the photos of one point of interest one at a time and lets the user page, delete, share,
 * add or locate them. onCreate reads the POI id, start index and share flag. onViewCreated wires
 * the buttons, builds a PictureNavigator over the previous and next buttons, observes the
 * CursorTask's live data and loads the photos for poiId. onChanged shows the take-picture button's
 * waiting state, and onItemChanged reloads and clears it. onDestroy removes the observer,
 * unregisters the launchers and drops view references.
 */
package app.poi.photo;

import app.guide.TypedTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import webdialog.InsetsMarginListener;

import com.alivetravel.app.R;
import com.velbevik.view.component.ZoomableImageView;
import com.velbevik.view.component.police.WaitingButton;

import app.dialog2.ButtonClickListener;

import app.handler.ActionHandler;

import java.util.List;

import app.messages2.ViewUtils;

import app.trip.support.TripHelper;

import androidx.core.view.ViewCompat;

import x8.OnSingleFlingListener;

import app.util5.EventReporter;
import app.util5.AppUtils;

import app.database.ChangeListener;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.gallery2.GalleryItem;
import app.gallery2.PictureNavigator;
import app.location5.BaseDialogFragment;
import app.route2.SwitchingObserver;
import app.travel.list.CursorTask;
import app.travel.util.TravelUtils;
import io.grpc.okhttp.internal.f_2;
import androidx.activity.result.ActivityResultLauncher;
import events.EventBus;

public class PoiPhotoFragment extends BaseDialogFragment implements OnSingleFlingListener, ChangeListener, ButtonClickListener
{
    public ZoomableImageView photoImageView;

    public PictureNavigator photoPager;

    public View navigationLayout;

    public TextView photoCountTitle;

    public WaitingButton takePictureButton;

    public boolean isLoading;

    public int poiId;

    public int currentSelection;

    public View deleteButton;

    public View previousButton;

    public View infoButton;

    public View nextButton;

    public f_2 photoPickerHelper;

    public ActivityResultLauncher pickLauncher;

    public ActivityResultLauncher cameraLauncher;

    /**
     * Handler with action 23, given to the PictureNavigator as its callback and set to null in
     * onDestroy.
     */
    public ActionHandler photoCallback = new ActionHandler(this, 23);
    
    public boolean hasShareFeature;

    /**
     * Loads photos for poiId. photoObserver watches its live data from onViewCreated until
     * onDestroy removes it.
     */
    public final CursorTask photoViewModel = new CursorTask(this, 6);

    public final SwitchingObserver photoObserver = new SwitchingObserver(this, 22);

    @Override
    public void onChanged()
    {
        this.takePictureButton.showLoading();
    }

    /**
     * A value of -110 skips both the load call and event 826. The waiting indicator is hidden in
     * every case, undoing showLoading from onChanged.
     */
    @Override
    public void onItemChanged(Integer changeDirection)
    {
        if (changeDirection != -110)
        {
            // The reload uses the same poiId as the first load, and event 826 is then sent to the
            // activity.
            this.photoViewModel.load(this.poiId);
            EventBus.sendEvent(826, getActivity());
        }
        this.takePictureButton.hideLoading();
    }

    @Override
    public void onPositiveBtnClick(int id, String idString, Object idObject)
    {
        super.onPositiveBtnClick(id, idString, idObject);
        // When f_2.handlePositiveClick returns true the click is taken as handled and none of the branches below
        // run.
        if (f_2.handlePositiveClick(id, this.photoPickerHelper, this))
        {
            return;
        }
        else if (id == R.string.Are_you_sure_to_delete_this_picture)
        { // Delete
            // The photo count and the current item's title, used as the remote id, are captured
            // now and passed to a TypedTask with action 15.
            final int photoCount = AppUtils.safeSize(this.photoPager.pictures);
            final String remoteId = ((GalleryItem) this.photoPager.currentItem).title;
            BackgroundExecutor.runOnRender(new TypedTask(PoiPhotoFragment.this, remoteId, photoCount, 15));
        }

        else if (id == R.string.The_picture_s_location_is_outside_the_boundaries_of_the_map)
        {
            // Nothing happens when ensureNetworkWithLater returns false.
            if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this))
            {
                if (idString != null)
                {
                    // An idString of two ';'-separated parts, such as "48.85;2.35", becomes a
                    // coordinates URL opened outside the app. Any other shape, or a null idString,
                    // falls through to MapClickListener.
                    String[] parts = idString.split(";");
                    if (parts != null && parts.length == 2)
                    {
                        String destination = TravelDataHelper.buildCoordinatesUrl(parts[0], parts[1]);
                        AppUtils.openUrlExternally(destination, getActivity());
                        return;
                    }
                }
                BackgroundExecutor.runOnRender(new MapClickListener(this, 0));
            }
        }
    }

    /**
     * Returns -1 when there is no navigator, no pictures or no current item; otherwise it returns
     * the current GalleryItem's startOffset.
     */
    public int getCurrentPhotoId()
    {
        if (this.photoPager == null)
        {
            return -1;
        }
        if (AppUtils.safeSize(this.photoPager.pictures) < 1)
        {
            return -1;
        }
        final GalleryItem item = ((GalleryItem) this.photoPager.currentItem);
        if (item == null)
        {
            return -1;
        }
        return item.startOffset;
    }

    @Override
    public void setupButtonCallbacks()
    {
        super.setupButtonCallbacks();
        // All three helpers are released in onDestroy through f_2.releaseLaunchers and
        // TravelUtils.unregisterLauncher.
        this.photoPickerHelper = new f_2(new GuideClickListener(this, 1), this);
        this.pickLauncher = TravelUtils.registerContractLauncher4(new GuideClickListener(this, 2), this);
        this.cameraLauncher = TravelUtils.registerContractLauncher2(new GuideClickListener(this, 3), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Bundle args = this.getArguments();
        // Missing arguments give index 0, and a negative index is clamped to 0 below, so the
        // navigator never starts at a negative index.
        this.currentSelection = args != null ? args.getInt("current_selection", 0) : 0;
        this.poiId = TravelUtils.getIntCompat(args, "ID_POI_KEY");
        this.hasShareFeature = TravelUtils.getBooleanCompat(args, "HAS_SHARE_FEATURE");
        if (this.currentSelection < 0)
        {
            this.currentSelection = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.guide_poi_photo_activity_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.backBtn).setOnClickListener(new PhotoActionClickListener(this, 0));
        this.deleteButton = view.findViewById(R.id.deleteIV);
        this.infoButton = view.findViewById(R.id.infoIB);
        // The info button starts hidden even though its listener is attached.
        this.infoButton.setVisibility(View.GONE);
        this.infoButton.setOnClickListener(new PhotoActionClickListener(this, 1));
        this.photoImageView = view.findViewById(R.id.photoImageView);
        this.isLoading = false;
        this.takePictureButton = view.findViewById(R.id.takePictureWaitingButton);
        this.takePictureButton.setOnClickListener(new PhotoActionClickListener(this, 2));
        this.navigationLayout = view.findViewById(R.id.pictureNavigationCL);
        this.photoCountTitle = view.findViewById(R.id.titleNumberOfPhotos);
        this.previousButton = view.findViewById(R.id.previousPictureRL);
        this.nextButton = view.findViewById(R.id.nextPictureRL);
        // The navigator starts at currentSelection and reports changes through photoCallback.
        photoPager = new PictureNavigator(previousButton, nextButton, currentSelection, this.photoCallback);
        this.deleteButton.setOnClickListener(new PhotoActionClickListener(this, 3));
        
        View shareButton = view.findViewById(R.id.shareIV);
        // The share button is shown and wired only when HAS_SHARE_FEATURE was true in the
        // arguments.
        if (hasShareFeature)
        {
            shareButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.shareIV).setOnClickListener(new PhotoActionClickListener(this,4));
        }
        else
        {
            shareButton.setVisibility(View.GONE);
        }
        // Insets are listened to on the root view and applied to this view through an
        // InsetsMarginListener with action 1.
        ViewCompat.setOnApplyWindowInsetsListener(view.getRootView(), new InsetsMarginListener(view, 1));
        this.photoImageView.setOnSingleFlingListener(this);
        // Taps on the image go to a GuideClickListener with action 0; flings go to onFling.
        this.photoImageView.setOnViewTapListener(new GuideClickListener(PoiPhotoFragment.this, 0));
        ((androidx.lifecycle.MutableLiveData) this.photoViewModel.a_3).observe(getViewLifecycleOwner(), this.photoObserver);
        // Observation is tied to the view lifecycle, so updates stop once the view is destroyed.
        // The load then fetches photos for poiId.
        this.photoViewModel.load(poiId);
        EventReporter.logActivityView(getContext(), "Poi-Photo");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX)
    {
        // Any vertical drift over 250 px rejects the fling. A horizontal move over 120 px at a
        // speed over 200 changes the photo: start x 600, end x 400 and speed -900 move to the next
        // photo, and the mirror move goes back. Vertical swipes do nothing, and false is returned
        // in every case.
        if (Math.abs(e1.getY() - e2.getY()) > 250) return false;

        if ((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200)
        { // From right to left
            if (photoPager != null)
            {
                photoPager.next();
            }
        }
        else if ((e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200)
        { // From left to right
            if (this.photoPager != null)
            {
                this.photoPager.previous();
            }
        }
        else if ((e1.getY() - e2.getY()) > 120 && Math.abs(velocityX) > 200)
        { // From bottom to top, ignored
        }
        else if ((e2.getY() - e1.getY()) > 120 && Math.abs(velocityX) > 200)
        { // From top to bottom, ignored
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Teardown runs in order: observer, the navigator's pictures and current item, view
        // references, then the picker helper and both launchers.
        this.photoViewModel.removeObserver(photoObserver);
        if (this.photoPager != null)
        {
            final List photo = this.photoPager.pictures;
            if (photo != null)
            {
                photo.clear();
            }
            this.photoPager.currentItem = null;
            this.photoPager = null;
        }
        this.deleteButton = null;
        this.infoButton = null;
        this.photoCountTitle = null;
        this.navigationLayout = null;
        this.previousButton = null;
        f_2.releaseLaunchers(this.photoPickerHelper);
        this.photoPickerHelper = null;
        TravelUtils.unregisterLauncher(this.pickLauncher);
        this.pickLauncher = null;
        TravelUtils.unregisterLauncher(this.cameraLauncher);
        this.cameraLauncher = null;
        this.takePictureButton = null;
        this.photoCallback = null;
    }

    @Override
    public void onButtonClick(int optionId)
    {
        // Option 0 launches cameraLauncher directly, option 1 goes through f_2.takePicture with
        // the picker helper, and other ids are ignored.
        if (optionId == 0)
        {
            ViewUtils.launch(this.cameraLauncher);
        }
        else if (optionId == 1)
        {
            f_2.takePicture(this.photoPickerHelper, this);
        }
    }
}
