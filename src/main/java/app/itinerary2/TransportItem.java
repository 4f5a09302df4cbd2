/*
 * Builds one transport entry of an itinerary from a single cursor row. The shared row fields go to
 * ScheduledItem, with start and end read from epoch-second columns; the decrypted item name is
 * then parsed as JSON into a TransportBase, and display texts are derived from those values. Start
 * and end time texts depend on two flags: departureHasTime from the row, and arrivalHasTime from
 * the parsed trip info. equals and hashCode cover the same set of fields.
 */
package app.itinerary2;

import android.app.Application;
import android.database.Cursor;

import common.CommonUtils;
import app.database2.TravelDataHelper;
import app.links.TransportBase;
import util.AppUtils;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

public final class TransportItem extends ScheduledItem
{
    private static final String LOG_TAG = TransportItem.class.toString();
    public final TransportBase tripInfo;
    public final int serverPosition;
    public final String transportType;
    /**
     * These three texts are left null unless the constructor's time branches fill them, so
     * observers must accept null.
     */
    public String dayCountText;
    public String startDateText;
    public String endDateText;
    public final String summary;
    public final String departureCity;
    public final String arrivalCity;
    public final boolean departureHasTime;
    public final boolean isShortDuration;

    public TransportItem( Cursor cursor, Application application )
    {
        // ScheduledItem receives the row id, group, parent id, decrypted data, day fields, and
        // start and end; this.start and this.end are read further down.
        super(
                TravelDataHelper.getIntColumn("_id", cursor),
                TravelDataHelper.getIntColumn("ZTITRA_ZID", cursor),
                TravelDataHelper.getIntColumn("ZTI_R_ZIDM", cursor),
                TravelDataHelper.decryptColumn("ZTITRA_ZDATA", cursor, application),
                TravelDataHelper.getIntColumn("ZTITRA_ZDAYDESTINATION", cursor),
                TravelDataHelper.getIntColumn("ZTITRA_ZDAYNUMBER", cursor),
                com.bumptech.glide.d_2.epochSecondsToUtcDateTime( TravelDataHelper.getLongColumn( "ZTITRA_ZSTARTDATE", cursor) ),
                com.bumptech.glide.d_2.epochSecondsToUtcDateTime( TravelDataHelper.getLongColumn( "ZTITRA_ZENDDATE", cursor) )
        );

        this.serverPosition = TravelDataHelper.getIntColumn("ZTITRA_ZSERVER_POSITION", cursor);
        this.transportType = TravelDataHelper.getStringColumn("ZTITRA_ZTRANSPORT_TYPE", cursor);
        this.departureCity = TravelDataHelper.getStringColumn("ZTITRA_ZDEPARTURE_CITY", cursor);
        this.arrivalCity = TravelDataHelper.getStringColumn("ZTITRA_ZARRIVAL_CITY", cursor);
        // Only a stored 1 counts as having a time; 0, 2 or any other value gives false.
        this.departureHasTime =  TravelDataHelper.getIntColumn( "ZTITRA_ZDEPARTURE_HAS_TIME", cursor ) == 1 ;
        // Must follow super(), which sets groupId and the decrypted itemName that are parsed here.
        this.tripInfo = new TransportBase(groupId, AppUtils.parseJsonOrEmpty( super.itemName ), true, application);

        // summary is final, so it is computed once here and is not refreshed when the item's
        // fields change.
        this.summary = formatDates( application );

        if( departureHasTime )
        {
            if( tripInfo.arrivalHasTime )
            {
                // Both ends are truncated to their day before counting. For example, a start at
                // 23:30 and an end at 01:10 two days later give 2, although the trip lasts under
                // 26 hours.
                final int dayCount =
                        (int) ChronoUnit.DAYS.between(  CommonUtils.truncateOffsetToDay(this.start) ,  CommonUtils.truncateOffsetToDay(this.end) ) ;
                // When start and end fall on the same day, dayCountText stays null.
                if( dayCount != 0 ) this.dayCountText = AppUtils.getTimeOffsetText(dayCount, application ) ;
                // endDateText is filled only when both departure and arrival carry a time;
                // startDateText needs only the departure time.
                this.endDateText = end.format( AppUtils.getTimeFormatter( application  ));
            }
            this.startDateText = start.format( AppUtils.getTimeFormatter(  application ) );
        }

        // A non-blank TZR string replaces start for this check. A value ISO_DATE_TIME cannot
        // parse throws out of the constructor.
        final String startDateTZR = TravelDataHelper.getStringColumn( "ZTITRA_ZSTARTDATE_TZR", cursor);
        // toHours drops partial hours. A gap of 30 minutes gives 0, which is not short, while 24 h
        // 59 min gives 24, which is.
        final double diffHours = AppUtils.isBlank( startDateTZR )  ?
                CommonUtils.durationFromNow(this.start).toHours()
                : CommonUtils.durationFromNow( OffsetDateTime.parse(startDateTZR , DateTimeFormatter.ISO_DATE_TIME )).toHours()
                ;
        // The range excludes zero and negative hour counts and includes exactly 24.
        this.isShortDuration = diffHours > 0 && diffHours <= 24 ;
    }


    @Override
    public boolean equals( Object o )
    {
        // The exact class must match.
        if( o == null || o.getClass() != TransportItem.class ) return false ;
        final TransportItem that = (TransportItem) o ;
        // Among the values passed to super, only groupId and itemName are compared, so rows that
        // differ only in the others count as equal.
        return departureHasTime == that.departureHasTime
                && groupId == that.groupId
                && isShortDuration == that.isShortDuration
                && serverPosition == that.serverPosition
                && Objects.equals( transportType, that.transportType )
                && Objects.equals( itemName,that.itemName )
                && Objects.equals( tripInfo,that.tripInfo )
                && Objects.equals( dayCountText, that.dayCountText )
                && Objects.equals( summary, that.summary )
                && Objects.equals( departureCity, that.departureCity )
                && Objects.equals( arrivalCity, that.arrivalCity )
                && Objects.equals( startDateText, that.startDateText )
                && Objects.equals( endDateText, that.endDateText )
        ;
    }


    @Override
    public int hashCode()
    {
        // The fields match those compared in equals, so equal items hash alike.
        return Objects.hash(  departureHasTime,
                                groupId,
                                transportType ,itemName ,
                                tripInfo ,
                                dayCountText , summary,
                                isShortDuration ,
                                serverPosition ,
                                departureCity, arrivalCity,
                                startDateText, endDateText)
                                ;
    }
}
