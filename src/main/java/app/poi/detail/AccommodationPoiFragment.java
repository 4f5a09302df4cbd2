/*
 * Detail page for an accommodation poi, built on PoiDetailFragment. bindViews must run first: it
 * looks up every view, makes this fragment the click listener and creates the helpers that later
 * calls write into. onPageSelected binds the current poi, requests a chain logo when a chain code
 * is present, and hands a MultiTask for the page index to the background executor. handleEvent
 * takes an Object array whose first element, parsed as an integer, picks what to rebind. bindPoi
 * serves both page selection and the 1110 event, refreshing titles, contact rows, edit and review
 * controls and map buttons, and onDestroy drops the view and helper references.
 */
package app.poi.detail;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.list.LinearLayoutListView;

import app.dialog2.IndexChangeListener;

import app.poi2.Currency2;
import app.poi2.Poi;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.media.CreatorInfoView;

import app.util5.AppUtils;
import app.util5.SessionStore;

import app.text.TextFormatUtils;
import app.config.ImageUrls;
import app.travel.util.AppContextHelper;
import app.task2.MultiTask;
import app.executor2.BackgroundExecutor;
import app.datepicker.TripUtils;
import app.poi.actions.PoiActionsClickListener;
import app.itinerary.ItineraryActions;
import app.itinerary.adapter.ItineraryRowAdapter;
import app.ui.callback.MultiCallback;
import app.style.HeaderWriter;
import app.ui2.ClickDispatcher;
import app.bridge.TaskHolder;
import app.poi.ui.PoiReportDialog;
import app.accommodation.AccommodationAddDialog;
import ui.ImageLoadCallback;
import ui.ImageLoader;

public class AccommodationPoiFragment extends PoiDetailFragment implements IndexChangeListener {

    /**
     * headerHelper is built in bindViews and its labels are shown or hidden by bindPoi;
     * secondaryHelper is created lazily by bindPoi and only for reviewable shared pois or
     * published ones.
     */
    public PoiActionsClickListener headerHelper, secondaryHelper;
    public LinearLayoutListView checkingList;
    public TextView categoryText;
    public CreatorInfoView headerHolder;
    public TextView titleText;
    public TextView translationTitleText;
    public View locateOnMapButton, routeButton;
    public TextView contactInfoText;
    public View contactInfoContainer;
    public RecyclerView linkedPoiList;
    public ItineraryRowAdapter linkedPoiAdapter;
    public ImageViewWithCallBack logoImage;
    /**
     * Callback handed to linkedPoiAdapter when bindViews creates it.
     */
    public ItineraryActions linkedPoiCallback = new ItineraryActions(this, 1);

    /**
     * Wraps the transportOptionLL group; the 1123 event fills it with transport options.
     */
    public HeaderWriter transportOptionHelper;
    public View editPoiContainer;
    /**
     * Filled by bindPoi with the poi phone, email and the result of extractHost on its homepage.
     */
    public TextView callTitleText, emailTitleText, websiteTitleText;
    public TextView editPoiButton;
    public View loadingView;


    @Override
    public final void bindViews(View v, int typeId) {
        // The base class binds its own views first; the lookups below are this layout's extras.
        super.bindViews(v, typeId);
        categoryText = v.findViewById(R.id.categoryTV);
        logoImage = v.findViewById(R.id.headerAccommodationLogoIV);
        logoImage.setImageCallBack(new MultiCallback(this, 15));
        headerHolder = new CreatorInfoView(v, 1);
        titleText = v.findViewById(R.id.titlePoiTV);
        translationTitleText = v.findViewById(R.id.translationTitleParagraphTV);
        editPoiContainer = v.findViewById(R.id.editPoiInc);
        editPoiButton = v.findViewById(R.id.editPoiBtn);
        editPoiButton.setOnClickListener(this);
        // Starts hidden; bindPoi decides whether the edit or report row is shown.
        editPoiContainer.setVisibility(View.GONE);


        locateOnMapButton = v.findViewById(R.id.locateOnMapBtn);
        locateOnMapButton.setOnClickListener(this);
        routeButton = v.findViewById(R.id.routeBtn);
        routeButton.setOnClickListener(this);
        contactInfoText = v.findViewById(R.id.contactInfo);
        View iconAddress = v.findViewById(R.id.iconAddress);
        // The address icon is hidden for this page type whatever the poi holds.
        iconAddress.setVisibility(View.GONE);
        contactInfoContainer = v.findViewById(R.id.contactInfoInc);
        headerHelper = new PoiActionsClickListener(v, getChildFragmentManager());

        linkedPoiList = v.findViewById(R.id.linkedPoiRV);
        // The list starts empty; handleEvent action 1212 submits its rows and sets its visibility.
        TripUtils.setupRecyclerView(linkedPoiList, false, 5, linkedPoiList.getContext());
        linkedPoiAdapter = new ItineraryRowAdapter(linkedPoiCallback, 1);
        linkedPoiList.setAdapter(linkedPoiAdapter);

        checkingList = v.findViewById(R.id.checkingRV);

        loadingView = v.findViewById(R.id.travellerLoadingViewProgress);

        View contactInfoGroup = v.findViewById(R.id.transportOptionLL);
        // Clicks inside this group reach the fragment through a ClickDispatcher with code 2.
        transportOptionHelper = new HeaderWriter(contactInfoGroup, new ClickDispatcher(this, 2));

        callTitleText = (TextView)v.findViewById(R.id.visitCallTitleTV);
        emailTitleText = (TextView)v.findViewById(R.id.visitEmailTitleTV);
        websiteTitleText = (TextView)v.findViewById(R.id.visitWebsiteTitleTV);
    }

