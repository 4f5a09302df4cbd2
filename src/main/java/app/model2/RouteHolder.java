/*
 * Immutable value holding a route's departure Poi, arrival Poi and a middle CityBounds, all set
 * once at construction.
 */
package app.model2;

import app.poi2.Poi;

import app.guide7.CityBounds;

public final class RouteHolder {
	public final CityBounds via;
	public final Poi from;
	public final Poi to;

	public RouteHolder(final Poi departure, final CityBounds middle, final Poi arrival) {
		via = middle;
		from = departure;
		to = arrival;
	}
}
