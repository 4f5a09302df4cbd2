/*
 * Base fragment for a point-of-interest detail page; subclasses supply the layout and what happens
 * when a page is selected. Setup runs in order: onCreate reads the page arguments and
 * setupButtonCallbacks creates two result launchers. onViewCreated then wires the motion layout,
 * subscribes the observer to the detail view model, starts an ItemDetailLoader in the background
 * and binds the views. Results come back through public setters such as setDescription,
 * loadPicture and bindSafetyScore, each of which returns early once the fragment is unavailable.
 * onDestroy cancels the load, drops the view model and view references and releases both
 * launchers.
 */
package app.poi.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.OneShotLayoutListener;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentManager;

import app.graphics.Graphic;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.ScoreColorTextView;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;

import app.location5.BaseDialogFragment;
import app.bridge.PoiActionListener;
import app.dialog2.ButtonClickListener;
import app.dialog2.CallbackDialog;
import app.dialog2.UpgradePopupFragment;
import app.poi2.Poi;
import app.poi2.TravelGroupDetails;
import app.messages2.ViewUtils;
import app.util5.AppUtils;
import app.trip.TripQueries;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import app.travel.util.PoiActionTask;
import app.travel.list.ChangeObserver;
import app.viewmodel.SelectionController;
import app.database.ChangeListener;
import app.database.DelegatingHandler;
import app.ui.bindings.ViewUpdateObserver;
import app.detail2.ItemDetailArgs;
import app.detail2.ItemDetailLoader;
import app.detail2.ItemDetailViewModelFactory;
import app.itinerary.callbacks.ItineraryResultHandler;
import app.itinerary5.ItineraryMapDialogFragment;
import app.locate.AddPoiDialog;
import app.locale.UserPrefs;
import app.poi.review.PoiReviewDialog;
import app.poi.review.RateReviewDialog;
import app.poi.ui.PoiReportDialog;
import app.dispatch.DescriptionDialog;
import app.waiting.WaitingDialogFragment;
import app.config.ImageUrls;
import app.ui.ActionDispatcher;
import viewmodel.base.LazyDataViewModel;
import guide.NearByDialogFragment;
import ui.ImageLoadCallback;
import ui.ImageLoader;
import events.EventBus;
import app.result.ResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import java.util.concurrent.Future;

public abstract class PoiDetailFragment extends BaseDialogFragment implements View.OnClickListener, ChangeListener, ButtonClickListener {

    /**
     * Page number from the num argument: 1 when the fragment has no arguments, 0 when the key is
     * missing.
     */
    public int position;
    public TextView descriptionText;

    public ItemDetailViewModelFactory viewModelProvider;
    /**
     * Contract launcher registered with a kind 1 PoiCallbacks, whose Uri result starts a
     * TripEntryTask. It is launched by onButtonClick option 0 and handed to the picture click
     * handler.
     */
    public ActivityResultLauncher locationCallback;
    /**
     * Built in setupButtonCallbacks with a kind 0 PoiCallbacks. onButtonClick option 1 and
     * positive dialog clicks go through it, and onDestroy releases it.
     */
    public io.grpc.okhttp.internal.f_2 poiRequest;
    public TravelGroupDetails safetyScore;

    public Poi poi;
    /**
     * Wraps the header image view with a width ratio of 1 and a height ratio from resources; it is
     * the target of every picture load.
     */
    public DelegatingHandler pictureView;

    public View descriptionContainer;
    public View readMoreView;
    public View nearByView;
    public View safetyScoreView;
    public ScoreColorTextView scoreText;
    /**
     * Status bar top inset in pixels, written by the insets listener and applied by
     * updateToolbarMargin.
     */
    public int topInset;

    /**
     * Tracks which motion scene is loaded, with or without a picture, so showPictureScene and
     * hidePictureScene swap the scene only on a change.
     */
    public boolean hasPicture = true;
    public View addressContainer;
    /**
     * Read from mode_poi_dialog, or 1000 without arguments. In mode 141000 the near-by row gets no
     * click handler.
     */
    public int dialogMode;
    public int subjectId;