    @Override
    public final void onPageSelected(int index) {
        // Shared header data from the base class is bound before this page's extras.
        bindCommonInfo(poi);
        Poi currentPoi = this.poi;
        int poiId = currentPoi.poiId2;
        // Logo work is skipped once the fragment is unavailable, but the description, bindPoi and
        // the background load below still run.
        if(!isUnavailable()) {
            String chainCode = currentPoi.chainCode;
            if (AppUtils.isBlank(chainCode)) {
                ImageLoadCallback callback = logoImage.loadCallback;
                if (callback != null) {
                    callback.isPending();
                }
            } else {
                // Both the cache file name and the remote path derive from the chain code; for a
                // plain code such as ab the file is picture_acco_logo_img_ab.png and the path ends
                // in AB.png.
                final String pictureName = "picture_acco_logo_img_" + chainCode + ".png";
                String url = "";
                if (!AppUtils.isBlank(pictureName)) {
                    Locale locale = ImageUrls.locale;
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append("https://cdn.guideapp.example/assets/images/manage/hotel-logos/");
                    String normUrl = chainCode;
                    // If encoding throws, the raw chain code is kept, so a URL is still built.
                    try {
                        normUrl = ImageUrls.encodeUrlPath(chainCode);
                    } catch (Exception e) {
                        // silent
                    }
                    // Locale.ROOT keeps the upper-cased name independent of the device language,
                    // so the same code always gives the same path.
                    urlBuilder.append(normUrl.toUpperCase(Locale.ROOT));
                    urlBuilder.append(".png");
                    url = urlBuilder.toString();
                }
                if (!AppUtils.isBlank(pictureName)) {
                    // The loader gets the local file name, the remote URL and the app image
                    // folder, and draws into logoImage.
                    ImageLoader.loadImageWithPath(pictureName, url,
                            AppContextHelper.getInstance(logoImage.getContext()).getImageFolder(), logoImage);
                } else {
                    ImageLoadCallback callback = logoImage.loadCallback;
                    if (callback != null) {
                        callback.isPending();
                    }
                }
            }
        }

        Spanned description = this.poi.formattedDescription;
        this.setDescription(description);
        bindPoi(this.poi);
        // The previous task is passed to replacePrefetch with the new one and the returned task is
        // stored, so the next page selection hands it over again.
        this.loadTask = BackgroundExecutor.replacePrefetch(new MultiTask(index, 2, this), this.loadTask);
    }

