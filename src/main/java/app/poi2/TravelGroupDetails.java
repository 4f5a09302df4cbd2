/*
 * TravelGroup plus share, rank, picture and trip fields, built only from coordinates, so the extra
 * fields start unset.
 */
package app.poi2;

public final class TravelGroupDetails extends TravelGroup {
    public String shareCode;
    public int position;
    public int rank;
    public String pictureUrl;
    public String tripName;

    public TravelGroupDetails(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
