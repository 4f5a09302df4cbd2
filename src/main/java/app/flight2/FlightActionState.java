package app.flight2;

/**
 * What a flight screen found to show: the sections bound from the flight's JSON, and the
 * services and buttons found for its departure once the ancillary options are loaded.
 */
public final class FlightActionState {
    public final boolean hasAmenitiesInfo;
    public final boolean hasCrewInfo;
    public final boolean hasMiscTextValuesInfo;
    public final boolean hasTransportNumber;

    public boolean hasCheckInInfo;
    public boolean hasBoardingInfo;
    public boolean hasGateInfo;
    public boolean hasDepartureTerminal;
    public boolean hasDepartureTime;
    public boolean hasTravelerInfo;
    public boolean hasArrivalInfo;
    public boolean hasDepartureServices;
    public boolean hasDepartureLinks;
    public boolean hasDepartureNotes;
    public boolean hasDepartureDetails;
    public boolean hasDepartureInfo;

    public boolean airportGuideAvailable;
    public boolean flightActionsAvailable;
    public boolean loungeAvailable;
    public boolean uberAvailable;
    public boolean lyftAvailable;
    public boolean checkButtonVisible;
    public boolean manageButtonVisible;

    public FlightActionState(boolean hasAmenitiesInfo, boolean hasCrewInfo, boolean hasMiscTextValuesInfo,
            boolean hasTransportNumber) {
        this.hasAmenitiesInfo = hasAmenitiesInfo;
        this.hasCrewInfo = hasCrewInfo;
        this.hasMiscTextValuesInfo = hasMiscTextValuesInfo;
        this.hasTransportNumber = hasTransportNumber;
    }
}