    /**
     * parts[0] is an action code parsed from its string form and parts[1] its payload. A null
     * array, fewer than two elements, a null code or an unavailable fragment make the call a
     * no-op, and any exception while binding, such as a failed cast, is swallowed by the catch
     * below.
     */
    public final void handleEvent(int actionKey, Object[] parts) {
        if (parts == null || parts.length < 2 || parts[0] == null || isUnavailable()) {
            return;
        }
        try {
            int action = AppUtils.parseIntObject(parts[0].toString());
            switch (action) {
                case 1212:
                    // A payload that is not a List counts as empty: the list is hidden and an
                    // empty list is submitted.
                    List poiIdList = new ArrayList<>();
                    if (parts[1] != null && parts[1] instanceof List) {
                        poiIdList = (List) parts[1];
                    }
                    int visibility = AppUtils.isEmptyList(poiIdList) ? View.GONE : View.VISIBLE;
                    this.linkedPoiList.setVisibility(visibility);
                    this.linkedPoiAdapter.submitList(poiIdList);
                    // falls through
                case 1123:
                    if (parts[1] != null && parts[1] instanceof String) {
                        Currency2 prefCurrency = (Currency2) parts[2];
                        Currency2 defaultCurrency = (Currency2) parts[3];
                        NumberFormat currencyFormat = (NumberFormat) parts[4];
                        this.transportOptionHelper.bindTransportOptions(new TaskHolder(parts[1].toString(), prefCurrency, defaultCurrency, currencyFormat, true, getContext()), false, true);
                    }
                    break;

                case 1110:
                    // The payload Poi is rebound, while the near-by visibility is read from the
                    // fragment's own poi field.
                    if (parts[1] != null && (parts[1] instanceof Poi)) {
                        Poi poi = (Poi) parts[1];
                        this.bindPoi(poi);
                        this.setNearByVisible(this.poi.allDay);
                    }
                    break;

                case 1118:
                    // The whole array is passed, but bindWeatherInfo ignores it and only shows and
                    // refreshes the weather view.
                    bindWeatherInfo(parts);
                    break;

                case 117:
                    bindSafetyScore(parts[1]);
                    break;

                case 112:
                    Spanned spanned = null;
                    // Blank text or a non-Spanned payload becomes null, so setDescription never
                    // receives whitespace only.
                    if (parts[1] instanceof Spanned && ((Spanned) parts[1]).toString().trim().length() > 0) {
                        spanned = (Spanned) parts[1];
                    }
                    this.setDescription(spanned);
                    break;
            }
        } catch (Exception e) {
            // silent
        }
    }

    /**
     * The contact texts further down read this.poi, not the argument, and skip that step while the
     * field is null.
     */
    public final void bindPoi(Poi poi) {

        // ready gates the route and locate buttons at the end of this method.
        this.ready = poi.hasLocation();

        // The flag is written back into the poi, so in dialog mode 141000 later reads of allDay
        // see false.
        poi.allDay = poi.allDay && this.dialogMode != 141000;

        this.headerHolder.rootView.setVisibility(View.GONE);
        this.headerHelper.poi = poi;

        this.titleText.setText(poi.translatedName);

        AppUtils.setTextOrHide(this.categoryText, poi.categoryName);
        String translatedName = poi.translatedName;
        if (translatedName != null && !translatedName.equalsIgnoreCase(poi.name)) {
            this.translationTitleText.setVisibility(View.VISIBLE);
            this.translationTitleText.setText(poi.name);
        } else {
            this.translationTitleText.setVisibility(View.GONE);
        }

        // A non-blank phone shows reviewLabel, a valid http homepage shows container, and an email
        // longer than three characters shows rateLabel; for example a@b, with three characters,
        // stays hidden.
        this.headerHelper.reviewLabel.setVisibility(AppUtils.isBlank(poi.phone) ? View.GONE : View.VISIBLE);
        this.headerHelper.container.setVisibility(AppUtils.isValidHttpUrl(poi.homepage) ? View.VISIBLE : View.GONE);
        this.headerHelper.rateLabel.setVisibility(poi.email != null && poi.email.length() > 3 ? View.VISIBLE : View.GONE);

        // edit poi
        if ((poi.chainCodeId > 0 && poi.userId > 0 && poi.userId == SessionStore.getShareId(getContext()))
            || ((poi.poiId == 0 && !AppUtils.isBlank(poi.localId)) || poi.poiId > 0)) {
            // Shown for a poi with a chain code id owned by the signed-in share id, for a
            // local-only poi (poiId 0 with a localId) or for any poiId above 0; published pois get
            // the Report error label and the rest Edit information.
            this.editPoiContainer.setVisibility(View.VISIBLE);

            this.editPoiButton.setText(poi.poiId > 0 ? R.string.Report_error :
                    R.string.Edit_information);
        } else {
            this.editPoiContainer.setVisibility(View.GONE);
        }

        this.setNearByVisible(poi.allDay);

        if (this.poi != null) {
            this.callTitleText.setText(this.poi.phone);
            this.emailTitleText.setText(this.poi.email);
            this.websiteTitleText.setText(TextFormatUtils.extractHost(this.poi.homepage, true));
        }

        if (this.contactInfoText != null && this.contactInfoContainer != null) {
            // buildDescription comes from the base class; a null result hides both the container
            // and the text.
            Spanned description = this.buildDescription();
            if (description != null) {
                this.contactInfoText.setText(description);
                this.contactInfoContainer.setVisibility(View.VISIBLE);
                this.contactInfoText.setVisibility(View.VISIBLE);
            } else {
                this.contactInfoContainer.setVisibility(View.GONE);
                this.contactInfoText.setVisibility(View.GONE);
            }
        }

        // review
        if ((poi.reviewable && poi.shareId > 0) || poi.poiId > 0) {

            // Created once, the first time a qualifying poi is bound; later binds reuse it and
            // only update its rate labels.
            if (this.secondaryHelper == null) {
                if (this.secondaryHelper != null) {
                    this.secondaryHelper.clear();
                }
                this.secondaryHelper = new PoiActionsClickListener(getView(), poi, getChildFragmentManager());
            }

            // An existing review is reflected only for published pois, those with poiId above 0.
            this.secondaryHelper.updateRateLabels(poi.hasReview && poi.poiId > 0);

        }

        if (this.routeButton != null) {
            this.routeButton.setVisibility(this.ready ? View.VISIBLE : View.GONE);
            this.routeButton.setEnabled(this.ready);
        }

        if (this.locateOnMapButton != null) {
            this.locateOnMapButton.setVisibility(this.ready ? View.VISIBLE : View.GONE);
            this.locateOnMapButton.setEnabled(this.ready);
        }
    }

