/*
 * Base for full-screen picture viewer fragments: subclasses supply the picture list, current
 * location and the edit, save and share rules, and this class inflates the layout, wires the views
 * and drives a PictureNavigatorImpl. Pictures arrive through the presenter's live data, which is
 * observed by pageListener and loaded once in onViewCreated and again on each item change.
 * setPictures hands the list to the navigator. Swipes move the navigator. Confirmation dialogs
 * come back through onPositiveBtnClick, which saves, deletes or opens a map depending on the
 * message id. The navigator and views exist only between onViewCreated and onDestroy, so anything
 * that uses pager must run in that window.
 */
package picture.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.alivetravel.app.R;
import com.velbevik.view.component.ZoomableImageView;

import java.util.List;

import app.gallery2.GalleryItem;
import app.gallery2.PictureNavigator;
import app.picture.ui.PictureJournalFragment;
import app.picture2.PictureFragment;
import app.database.ChangeListener;
import app.database2.TravelDataHelper;
import app.datepicker.TripUtils;
import app.dispatch.CallbackDispatcher;
import app.executor2.BackgroundExecutor;
import app.flight2.TypedDelegate;
import app.location5.BaseDialogFragment;
import app.reminder.UiTask;
import app.route2.SwitchingObserver;
import app.travel.list.CursorTask;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.waiting.WaitingDialogFragment;

import geo.GeoPoint;

import androidx.activity.result.ActivityResultLauncher;

import poi2.PoiRepository;

import ui.ImageLoader;

import androidx.core.view.ViewCompat;

import zoom.OnSingleFlingListener;

public abstract class BaseRepository extends BaseDialogFragment implements OnSingleFlingListener, ChangeListener {

    /**
     * These views are looked up in onViewCreated and set to null in onDestroy, so they are null
     * before the view exists and after the fragment is destroyed.
     */
    public View previousPictureView;
    public View nextPictureView;
    public View deleteView;
    public View topGuideView;
    public View bottomGuideView;
    public View navigationView;
    public View editCaptionView;
    /**
     * Built in onViewCreated with selectedIndex as its starting position and set to null in
     * onDestroy, which is why several callers check it for null.
     */
    public PictureNavigatorImpl pager;
    public ZoomableImageView imageView;
    public TextView pageNumberText;
    /**
     * Set to -1 when the fragment has no arguments; if arguments exist but lack the key,
     * Bundle.getInt gives 0.
     */
    public int poiId;
    /**
     * Start position read from the arguments. The first setPictures uses it and then sets it to
     * -1, so later reloads keep the navigator's own current index.
     */
    public int selectedIndex;
    /**
     * Registered in setupButtonCallbacks and unregistered in onDestroy; its result reaches
     * PictureViewCallbacks.onActivityResult.
     */
    public ActivityResultLauncher locationRequest;
    /**
     * Toggled on each tap by PictureViewCallbacks.onViewTap and reset to false every time the view
     * is created.
     */
    public boolean bannerHidden;

    public final CursorTask presenter = new CursorTask(this, 8);
    /**
     * Added as an observer in onViewCreated and explicitly removed from the presenter in
     * onDestroy.
     */
    public final SwitchingObserver pageListener = new SwitchingObserver(this, 28);

    public abstract boolean hasLocalPicture(String imgName);

    public abstract GeoPoint getCurrentLocation();

    public abstract void moveToLocation(String imgName, double latitude, double longitude);

    public abstract boolean canEdit();

    public abstract boolean canSaveToLocal(String imgName);

    public abstract List getPictureList();

    /**
     * Needs pager to be non-null. Example: opened with selectedIndex 3, the first list shows
     * picture 3. Later calls find -1 and pass pager.currentIndex, so the viewer stays on the
     * picture being shown.
     */
    public void setPictures(List media) {
        pager.setPictures(selectedIndex == -1 ? pager.currentIndex : selectedIndex, media);
        selectedIndex = -1;
    }

    public Intent createShareIntent(String imgName) {
        final Context context = getContext();
        final Intent shareIntent;
        if (this instanceof PictureJournalFragment) {
            String imgPath = AppContextHelper.getInstance(context).getPicturePath(imgName);
            shareIntent = TripUtils.createShareImageIntent(context, imgPath, null);
        } else if (TripQueries.fileExists(context, imgName)) {
            final String imgPath = TripQueries.getTripFilePath(context, imgName);
            shareIntent = TripUtils.createShareImageIntent(context, imgPath, null);
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
        }
        return shareIntent;
    }

