package app.markers;

import app.db.BaseEntity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "properties" of a GeoJSON marker feature; the position comes from the feature's geometry
 * and stays NaN without one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MarkerProperties extends BaseEntity {
    public double latitude = Double.NaN;
    public double longitude = Double.NaN;
}