    /** The weather block of the accommodation: shown and refreshed when the layout has one. */
    public final void bindWeatherInfo(Object[] parts) {
        // getView returns null when no view exists, and then the call does nothing.
        View root = getView();
        com.velbevik.view.fragment.weather.WeatherView weatherView = root == null ? null : root.findViewById(R.id.weatherView);
        if (weatherView != null) {
            weatherView.setVisibility(View.VISIBLE);
            weatherView.refreshWeather(false);
        }
    }

    @Override
    public final void onIndexChanged(int value1, int value2) {
        // Forwards both indices in swapped order, value2 first, with the poi, the location
        // callback and this fragment.
        com.bumptech.glide.e_2.onReportTopicPicked(value2, value1, this.poi, locationCallback, this);
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive before a poi is bound are dropped.
        if (poi == null) {
            return;
        }

        // Edit on a published poi opens the report dialog. A poi with neither share id nor user id
        // sends every other click to the base handler; otherwise edit opens AccommodationAddDialog
        // for poiId2 and other buttons still go to the base handler.
        if (v.getId() == R.id.editPoiBtn && poi.poiId > 0) {
            PoiReportDialog.showAlert(getChildFragmentManager());
        } else {
            if (poi.shareId < 1 && poi.userId < 1) {
                super.onClick(v);
            } else {
                if (v.getId() == R.id.editPoiBtn) {
                    int poiId = poi.poiId2;
                    AccommodationAddDialog.showDialog(poiId, getChildFragmentManager());
                } else {
                    super.onClick(v);
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle.getInt yields 0 when the period key is missing, so subjectId is 1 only when there
        // are no arguments at all.
        this.subjectId = bundle != null ? bundle.getInt("period") : 1;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Runs after the base teardown; recycler and list adapters are detached before their views
        // are released.
        this.contactInfoContainer = null;
        this.locateOnMapButton = null;
        this.routeButton = null;
        this.titleText = null;
        this.translationTitleText = null;
        this.categoryText = null;
        if (this.linkedPoiList != null) {
            this.linkedPoiList.setAdapter(null);
            this.linkedPoiAdapter = null;
            this.linkedPoiList = null;
        }
        if (this.checkingList != null) {
            this.checkingList.setAdapter(null);
            this.checkingList = null;
        }
        this.contactInfoText = null;
        // The helper's label, container, fragment and poi references are cleared one by one before
        // the helper itself is dropped.
        if (this.headerHelper != null) {
            this.headerHelper.container = null;
            this.headerHelper.reviewLabel = null;
            this.headerHelper.rateLabel = null;
            this.headerHelper.fragment = null;
            this.headerHelper.poi = null;
            this.headerHelper = null;

        }
        if (this.secondaryHelper != null) {
            this.secondaryHelper.clear();
            this.secondaryHelper = null;
        }

        this.loadingView = null;
        this.transportOptionHelper = null;
        this.editPoiContainer = null;
        this.callTitleText = null;
        this.emailTitleText = null;
        this.websiteTitleText = null;
        this.editPoiButton = null;
        this.linkedPoiCallback = null;
        this.headerHolder = null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.guide_html_poi_activity_accommodation_type;
    }
}
