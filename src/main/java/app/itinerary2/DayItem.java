/*
 * Builds one itinerary row from the cursor's current row. The Voyage base receives the ids, the
 * day number, the lock state and the UTC start and end times. This class adds guide naming,
 * download ordering values, a localized day label and formatted start and end times. A visit
 * record, looked up by day number, names main-trip days. equals and hashCode compare the same set
 * of display fields, so two rows can be compared value by value.
 */
package app.itinerary2;

import static app.database2.TravelDataHelper.getColumnText;
import static app.database2.TravelDataHelper.getIntColumn;
import static app.database2.TravelDataHelper.getLongColumn;
import static app.database2.TravelDataHelper.getStringColumn;
import static app.util5.AppUtils.formatLocalized;
import static app.util5.AppUtils.getTimeFormatter;
import static app.util5.AppUtils.isBlank;
import static app.util5.AppUtils.stringOrDefault;

import android.app.Application;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;

import app.links.SourceRef;
import app.model3.Place2;
import app.database2.TravelDataHelper;
import app.travel.util.TravelUtils;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.TripRole;

import java.util.Objects;

public final class DayItem extends Voyage {
    public final boolean hasMap;
    public final String dayLabel;
    public final String dayName;
    public final String startTime;
    public final String endTime;
    public final Place2 picture;
    public final int travelType2;
    public final boolean hasVisit;
    public final boolean visitable;

    public DayItem(@NonNull Cursor c, @NonNull SparseArray<VisitRecord> visits, @Nullable SourceRef item, @NonNull Application context) {
        // Lock state is true only when a SourceRef is given and its role is locked; a null item
        // yields an unlocked row.
        super(TravelDataHelper.getIntColumn(BaseColumns._ID, c),
                TravelDataHelper.getIntColumn("ZTIDES_ZID", c),
                TravelDataHelper.getIntColumn("ZTIDES_ZDAYDESTINATION", c),
                TravelDataHelper.getIntColumn("ZTIDES_ZDAYNUMBER", c),
                item != null
                        && TripRole.isLocked(item.role),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIDES_ZSTARTDATE", c)),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIDES_ZENDDATE", c)),
                false, c);

        // Only a stored value of 1 counts as having a map; 0 or any other value gives false.
        hasMap = TravelDataHelper.getIntColumn("ZTIDES_ZHASMAP", c) == 1;
        this.code = TravelDataHelper.getStringColumn("ZTIDES_ZGUIDESKU", c);
        this.label = TravelDataHelper.getStringColumn("ZTIDES_ZGUIDENAME", c);

        // Must come after code is assigned. The ghost city guide takes its name from ZTIDES_ZNAME,
        // with an empty default, while other guides use ZDS_ZNAME with a fallback to the guide
        // name.
        final boolean ghostCity = "ghost_city".equalsIgnoreCase(code);

        this.symbol = ghostCity ? stringOrDefault(getColumnText("ZTIDES_ZNAME", c), "")
                : stringOrDefault(getStringColumn("ZDS_ZNAME", c), label);

        this.typeCode = getIntColumn("ZTIDES_ZDOWNLOADSTATUS", c);

        // The value is 10 when the guide's download is complete and 1 otherwise. Ghost city rows
        // also reuse it as subtype, while other rows take the stored download progress.
        this.sortIndex = TravelUtils.isDownloadComplete(context, code, false) ? 10 : 1;
        this.subtype = ghostCity ? sortIndex : getIntColumn("ZDS_ZDOWNLOADPROGRESS", c);

        final int type = getIntColumn("ZVOYAGE_ZTRAVELTYPE", c);
        // A stored -1 is mapped to 1, so travelType2 never holds -1.
        this.travelType2 = type == -1 ? 1 : type;
        this.code = code;

        // SparseArray.get returns null when no visit exists for this day number, and that null is
        // passed on to getDayName.
        final VisitRecord visit = visits.get(dayNumber);
        this.picture = TravelDayItem.loadPicture(context, getStringColumn("ZTIDES_ZPICTUREURI", c));
        this.dayName = mainTrip ? e_2.getDayName(visit, dayDestinationId, context)
                : ghostCity ? stringOrDefault(getColumnText("ZTIDES_ZNAME", c), "")
                : stringOrDefault(getStringColumn("ZDS_ZNAME", c), label);

        final int nth = e_2.getDayNumber(d_2.epochSecondsToUtcDateTime(getLongColumn("ZDS_CRUISE_START_DATE", c)),
                start);
        // Example: a Day string of Day and an nth of 3 give DAY 3; an nth of 0 or less gives an
        // empty label.
        this.dayLabel = nth > 0 ? formatLocalized(context, "%s %d", context.getString(R.string.Day), nth).toUpperCase()
                : "";
        this.hasVisit = getIntColumn("ZHASVISIT", c) > 0;
        // A row is visitable when its code is not supported by SourceRef, when it has a map, or
        // when the ZHASVISIT count is positive.
        this.visitable = !SourceRef.isCodeSupported(code) || hasMap || hasVisit;

        String time = getStringColumn("ZTIDES_ZSTARTTIME", c);
        // A blank stored time becomes an empty string and is not parsed; a non-blank one is parsed
        // and formatted with the context's time formatter.
        this.startTime = isBlank(time) ? ""
                : d_2.parseLocalTime(time).format(getTimeFormatter(context));
        // Reuses the time variable by assigning the end time inside the condition, then applies
        // the same blank-or-format rule.
        this.endTime = !isBlank(time = getStringColumn("ZTIDES_ZENDTIME", c)) ? d_2.parseLocalTime(time).format(getTimeFormatter(context))
                : "";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Requires the exact same class, so a DayItem never equals another Voyage subclass. It
        // then checks the base fields before comparing its own.
        if (obj == null || getClass() != obj.getClass()) return false;
        if (!super.equals(obj)) return false;
        DayItem vo = (DayItem) obj;
        return hasMap == vo.hasMap
                && travelType2 == vo.travelType2
                && hasVisit == vo.hasVisit
                && visitable == vo.visitable
                && Objects.equals(startTime, vo.startTime)
                && Objects.equals(endTime, vo.endTime)
                && Objects.equals(dayLabel, vo.dayLabel)
                && Objects.equals(dayName, vo.dayName)
                && Objects.equals(picture, vo.picture);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, on top of the base hash, so equal items get
        // equal hashes.
        return Objects.hash(super.hashCode(), hasMap, travelType2,
                startTime, endTime, dayLabel, dayName, picture,
                hasVisit, visitable);
    }
}
