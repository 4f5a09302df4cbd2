/*
 * Custom FrameLayout that inflates the weather layout into itself, starts hidden, and holds the
 * views a weather loader fills: a condition icon in the Climacons typeface, temperature and city
 * text, a forecast row and a unit switch. refreshWeather hands this view to a ContentLoader on the
 * IO executor, either with the most recent cached location or with the query and location kept
 * from the last run. createForecastView builds one forecast cell and leaves adding it to the
 * caller.
 */
package com.velbevik.view.fragment.weather;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.weather.view.SwitchTemperatureUnitButton;

import app.content.ContentLoader;
import app.executor2.BackgroundExecutor;
import app.locale.UserPrefs;
import app.location4.LocationCache;
import download.DownloadErrorListener;
import util.AppUtils;
import app.util5.FontLoader;
import app.weather.MapPoint;

import settings.SettingsCheckedListener;

public class WeatherView extends FrameLayout{
	public static final int DEFAULT_STYLE;
	public View contentView;
	public ViewGroup forecastLayout;
	public TextView conditionText;
	public TextView temperatureText;
	public TextView cityText;
	public SwitchTemperatureUnitButton unitSwitchButton;
	public Location lastLocation;
	public String lastQuery;
	public DownloadErrorListener downloadErrorListener;
	/**
	 * True after a forced refresh that used the cached location, false after one that reused the
	 * stored query and location.
	 */
	public boolean isAutoLocation=true;

	static{
		DEFAULT_STYLE=0;
	}

	private int getLayout(){
		return R.layout.weather_fragment;
	}

	public WeatherView(final Context context, final AttributeSet set){
		this(context, set, 0);
	}

	public WeatherView(final Context context, final AttributeSet attr, final int style){
		super(context, attr, style);
		// attachToRoot true puts the layout's children directly inside this FrameLayout, so the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(getLayout(), this, true);
		// In the layout editor only a yellow placeholder is drawn and every view field stays null.
		if(isInEditMode()){
			setVisibility(VISIBLE);
			setMinimumHeight(100);
			setBackgroundColor(Color.YELLOW);
		} else{
			setVisibility(GONE);
			// The whole view is what the weather loader shows or hides.
			contentView=this;
			conditionText=findViewById(R.id.weatherIcon);
			conditionText.setTypeface(FontLoader.getClimaconsTypeface(context));
			temperatureText=findViewById(R.id.weatherTemp);
			cityText=findViewById(R.id.titleWeather);
			forecastLayout=findViewById(R.id.weatherForecastLL);
			unitSwitchButton=findViewById(R.id.switchTemperatureUnitLL);
			// On shows degrees Celsius and off degrees Fahrenheit, matching the checked state
			// taken from UserPrefs.isCelsius.
			unitSwitchButton.setTextOn("\u2103");
			unitSwitchButton.setTextOff("\u2109");
			unitSwitchButton.setVisibility(GONE);
			unitSwitchButton.setChecked(UserPrefs.isCelsius(context));
			unitSwitchButton.setOnCheckedChangeListener(new SettingsCheckedListener(this, 2));
		}
	}

	public final View createForecastView(MapPoint forecast, int margin, int count, boolean isFullVersion, int forecastPosition, LayoutInflater inflater, Context context){
		// Passing forecastLayout with attachToRoot false gives the view that parent's layout
		// params without adding it; the caller must add the returned view.
		View view=inflater.inflate(R.layout.weather_forecast_items, forecastLayout, false);
		TextView weatherIconTV=view.findViewById(R.id.weatherIconTV);
		weatherIconTV.setTypeface(FontLoader.getClimaconsTypeface(context));
		weatherIconTV.setText(forecast.iconName);

		// The selected forecast shows its current temperature and the label now; others show high
		// | low and their title, and a blank title leaves the date text as inflated.
		if(isFullVersion){
			((TextView)view.findViewById(R.id.temperatureTV)).setText(
					forecast.selected
							?forecast.currentTemp.formatFull(context)
							:forecast.highTemp.formatFull(context)+" | "+forecast.lowTemp.formatFull(context));
		} else{
			((TextView)view.findViewById(R.id.temperatureTV)).setText(
					forecast.selected
							?forecast.currentTemp.formatShort(context)
							:forecast.highTemp.formatShort(context)+" | "+forecast.lowTemp.formatShort(context));
		}
		if(forecast.selected){
			((TextView)view.findViewById(R.id.dateTV)).setText(R.string.now);
		} else if(!AppUtils.isBlank(forecast.title)){
			((TextView)view.findViewById(R.id.dateTV)).setText(forecast.title);
		}
		// This cast holds only if forecastLayout is a LinearLayout, since the params come from
		// inflating against it.
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)view.getLayoutParams();
		layoutParams.width=LayoutParams.MATCH_PARENT;
		layoutParams.weight=1;
		// Outer edges sit flush: with count 3 and margin 8, position 0 gets (0,8,8,8), position 1
		// (8,8,8,8) and position 2 (8,8,0,8); with count 1 the first branch wins, so the right
		// margin stays.
		if(forecastPosition == 0){
			layoutParams.setMargins(0, margin, margin, margin);
		} else if(forecastPosition == count - 1){
			layoutParams.setMargins(margin, margin, 0, margin);
		} else{
			layoutParams.setMargins(margin, margin, margin, margin);
		}
		return view;
	}

	public final void refreshWeather(boolean isForce){
		if(isForce){
			Location location=LocationCache.instance.getRecentLocation();
			lastQuery=null;
			lastLocation=location;
			isAutoLocation=true;
			BackgroundExecutor.runOnIo(new ContentLoader(this, location, true, null));
		} else{
			// Unforced refreshes reuse whatever lastQuery and lastLocation hold, which is null for
			// both if no refresh has stored them.
			String query=lastQuery;
			Location location=lastLocation;
			lastQuery=query;
			lastLocation=location;
			isAutoLocation=false;
			BackgroundExecutor.runOnIo(new ContentLoader(this, location, false, query));
		}
	}

	public void setOnDownloadWeatherError(DownloadErrorListener listener){
		this.downloadErrorListener=listener;
	}
}
