/*
 * Builds the trip entry screen's controllers from the activity's views, wires their click
 * listeners, and subscribes to the trip data source so each update re-binds the screen. The
 * constructor creates the header binder, picture slider and info panel, hides the ship option,
 * both remember-location panels and the share text until data arrives, and connects the fab menu
 * to a FabClickListener. Two callback holders, each built around this binder and the permission
 * callback, are shared by the location and ship listeners, which read currentTrip from here. A
 * TripEntryObserver of kind 1 writes currentTrip and updates the views on each emission.
 */
package app.trip.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.component.SwitchButtonSmall;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.guide2.ActionClickListener;
import app.bridge.GuideViews;
import app.bridge.PoiActionListener;
import app.bridge.SwitchedTask;
import app.bridge.TaskHolder;
import app.bridge.ViewHolder;
import app.compat.ColorUtils;
import app.reminder.TripEntryClickListener;
import app.reminder.TripEntryInsetsListener;
import app.reminder.TripEntryLocationCallback;
import app.reminder.TripEntryResultHandler;
import app.itinerary.holder.DescriptionHolder;
import app.links.TripDetails;
import app.style.CalendarStyleAttrs;
import app.style.HeaderWriter;
import app.theme.ThemeColors;
import ui.tint.TintViewModelFactory;
import app.travel.util.TravelUtils;
import ui.FabMenu;
import app.viewmodel12.DataRefreshViewModel;
import app.viewmodel12.DataRefreshViewModelFactory;

/**
 * The UI controller for the Trip entry page
 */
public final class TripEntryBinder {
    /**
     * View model obtained from the activity
     */
    public TintViewModelFactory tripViewModel;
    /**
     * Source of the trip data
     */
    public DataRefreshViewModelFactory tripDataSource;
    /**
     * Pressed, disabled and default states
     */
    public final int[][] stateColors = new int[][]{
            new int[]{android.R.attr.state_pressed},
            new int[]{-android.R.attr.state_enabled},
            new int[]{}
    };
    /**
     * Pressed icon color
     */
    public final int pressedIconColor;
    /**
     * Light grey color
     */
    public final int lightGreyColor;
    public ThemeColors imageLoader;
    /**
     * The currently loaded trip
     */
    public TripDetails currentTrip = null;
    /**
     * The header display controller
     */
    public PoiActionListener headerBinder;
    /**
     * Slider for the trip pictures
     */
    public PictureSlider pictureSlider;
    /**
     * Trip info panel
     */
    public SwitchedTask infoPanel;
    /**
     * Trip menu views
     */
    public GuideViews tripMenu;
    /**
     * Shows the trip dates
     */
    public final TextView travelTitleView;
    /**
     * Share button
     */
    public DescriptionHolder shareButton;
    /**
     * Remember location panel
     */
    public CalendarStyleAttrs rememberLocation;
    /**
     * Displays the ship name and its location switch
     */
    public ViewHolder downloadOption;

    public final TextView destinationTitleView;
    /**
     * The fab menu
     */
    public HeaderWriter fabMenu;