    /**
     * Must be true before the locate-on-map and route buttons do anything.
     */
    public boolean ready;

    /**
     * Read from KEY_VIEW_ID, default 0, and stored as a tag on the motion layout.
     */
    public int viewId;

    /**
     * Cancelled in both onDetach and onDestroy.
     */
    public Future loadTask;
    public MotionLayout motionLayout;

    /**
     * Set by calling the overridable createImageCallback during construction, so an override runs
     * before the subclass's own fields are initialized.
     */
    public ImageLoadCallback placeholder = createImageCallback();

    /**
     * Observes the view model's live data from onViewCreated on; onDestroy nulls it.
     */
    public ViewUpdateObserver observer = new ViewUpdateObserver(this, 3);

    public void updateParentState() {
    }

    public ImageLoadCallback createImageCallback() {
        return new ActionDispatcher(this, 12);
    }

    /**
     * Shows the address and contact block only when hasDetails finds something to show. It must
     * run after bindViews has set addressContainer.
     */
    public final void updateContactVisibility() {

        if (hasDetails()) {
            addressContainer.setVisibility(View.VISIBLE);
        } else {
            addressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts an ItemDetailLoader on the image pool with the page position, subjectId and two flags
     * taken from the subclass type: booked for coupon pages, and the second for dialog or tour
     * pages. It reads viewModelProvider, so it works only after onViewCreated sets that field and
     * before onDestroy clears it.
     */
    public final void requestPoiData() {

        LazyDataViewModel viewModelProvider = this.viewModelProvider;
        int localPos = position;
        int subject = subjectId;
        boolean isBooked = this instanceof CouponPoiFragment;
        boolean isNotificationMode = this instanceof PoiDialogFragment;
        if (!isNotificationMode) {
            isNotificationMode = this instanceof TourPoiFragment;
        }
        boolean localOnly = false;
        ItemDetailArgs localArgs = (ItemDetailArgs) viewModelProvider.getLiveData(localOnly);
        boolean isBooked3 = isBooked;
        boolean isNotificationMode2 = isNotificationMode;
        ItemDetailLoader genericLoader = new ItemDetailLoader(localArgs, localPos, subject, isBooked3, isNotificationMode2);
        BackgroundExecutor.runOnImagePool(genericLoader);
    }

    /**
     * The check names app.poi.ui.PoiDialogFragment, a different class from the same-package
     * PoiDialogFragment tested elsewhere in this file.
     */
    public final void updateParentStateInternal() {
        // Flags the enclosing pager host dialog to refresh on dismiss. This has no effect when
        // the grandparent is any other type.
        if (getParentFragment() != null && getParentFragment().getParentFragment() instanceof app.poi.ui.PoiDialogFragment) {
            ((app.poi.ui.PoiDialogFragment) getParentFragment().getParentFragment()).refreshOnDismiss = true;
        }
    }

    /**
     * Finds and prepares the page's views. Each optional section starts hidden and is shown later
     * by its own setter.
     */
    public void bindViews(View view, int position) {
        boolean isBooked = this instanceof CouponPoiFragment;
        // Coupon pages get no insets listener, so their topInset is not updated here.
        if (!isBooked) {
            View rootView = view.getRootView();
            OnApplyWindowInsetsListener callback = new PoiCallbacks(this, 2);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, callback);
        }
        addressContainer = view.findViewById(R.id.addressContactInc);

        // Coupon pages use their own picture height ratio.
        int resId = isBooked ? R.dimen.appPicturePOIViewCouponPercentHeight : R.dimen.appPicturePOIViewPercentHeight;
        Context context = view.getContext();
        float heightPercentage = AppUtils.getFloatResource(resId, context);
        ImageViewWithCallBack target = view.findViewById(R.id.pictureAttractionDescription);
        pictureView = new DelegatingHandler(1.0F, heightPercentage, target);
        pictureView.setImageCallback(placeholder);
        pictureView.setVisibilityState(View.VISIBLE);
        ((ImageViewWithCallBack) pictureView.target).setOnClickListener(this);

        descriptionText = view.findViewById(R.id.descriptionTV);
        descriptionText.setVisibility(View.GONE);

        descriptionContainer = view.findViewById(R.id.descriptionInc);
        descriptionContainer.setVisibility(View.GONE);
        descriptionContainer.setOnClickListener(this);

        readMoreView = descriptionContainer.findViewById(R.id.readMoreTV);
        readMoreView.setVisibility(View.GONE);
        readMoreView.setOnClickListener(this);

        nearByView = view.findViewById(R.id.nearByInc);
        if (nearByView != null) {
            nearByView.setVisibility(View.GONE);
            // In this mode the row stays hidden with no click handler, so showing it later through
            // setNearByVisible makes it visible but unclickable.
            if (this.dialogMode == 141000) {
                nearByView.setVisibility(View.GONE);
            } else {
                nearByView.setOnClickListener(this);
            }
        }
        safetyScoreView = view.findViewById(R.id.safetyScoreCV);
        if (safetyScoreView != null) {
            // scoreText is looked up only when the score card exists; bindSafetyScore relies on
            // this by checking safetyScoreView first.
            scoreText = view.findViewById(R.id.scoreTV);
            safetyScoreView.setVisibility(View.GONE);
            safetyScoreView.setOnClickListener(this);
        }
    }

    /**
     * Loading a scene replaces the constraint sets, so updateToolbarMargin runs again to reapply
     * the inset. If motionLayout is null, hasPicture is left unchanged and a later call tries
     * again.
     */
    public final void showPictureScene() {
        if (pictureView != null) {
            pictureView.setVisibilityState(View.VISIBLE);
        }
        if (!hasPicture) {
            MotionLayout motionLayout = this.motionLayout;
            if (motionLayout != null) {
                motionLayout.loadLayoutDescription(R.xml.scene_poi_items);
                updateToolbarMargin();
                hasPicture = true;
            }
        }
    }

    /**
     * Reached through showPage with the page to show.
     */
    public abstract void onPageSelected(int position);

    /** Selection changes on the pages: close this page, load its poi again, or show it. */
    public final void dismissPage() {
        dismissNestedOrGoBack();
    }

    public final void reload() {
        requestPoiData();
    }

    public final void showPage(int page) {
        onPageSelected(page);
    }

    public void onDataReady() {
    }

    /**
     * Null or whitespace-only text hides both the container and the text, and the read-more link
     * is hidden first in every case.
     */
    public final void setDescription(Spanned description) {
        if (isFragmentUnavailable()) return;
        if (descriptionContainer == null || descriptionText == null || readMoreView == null) return;
        try {
            boolean empty = description == null || description.toString().trim().isEmpty();
            descriptionContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
            readMoreView.setVisibility(View.GONE);
            descriptionText.setVisibility(empty ? View.GONE : View.VISIBLE);

            if (!empty) {
                descriptionText.setText(description);

                // Only dialog pages make links in the text clickable.
                if (this instanceof PoiDialogFragment) {
                    descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // An unlimited line count means the text is never cut, so no read-more check is
                // needed. Otherwise a one-shot listener runs after the next layout pass.
                if (descriptionText.getMaxLines() == Integer.MAX_VALUE || readMoreView == null) {
                    return;
                }
                ViewTreeObserver observer = descriptionText.getViewTreeObserver();

                observer.addOnGlobalLayoutListener(new OneShotLayoutListener(this, 4));
            }
        } catch (Exception error) {
            // Any failure while binding hides the whole description block rather than leaving it
            // half shown.
            View container = descriptionContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    public final void setNearByVisible(boolean show) {
        if (isFragmentUnavailable()) return;
        View nearByView = this.nearByView;
        if (nearByView == null) return;
        nearByView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A blank picture marks the placeholder callback as pending and loads nothing. Otherwise the
     * full URL is bookingUrl when it is set; if not, and pictureId is positive, it is built from
     * the id and the preview. For example, pictureId 5 with picture a.jpg gives
     * ImageUrls.imageUrl(5, "a.jpg"). With neither, the blank bookingUrl is passed along with the
     * preview.
     */
    public final void loadPicture(Poi poi) {
        if (isFragmentUnavailable()) return;

        String previewUrl = poi.picture;
        if (AppUtils.isBlank(previewUrl)) {
            placeholder.isPending();
            return;
        }
        String externalImageUrl = poi.bookingUrl;
        int pictureId = poi.pictureId;

        String imageUrl = externalImageUrl;
        if (AppUtils.isBlank(externalImageUrl) && !AppUtils.isBlank(previewUrl) && pictureId > 0) {
            imageUrl = ImageUrls.imageUrl(pictureId, previewUrl);
        }

        ImageLoader.loadImageWithCallback(previewUrl, imageUrl, (ImageViewWithCallBack) pictureView.target);
    }

    /**
     * The part every page binds first; the tour, coupon and accommodation pages call it instead of
     * loading the picture themselves.
     */
    public final void bindCommonInfo(Poi poi) {
        loadPicture(poi);
    }

    /**
     * Same check as loadPicture but on an untyped array: index 1 is the preview and index 2 the
     * full image, so the array needs at least three entries. A null at index 2 passes a null URL.
     */
    public final void loadPictureFromParams(Object[] params) {
        if (isFragmentUnavailable()) return;
        String previewUrl = AppUtils.toStringOrEmpty(params[1]);
        Object externalImage = params[2];
        if (AppUtils.isBlank(previewUrl)) {
            placeholder.isPending();
            return;
        }
        String externalImageUrl = null;
        if (externalImage != null) {
            externalImageUrl = externalImage.toString();
        }

        ImageLoader.loadImageWithCallback(previewUrl, externalImageUrl, (ImageViewWithCallBack) pictureView.target);
    }

    /**
     * Anything other than a TravelGroupDetails, null included, hides the card. The score sets the
     * card's text, colour and score value. The text is written twice, and the second write, the
     * localized number from getArabicNumber, is the one that stays.
     */
    public final void bindSafetyScore(Object data) {
        if (isFragmentUnavailable()) return;

        if (safetyScoreView == null) return;
        if (data instanceof TravelGroupDetails) {
            safetyScore = (TravelGroupDetails) data;
            scoreText.setText(String.valueOf(safetyScore.position));
            safetyScoreView.setVisibility(View.VISIBLE);
            scoreText.setBackgroundColor(TripQueries.scoreToColor(safetyScore.position));
            scoreText.setScore(safetyScore.position);
            int position = safetyScore.position;
            Context context = getContext();
            scoreText.setText(AppUtils.getArabicNumber(position, context));
        } else safetyScoreView.setVisibility(View.GONE);
    }

    /**
     * Shows a waiting dialog of type 56500 for this fragment; onItemChanged dismisses it.
     */
    @Override
    public final void onChanged() {
        WaitingDialogFragment.showForType(56500, this);
    }

    /**
     * Once the item has changed, the waiting dialog is dismissed, this page is closed and event
     * 826 is posted with the activity.
     */
    @Override
    public final void onItemChanged(Integer id) {
        WaitingDialogFragment.dismissExisting(this);
        dismissNestedOrGoBack();
        EventBus.post(826, getActivity());
    }

    /**
     * Option 0 launches locationCallback and option 1 hands poiRequest to the picture helper; any
     * other value is ignored.
     */
    @Override
    public final void onButtonClick(int which) {
        if (which == 0) {
            ViewUtils.launch(locationCallback);
            return;
        }
        if (which == 1) {
            io.grpc.okhttp.internal.f_2.takePicture(poiRequest, this);
        }
    }

    /**
     * Dispatches on the clicked view's id. Every branch reads poi, so clicks that come before it
     * is loaded are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (poi == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pictureAttractionDescription) {

            Poi poi = this.poi;
            int poiId2 = poi.poiId2;
            int poiId = poi.poiId;
            int shareId = poi.shareId;
            String localId = poi.localId;
            ActivityResultLauncher locationCallback = this.locationCallback;
            if (TravelUtils.isFragmentUnavailable(this)) return;
            // The ids and the launcher go to an ItineraryResultHandler that runs on the render
            // executor.
            BackgroundExecutor.runOnRender(new ItineraryResultHandler(this, poiId2, poiId, shareId, localId, locationCallback));
        } else if (id == R.id.contactInfo) {
            // click phone number
            String phoneNumber = "tel:" + poi.phone;
            AppUtils.dialPhone(v.getContext(), phoneNumber);
        } else if (id == R.id.locateOnMapBtn) {
            // poi go to locate on map
            if (!ready) return;
            // Marks the enclosing dialog to refresh on dismiss before the map task starts.
            updateParentStateInternal();
            Poi poi = this.poi;
            if (TravelUtils.isFragmentUnavailable(this)) return;
            BackgroundExecutor.runOnRender(new PoiActionTask(poi, this));
        } else if (id == R.id.routeBtn) {
            // poi route to
            if (!ready) return;
            // In preview the upgrade popup is shown instead, and the route task is not started.
            if (UpgradePopupFragment.showIfPreview((BaseActivity) getActivity())) {
                return;
            }
            updateParentStateInternal();
            Poi poi = this.poi;
            if (TravelUtils.isFragmentUnavailable(this)) return;
            BackgroundExecutor.runOnRender(new PoiActionTask(this, poi, 1));
        } else if (id == R.id.editPoiBtn) {
            // edit poi
            Poi poi = this.poi;
            AddPoiDialog.showDialog(poi.poiId2, poi.categoryId, poi.subjectId, false, R.string.Public_Place, getChildFragmentManager());
        } else if (id == R.id.readTheReviewTV) {
            // read poi review
            PoiReviewDialog.showPoiReviewDialog(poi.poiId2, getChildFragmentManager());
        } else if (id == R.id.rateItPoiDetailBtn) {
            // rate it poi
            RateReviewDialog.showRateDialog(poi.poiId2, true, getChildFragmentManager());
        } else if (id == R.id.reportErrorBtn) {
            // report error a poi
            PoiReportDialog.showAlert(getChildFragmentManager());
        } else if (id == R.id.nearByInc) {
            // view near by poi
            Poi poi = this.poi;
            int poiId2 = poi.poiId2;
            int subjectId = poi.subjectId;
            FragmentManager fm = getChildFragmentManager();
            // An existing near-by dialog under the same tag is removed before a new one is shown,
            // so repeated clicks leave only one dialog.
            CallbackDialog.removeFragment(fm, NearByDialogFragment.class.getName());
            NearByDialogFragment diaLog = new NearByDialogFragment();
            diaLog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            Bundle args = new Bundle();
            args.putInt("ID_POI_KEY", poiId2);
            args.putInt("SUBJECT_ID_1", subjectId);
            args.putInt("CURRENT_POSITION_POI", 0);
            diaLog.setArguments(args);
            diaLog.show(fm, NearByDialogFragment.class.getName());
        } else if (id == R.id.safetyScoreCV) {
            // view safety score
            int poiId2 = poi.poiId2;
            // -1 is sent when no safety score has been bound.
            int safetyScoreId = -1;
            if (safetyScore != null) {
                safetyScoreId = safetyScore.groupId;
            }
            FragmentManager fm = getChildFragmentManager();
            String className = ItineraryMapDialogFragment.class.toString();
            CallbackDialog.removeFragment(fm, className);
            ItineraryMapDialogFragment fragment = new ItineraryMapDialogFragment();
            fragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            Bundle args = new Bundle();
            args.putInt("ID_POI_KEY", poiId2);
            args.putInt("ID_SAFETY_SCORE", safetyScoreId);
            fragment.setArguments(args);
            fragment.show(fm, className);
        } else if (id == R.id.readMoreTV || id == R.id.descriptionInc) {
            // read more poi description
            Poi poi = this.poi;
            // The title uses translatedName, with name as the fallback.
            String title = AppUtils.stringOrDefault(poi.translatedName, poi.name);
            String description = this.poi.description;
            if (description != null) {
                // Each newline becomes an HTML line break tag, and a null description is passed as
                // an empty string.
                description = description.replaceAll("\n", "<br/>");
            }
            DescriptionDialog.showDescriptionDialog(title, description == null ? "" : description, getChildFragmentManager());
        }
    }

    /**
     * Without any arguments, position is 1 and dialogMode is 1000. Keys missing from a present
     * bundle read as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewId = bundle.getInt("KEY_VIEW_ID", 0);
        } else {
            viewId = 0;
        }
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("num");
        } else {
            position = 1;
        }
        if (args != null) {
            dialogMode = args.getInt("mode_poi_dialog");
        } else {
            dialogMode = 1000;
        }
        UserPrefs prefs = UserPrefs.getInstance(getContext());
        prefs.locale.getLanguage();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the subclass's layout without attaching it; all view binding waits for
        // onViewCreated.
        View rootView = inflater.inflate(getLayoutId(), container, false);

        return rootView;
    }

    /**
     * Cancels the pending load, then drops each view and data reference this class holds. poi
     * caches are cleared before the reference goes, and both launchers are released through their
     * helpers before their fields are nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        BackgroundExecutor.cancelFuture(loadTask);
        this.loadTask = null;

        LazyDataViewModel viewModelProvider = this.viewModelProvider;
        if (viewModelProvider != null) {
            ViewUpdateObserver observer = this.observer;
            viewModelProvider.observe(observer);
            this.viewModelProvider = null;
        }
        this.observer = null;
        if (pictureView != null) {
            pictureView.clearImage();
            pictureView = null;
        }
        if (poi != null) {
            poi.clearCaches();
            poi = null;
        }
        placeholder = null;
        motionLayout = null;
        descriptionText = null;
        descriptionContainer = null;
        readMoreView = null;
        nearByView = null;
        safetyScoreView = null;
        scoreText = null;
        safetyScore = null;
        io.grpc.okhttp.internal.f_2.releaseLaunchers(poiRequest);
        poiRequest = null;
        TravelUtils.unregisterLauncher(locationCallback);
        locationCallback = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cancels the load at detach, before onDestroy runs.
        BackgroundExecutor.cancelFuture(loadTask);
        this.loadTask = null;
    }

    @Override
    public void onPositiveBtnClick(int id, String alert, Object bundle) {
        // Base handling runs first, then the picture helper acts on the same button id.
        super.onPositiveBtnClick(id, alert, bundle);
        io.grpc.okhttp.internal.f_2.handlePositiveClick(id, poiRequest, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: viewModelProvider is set before requestPoiData reads it, and bindViews
        // runs last.
        super.onViewCreated(view, savedInstanceState);

        // The motion layout is kept only under a Graphic parent, tagged with viewId and reporting
        // its transitions to that parent. Elsewhere motionLayout stays null, and scene and margin
        // updates do nothing.
        if (getParentFragment() instanceof Graphic) {
            motionLayout = view.findViewById(R.id.poiMotionLayout);
            if (motionLayout != null) {
                motionLayout.setTag(R.string.view_position_key, Integer.valueOf(viewId));
                motionLayout.setTransitionListener((Graphic) getParentFragment());
            }
        }
        SelectionController.attachTo(new ChangeObserver(this, 18), getActivity());

        ViewUpdateObserver viewUpdateObserver = this.observer;
        ItemDetailViewModelFactory viewModel = TravelUtils.getFragmentViewModel(ItemDetailViewModelFactory.class, this);
        LazyDataViewModel viewModel2 = viewModel;
        // The observer is attached to the live data fetched with true; requestPoiData passes the
        // loader the one fetched with false.
        ItemDetailArgs localArgs = (ItemDetailArgs) viewModel2.getLiveData(true);
        localArgs.observe(this, viewUpdateObserver);

        this.viewModelProvider = viewModel;

        requestPoiData();
        bindViews(view, position);
    }

    /**
     * The fragment also counts as unavailable once it is detached.
     */
    @Override
    public final boolean isFragmentUnavailable() {

        if (TravelUtils.isFragmentUnavailable(this)) return true;
        return isDetached();
    }

    /**
     * Both launchers are created here: poiRequest uses a kind 0 callback that expects an
     * ActivityResult, and locationCallback uses a kind 1 callback that expects a Uri.
     */
    @Override
    public final void setupButtonCallbacks() {
        super.setupButtonCallbacks();
        ResultCallback callback = new PoiCallbacks(this, 0);
        poiRequest = new io.grpc.okhttp.internal.f_2(callback, this);
        callback = new PoiCallbacks(this, 1);
        locationCallback = TravelUtils.registerContractLauncher2(callback, this);
    }

    @Override
    public String toString() {
        return android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), position, "");
    }

    /**
     * Sets the top margin of the toolbar background (ConstraintSet.TOP is 3) in both the start and
     * end sets, so it stays below the status bar at either end of the transition. For example, a
     * 72 px inset becomes a 72 px margin in both sets. A set missing from the scene is skipped.
     */
    public final void updateToolbarMargin() {

        MotionLayout motionLayout = this.motionLayout;
        if (motionLayout == null) return;
        androidx.constraintlayout.widget.ConstraintSet startConstraintSet = motionLayout.getConstraintSet(R.id.startConstraintSet);
        if (startConstraintSet != null) {
            startConstraintSet.setMargin(R.id.fakeToolbarBkgLL, 3, topInset);
        }
        androidx.constraintlayout.widget.ConstraintSet endConstraintSet = this.motionLayout.getConstraintSet(R.id.endConstraintSet);
        if (endConstraintSet != null) {
            endConstraintSet.setMargin(R.id.fakeToolbarBkgLL, 3, topInset);
        }
    }

    public abstract int getLayoutId();

    /**
     * Under a PoiPagerFragment, all pages share one listener created lazily on the parent;
     * elsewhere each call returns a new one.
     */
    public final PoiActionListener getSharedBanner() {
        PoiActionListener listener = null;
        if (getParentFragment() instanceof PoiPagerFragment) {
            PoiPagerFragment parentFragment = (PoiPagerFragment) getParentFragment();
            if (parentFragment.bannerHelper == null) {
                parentFragment.bannerHelper = new PoiActionListener(parentFragment.getContext());
            }
            listener = parentFragment.bannerHelper;
        }
        return listener != null ? listener : new PoiActionListener(getContext());
    }

    /**
     * Converts the poi's address, not its description, from HTML to a Spanned; a blank or
     * whitespace-only address gives null.
     */
    public final Spanned buildDescription() {
        String address = poi.getAddress();
        if (AppUtils.isBlank(address) || address.trim().isEmpty()) {
            return null;
        }
        return AppUtils.htmlToSpanned(address, false, null, null);
    }

    /**
     * False without a poi, and true as soon as the poi has a location or a phone. Otherwise it is
     * true only if another detail counts: an email longer than 3 characters, an address, a valid
     * http homepage or the checked flag. For example, no location, no phone and the 3-character
     * email a@b with nothing else gives false.
     */
    public boolean hasDetails() {
        if (poi != null) {
            if (!poi.hasLocation() && AppUtils.isBlank(poi.phone)) {
                String email = poi.email;
                if ((email == null || email.length() <= 3)
                        && AppUtils.isBlank(poi.getAddress())
                        && !AppUtils.isValidHttpUrl(poi.homepage)
                        && !poi.checked) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Mirror of showPictureScene: it loads the no-picture scene and reapplies the margin.
     */
    public final void hidePictureScene() {
        if (pictureView != null) {
            pictureView.setVisibilityState(View.GONE);
        }
        if (hasPicture) {
            MotionLayout motionLayout = this.motionLayout;
            if (motionLayout != null) {
                motionLayout.loadLayoutDescription(R.xml.scene_poi_items_no_picture);
                updateToolbarMargin();
                hasPicture = false;
            }
        }
    }
}
