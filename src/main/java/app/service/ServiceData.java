package app.service;

import java.time.LocalDate;
import java.time.LocalTime;

/** One service booked with a transport, as the trip JSON lists it under "services". */
public final class ServiceData {
    public String serviceType;
    public String title;
    public String comments;
    public String airportName;
    public LocalDate startDate;
    public LocalDate endDate;
    public LocalTime startTime;
    public LocalTime endTime;
}