    /**
     * Must run after the activity's layout is set; most looked-up views are used directly, so a
     * missing id throws NullPointerException here.
     */
    public TripEntryBinder(TripEntryResultHandler sensorListener, TripEntryLocationCallback permissionS, TripEntryInsetsListener payCb, TripEntryInsetsListener dbCb, TripEntryActivity activity) {
        Context appContext = activity.getApplicationContext();
        imageLoader = new ThemeColors(appContext);

        // Both colors are resolved once from the application context and kept for the binder's
        // lifetime.
        int colorInt = ColorUtils.getColor(appContext, R.color.bottomBarTextIconColor_pressed);
        pressedIconColor = colorInt;
        colorInt = ColorUtils.getColor(appContext, R.color.ultraLightGreyColor);
        lightGreyColor = colorInt;
        this.headerBinder = new PoiActionListener(activity);
        this.pictureSlider = new PictureSlider(activity);
        this.infoPanel = new SwitchedTask(sensorListener, activity);

        // ship location option
        ViewHolder holder = new ViewHolder();
        // The ship option row starts hidden; the kind 1 observer shows it only for an unlocked,
        // unended trip with a ship.
        View root = activity.findViewById(R.id.downloadOptionInc);
        holder.container = root;
        root.setVisibility(View.GONE);
        holder.titleView = (TextView) root.findViewById(R.id.titleTV);
        SwitchButtonSmall sw = root.findViewById(R.id.activeSB);
        holder.switchButton = sw;
        // One listener serves both the switch and the whole row, so tapping either runs the same
        // action.
        ActionClickListener act = new ActionClickListener(holder, activity, 14);
        sw.setOnClickListener(act);
        root.setOnClickListener(act);
        holder.insetsListener = payCb;
        this.downloadOption = holder;

        FabClickListener listener = new FabClickListener(this, activity);
        HeaderWriter menu = new HeaderWriter(3, false);
        View shadowView = activity.findViewById(R.id.shadowView), fab = activity.findViewById(R.id.fabParentID);
        Context applicationContext = activity.getApplicationContext();

        FabMenu fabView = new FabMenu(shadowView, fab, applicationContext);
        menu.menu = fabView;
        fabView.listener = listener;
        menu.addTitleView = (TextView) activity.findViewById(R.id.fabAddTitleTV);
        menu.editTitleView = activity.findViewById(R.id.fabEditTitleTV);
        menu.editLayout = activity.findViewById(R.id.fabEditLL);
        menu.addLayout = activity.findViewById(R.id.fabAddLL);
        this.fabMenu = menu;

        DescriptionHolder h = new DescriptionHolder();
        h.descriptionText = (TextView) activity.findViewById(R.id.shareTravelTV);
        h.descriptionText.setVisibility(View.GONE);
        h.descriptionText.setOnClickListener(new TripEntryClickListener(activity, 2));
        this.shareButton = h;

        // arCaller backs the ship views and ac the location views; both carry this binder, so
        // their listeners read the trip loaded at click time.
        SwitchedTask arCaller = new SwitchedTask(this, permissionS, false, 10);
        TaskHolder ac = new TaskHolder(this, permissionS, false, 11);
        CalendarStyleAttrs screen = new CalendarStyleAttrs();
        // remember location views
        View cv = activity.findViewById(R.id.remember_location_ll);
        screen.selectedStyle = cv;
        cv.setVisibility(View.GONE);
        TextView tempPb = activity.findViewById(R.id.rememberLocationBtn);
        screen.paint = tempPb;
        tempPb.setOnClickListener(new ActionClickListener(screen, ac, 15));
        View switch_bt = (SwitchButton) activity.findViewById(R.id.rememberLocationSB);
        screen.todayStyle = switch_bt;
        // Kind 0 on the switch saves or clears the location; kind 1 on the direction button
        // resumes the callback flow.
        switch_bt.setOnClickListener(new LocationClickListener(ac, 0));
        View btn = (TextView) activity.findViewById(R.id.directionToTravelLocationBtn);
        screen.dayStyle = btn;
        btn.setOnClickListener(new LocationClickListener(ac, 1));
        // remember ship location views
        cv = activity.findViewById(R.id.rememberShipLocationLL);
        screen.rangeStyle = cv;
        cv.setVisibility(View.GONE);
        tempPb = activity.findViewById(R.id.rememberShipBtn);
        screen.disabledStyle = tempPb;
        tempPb.setOnClickListener(new ActionClickListener(screen, arCaller, 16));
        switch_bt = (SwitchButton) activity.findViewById(R.id.remenberShipLocationSB);
        screen.headerTextStyle = switch_bt;
        // The ship switch and direction button mirror the location pair, using ShipClickListener
        // kinds 0 and 1.
        switch_bt.setOnClickListener(new ShipClickListener(arCaller, 0));
        btn = (TextView) activity.findViewById(R.id.directionToShipBtn);
        screen.invalidStyle = btn;
        btn.setOnClickListener(new ShipClickListener(arCaller, 1));
        this.rememberLocation = screen;

        // The kind 1 observer reaches the activity through this listener's activity to recolor the
        // screen.
        GuideViews menuState = new GuideViews();
        menuState.menuInsetsListener = dbCb;

        TextView tempTV = activity.findViewById(R.id.uploadGuideBtn);
        menuState.uploadGuideButton = tempTV;
        tempTV = activity.findViewById(R.id.myTripTitleTv);
        menuState.myTripTitleView = tempTV;
        tempTV = activity.findViewById(R.id.settingTv);
        menuState.settingsView = tempTV;
        // Only the settings label gets a click listener here; the upload and title views are just
        // stored.
        tempTV.setOnClickListener(new TripEntryClickListener(activity, 1));

        this.tripMenu = menuState;

        // viewmodel initialization
        this.tripViewModel = TravelUtils.getActivityViewModel(TintViewModelFactory.class, activity);
        // Kind 1 with the application context as its second value makes the observer re-bind this
        // screen on each trip update.
        TripEntryObserver o = new TripEntryObserver(this, appContext, 1);
        this.tripDataSource = TravelUtils.getActivityViewModel(DataRefreshViewModelFactory.class, activity);
        ((DataRefreshViewModel) tripDataSource.getLiveData(true)).observe(activity, o);
        this.travelTitleView = activity.findViewById(R.id.yourTripTravelTV);
        this.destinationTitleView = activity.findViewById(R.id.titleDestinationTV);
    }

    /**
     * Returns false while no trip is loaded; otherwise the trip role decides.
     */
    public boolean isCurrentTripLocked() {
        if (currentTrip != null) {
            return TripRole.isLocked(currentTrip.role);
        }
        return false;
    }
}
