package app.bridge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import app.links.TripDetails;
import app.poi2.Currency2;
import app.poi2.TravelGroupInfo;
import app.weather.LocationPoint;

import forecast.WeatherType;

import kotlin.reflect.KClass;

/**
 * Helper shared by several screens, each using its own constructor and fields:
 * a view-model provider for a store; a price formatter and banner cache for a context; the trip
 * header or trip menu presenter of an activity (handler shows the header image, tripDetails the
 * trip shown); a login screen's controller; a traveler row (nameView, style, travelerTypeTV);
 * the import form (its three fields); and a weather request (type, lang, location).
 */
public class PoiActionListener {
    public Context context;
    public Object callback;
    public Object target;
    public Object owner;
    public Object listener;
    public Object handler;
    public Object tripDetails;
    public Object array;
    public Object nameView;
    public Object style;
    public Object travelerTypeTV;
    public Object firstNameField;
    public Object lastNameField;
    public Object bookingRefField;
    public Object type;
    public Object lang;
    public Object location;
    private ViewModelProvider provider;

    public PoiActionListener(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory, extras);
    }

    public PoiActionListener(Context context) {
        this.context = context;
    }

    /** The presenter of an activity's trip header; handler drives the header image. */
    public PoiActionListener(FragmentActivity activity) {
        this.context = activity;
        this.owner = activity;
        this.handler = new DelegatingHandler(new ImageViewWithCallBack(activity), 0);
    }

    /** A login screen's controller, kept until the screen releases it. */
    public PoiActionListener(Object callback, FragmentActivity activity) {
        this.callback = callback;
        this.owner = activity;
        this.context = activity;
    }

    /** A traveler row: the more-info link, the name and the traveler type. */
    public PoiActionListener(Object nameView, Object style, Object travelerTypeTV, int kind) {
        this.nameView = nameView;
        this.style = style;
        this.travelerTypeTV = travelerTypeTV;
    }

    /** A weather request: where, which report and in which language. */
    public PoiActionListener(LocationPoint location, WeatherType type, String lang) {
        this.location = location;
        this.type = type;
        this.lang = lang;
    }

    public PoiActionListener(int kind) {
    }

    public ViewModel getViewModel(KClass modelClass, String key) {
        return provider.get(key, modelClass);
    }

    /** Kotlin callers read the trip shown as details. */
    public final Object getDetails() {
        return tripDetails;
    }

    /** Kotlin callers read the header image handler as imageHandler. */
    public final Object getImageHandler() {
        return handler;
    }

    /**
     * A negative price (no price known) gives an empty text, zero reads "Free", and any other
     * price is shown in the selected currency.
     */
    public final String formatPrice(double price) {
        if (price < 0) {
            return "";
        }
        if (price == 0) {
            return context.getString(R.string.Free);
        }
        TravelDatabase database = TravelDatabase.getInstance(context);
        return app.util5.AppUtils.formatPrice(price, Currency2.getSelectedCurrency(database), database);
    }

    public final ColorStateList getColorStateList(int index) {
        return ((TypedArray) array).getColorStateList(index);
    }

    public void bindTrip(TripDetails details, Context context) {
        this.context = context;
        update(details);
    }

    /** Keeps the trip shown and styles the menu for its travel group. */
    public void update(TripDetails details) {
        this.tripDetails = details;
        applyMenuStyle(details != null ? details.travelGroup : null);
    }

    /** Styles the header for the trip's travel group; the trip menu overrides it. */
    public void applyMenuStyle(TravelGroupInfo groupInfo) {
    }

    /** Drops every reference the helper keeps so the screen it served can be collected. */
    public void release() {
        context = null;
        callback = null;
        target = null;
        owner = null;
        listener = null;
        handler = null;
        tripDetails = null;
        nameView = null;
        travelerTypeTV = null;
        firstNameField = null;
        lastNameField = null;
        bookingRefField = null;
    }
}
