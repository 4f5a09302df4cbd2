package com.velbevik.view.fragment.weather;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Weather view of the guide screens. The loader fills it differently: the city line stays as laid
 * out and the current weather is shown as the first forecast entry.
 */
public class GuideWeatherView extends WeatherView {

    public GuideWeatherView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public GuideWeatherView(final Context context, final AttributeSet attr, final int style) {
        super(context, attr, style);
    }
}