    /**
     * Empty hook for subclasses; onPositiveBtnClick calls it with the current title after the user
     * confirms saving.
     */
    public void savePicture(String imgName) {
    }

    public void onSaveResult(String imgName) {
    }

    public void hideEditCaption() {
        editCaptionView.setVisibility(View.GONE);
    }

    public void showPicture(GalleryItem item) {
        // The second argument is true only for journal fragments, and it selects how the title is
        // resolved to an image.
        ImageLoader.loadImageOrDefault(item.title, this instanceof PictureJournalFragment, imageView);
    }

    /**
     * A gesture with more than 250 px of vertical drift is rejected. Otherwise at least 120 px of
     * horizontal travel and a Y velocity magnitude above 200 are needed. Example: x going from 400
     * to 250 is 150 px leftward, so the next picture opens. Every path returns false.
     */
    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityY) {
        if (Math.abs(start.getY() - end.getY()) > 250.0F)
            return false;

        if (start.getX() - end.getX() > 120.0F && Math.abs(velocityY) > 200.0F) {
            final PictureNavigator navigator = pager;
            if (navigator != null)
                navigator.next();
        } else if (end.getX() - start.getX() > 120.0F && Math.abs(velocityY) > 200.0F) {
            final PictureNavigator navigator = pager;
            if (navigator != null)
                navigator.previous();
        } else if (start.getY() - end.getY() > 120.0F && Math.abs(velocityY) > 200.0F) {
            // vertical swipes are ignored
        } else if (end.getY() - start.getY() > 120.0F && Math.abs(velocityY) > 200.0F) {
            // vertical swipes are ignored
        }
        return false;
    }


    @Override
    public final void onChanged() {
        // Shows a waiting dialog on every change notification; the numeric type is passed through
        // unchanged.
        WaitingDialogFragment.showForType(56500, this);
    }

    @Override
    public final void onItemChanged(Integer code) {
        // Code -110 skips the reload; any other code re-runs presenter.load().
        if (code != -110)
            presenter.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        this.poiId = args != null ? args.getInt("id_poi_key_of_br") : -1;
        this.selectedIndex = args != null ? args.getInt("current_selection", 0) : 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.more_album_picture_full_sreen_activity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer explicitly in addition to the view-lifecycle binding made in
        // onViewCreated.
        presenter.removeObserver(pageListener);

        final PictureNavigatorImpl navigator = pager;
        if (navigator != null) {
            // Empties the navigator's list and drops its current item before releasing the
            // navigator, so it keeps no pictures after the fragment is gone.
            final List pictures = navigator.pictures;
            if (pictures != null)
                pictures.clear();
            navigator.currentItem = null;
            pager = null;
        }

        pageNumberText = null;
        navigationView = null;
        imageView = null;
        previousPictureView = null;
        nextPictureView = null;
        editCaptionView = null;
        deleteView = null;
        topGuideView = null;
        bottomGuideView = null;

        // The launcher is unregistered before its reference is dropped.
        TravelUtils.unregisterLauncher(locationRequest);
        locationRequest = null;
    }

    @Override
    public final void onPositiveBtnClick(int rtc, String txt, Object o) {
        super.onPositiveBtnClick(rtc, txt, o);

        if (rtc == R.string.Save_this_picture_to_your_download_folder) {
            // Passes an empty name when the navigator is already gone.
            savePicture(pager != null ? ((GalleryItem) pager.currentItem).title : "");
        } else if (rtc == R.string.Are_you_sure_to_delete_this_picture) {
            final PictureNavigatorImpl navigator = pager;
            final int currentPosition = navigator.currentIndex;
            final int size3 = AppUtils.safeSize(navigator.pictures);
            final int lastIndex = size3 - 1;
            // Deleting the last of several pictures steps back by one, while any other position
            // stays and is clamped to the last index. Examples: size 5 at index 4 gives 3; size 5
            // at index 2 gives 2; size 1 at index 0 gives 0.
            int newPosition = (currentPosition == lastIndex && size3 > 1) ? currentPosition - 1 : Math.min(currentPosition, lastIndex);
            BackgroundExecutor.runOnRender(new UiTask(size3, this, newPosition, 5));
        } else if (rtc == R.string.The_picture_s_location_is_outside_the_boundaries_of_the_map) {
            // Returns without action when there is no network.
            if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this))
                return;
            try {
                final GeoPoint currentLocation;
                if (txt != null) {
                    // Text of the form "a;b" that splits into exactly two parts is used as
                    // coordinates. Any other text falls through to a route from the current
                    // location, and that step is skipped when no location is known. Any exception
                    // on this path is swallowed.
                    final String[] split = txt.split(";");
                    if (split.length == 2) {
                        final String url = TravelDataHelper.buildCoordinatesUrl(split[0], split[1]);
                        AppUtils.openUrlExternally(url, getActivity());
                        return;
                    }
                }
                currentLocation = getCurrentLocation();
                if (currentLocation != null) {
                    final String url = TravelDataHelper.buildRouteUrl(null, currentLocation.getLocationQuery(), null);
                    AppUtils.openUrlExternally(url, getActivity());
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomGuideView = view.findViewById(R.id.bannerDownGuidePhotoLL);

        topGuideView = view.findViewById(R.id.bannerTopGuidePhotoLL);
        // Single-picture viewers keep both guide banners hidden and skip the inset listener below.
        final boolean singlePicture = (this instanceof PictureFragment);
        if (singlePicture) {
            topGuideView.setVisibility(View.GONE);
            bottomGuideView.setVisibility(View.GONE);
        }
        previousPictureView = view.findViewById(R.id.previousPictureRL);
        nextPictureView = view.findViewById(R.id.nextPictureRL);

        imageView = view.findViewById(R.id.photoImageView);
        // Swipes come to onFling, and taps come to PictureViewCallbacks, which toggles the
        // banners.
        imageView.setOnSingleFlingListener(this);
        imageView.setOnViewTapListener(new PictureViewCallbacks(this));

        imageView.setImageCallBack(new TypedDelegate(this, 8));

        bannerHidden = false;

        deleteView = view.findViewById(R.id.deleteIV);

        pageNumberText = view.findViewById(R.id.titleNumberOfPhotos);

        navigationView = view.findViewById(R.id.pictureNavigationCL);
        editCaptionView = view.findViewById(R.id.editCaptionIV);


        // Must come after the previous and next views are found, since the navigator gets them at
        // construction, and before presenter.load, whose results need the pager.
        pager = new PictureNavigatorImpl(this, previousPictureView, nextPictureView, selectedIndex, new PictureViewCallbacks(this));

        hideEditCaption();

        if (deleteView != null) {
            // The delete button stays only when the subclass allows editing, and its click asks
            // for confirmation first.
            if (!canEdit()) {
                deleteView.setVisibility(View.GONE);
            } else
                deleteView.setOnClickListener(new PictureActionClickListener(this, 1));
        }


        if (!canShare()) {
            view.findViewById(R.id.shareIV).setVisibility(View.GONE);
        } else
            view.findViewById(R.id.shareIV).setOnClickListener(new PictureActionClickListener(this, 0));


        final View reloadBtn = view.findViewById(R.id.refreshBtn);
        final View saveView = view.findViewById(R.id.saveIV);
        // Save and reload start hidden, and then both views, which may be null, go to a task on
        // the IO executor.
        if (saveView != null)
            saveView.setVisibility(View.GONE);

        if (reloadBtn != null)
            reloadBtn.setVisibility(View.GONE);


        BackgroundExecutor.runOnIo(new CallbackDispatcher(this, reloadBtn, saveView, 16));

        if (!singlePicture) {
            final PictureViewCallbacks p = new PictureViewCallbacks(this);
            // Multi-picture viewers pad the guide banners to the system bars.
            ViewCompat.setOnApplyWindowInsetsListener(view.getRootView(), p);
        }

        final CursorTask r = presenter;
        ((MutableLiveData) r.a_3).observe(getViewLifecycleOwner(), pageListener);
        r.load();
    }

    @Override
    public final void setupButtonCallbacks() {
        super.setupButtonCallbacks();
        // Activity results from this launcher are handled by PictureViewCallbacks, which reads the
        // returned coordinates.
        locationRequest = TravelUtils.registerContractLauncher(new PictureViewCallbacks(this), this);
    }


    public boolean canShare() {
        // Sharing is disabled only for PoiRepository subclasses.
        return !(this instanceof PoiRepository);
    }
}
