/*
 * Builds one journal list row from a database cursor, filling the inherited server fields and this
 * class's display fields from the cursor's columns. The constructor derives three values shown in
 * the list: an entry-kind code, a formatted time and a full localized date. Any of these falls
 * back to -1 or an empty string when its columns are missing or bad. The list tells rows apart by
 * getId, which returns rowId. areContentsTheSame compares every field to decide whether a row must
 * be redrawn, while equals and hashCode use only the inherited equality plus rowId.
 */
package app.journal3;

import android.app.Application;
import android.database.Cursor;

import app.list.adapter.Identifiable;
import app.locale.UserPrefs;
import app.journal.ServerJournalEntry;
import app.poi2.HasId;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;
import java.util.Objects;

import static app.database2.TravelDataHelper.getColumnText;
import static app.database2.TravelDataHelper.getIntColumn;
import static app.database2.TravelDataHelper.getLongColumn;
import static app.database2.TravelDataHelper.getStringColumn;
import static lang.Equality.isEqualOrBothNull;
import static util.AppUtils.cleanDatePattern;
import static util.AppUtils.getTimeFormatter;
import static util.AppUtils.isBlank;
import static util.AppUtils.stringOrDefault;

public final class JournalEntry extends ServerJournalEntry implements HasId, Identifiable {
    public final boolean editable;
    public final int rowId;
    public final int poiPk;
    public final int imageTripId;
    /**
     * Display code set by the constructor: 7 for video, 4 for a picture with text, 3 or 22 for
     * entries linked to a place, 1 or 2 when nothing more applies, and -1 when reading the type
     * columns failed.
     */
    public final int entryKind;
    public final String subject;
    public final String timeText;
    public final String imagePoiFileName;
    public final String dateText;
    public final String poiName;

    /**
     * Mutable selection flag, false until set from outside; it takes part in areContentsTheSame,
     * so toggling it makes the row count as changed.
     */
    public boolean checked;

    /**
     * Each column is read by name from the cursor's current row, so the cursor must already be
     * positioned on the row to load. The null-capable text columns for place name, creator name
     * and subject are turned into empty strings.
     */
    public JournalEntry (boolean isEditable, Cursor data, Application application) {
        this.editable = isEditable;

        rowId = getIntColumn("_ROWID", data);
        poiPk = getIntColumn("ZPOI_PK", data);
        idLocal = getStringColumn("_id", data);
        imageFileName = getStringColumn("ZTRIPJOURNALENTRY_ZIMAGEFILENAME", data);
        videoFileName = getStringColumn("ZTRIPJOURNALENTRY_ZVIDEOFILENAME", data);
        journalIdShare = getIntColumn("ZJOURNAL_ZIDSHARE", data);
        presignedUrl = getStringColumn("ZTRIPJOURNALENTRY_ZURL", data);
        idShare = getIntColumn("ZTRIPJOURNALENTRY_ZIDSHARE", data);
        imagePoiFileName = getStringColumn("ZTRIPJOURNALENTRY_ZIMAGEPOIFILENAME", data);
        imageTripId = getIntColumn("ZTRIPJOURNALENTRY_ZIMAGEIMTRIP", data);
        poiName = stringOrDefault(getColumnText("ZTRIPJOURNALENTRY_ZPOINAME", data), "");
        creatorId = getIntColumn("ZTRIPJOURNALENTRY_ZCREATORID", data);
        creatorName = stringOrDefault(getColumnText("ZTRIPJOURNALENTRY_ZCREATORNAME", data), "");
        text = getStringColumn("ZTRIPJOURNALENTRY_ZTEXT", data);
        subject = stringOrDefault(getColumnText("ZTRIPJOURNALENTRY_ZSBJSMB", data), "");

        OffsetDateTime time = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(getLongColumn("ZTRIPJOURNALENTRY_ZTIME", data));
        // A null time gives an empty timeText. Otherwise the time is formatted with the app's time
        // formatter for the given Application.
        this.timeText = time == null ? "" : time.format(getTimeFormatter(application));
        int type;
        try {
            final String entryType = getStringColumn("ZTRIPJOURNALENTRY_ZTYPE", data);
            // 1 = picture, 7 = video, 2 = any other type
            type = "picture".equalsIgnoreCase(entryType) ? 1 : ("video".equalsIgnoreCase(entryType) ? 7 : 2);
            // Video keeps code 7 whatever its text or place links. Every other type is refined by
            // whether it has text and whether hasPoiInfo finds a linked place.
            if (type != 7) {
                final boolean textEmpty = isBlank(getStringColumn("ZTRIPJOURNALENTRY_ZTEXT", data));
                if (type == 1 && !textEmpty) {
                    type = 4;
                }
                else if (textEmpty || !hasPoiInfo(data)) {
                    // Because && binds tighter than ||, this reads as (picture and place) or
                    // (either image file name set and place). Example: a blank-text picture with
                    // ZPOI_PK 5 becomes 3, and a blank-text note with the same place and no image
                    // becomes 22.
                    if ((type == 1 && hasPoiInfo(data)) ||
                            (!isBlank(getStringColumn("ZTRIPJOURNALENTRY_ZIMAGEFILENAME", data)) || !isBlank(getStringColumn("ZTRIPJOURNALENTRY_ZIMAGEPOIFILENAME", data))) && hasPoiInfo(data)) {
                        type = 3;
                    }
                    else if (hasPoiInfo(data)) {
                        type = 22;
                    }
                }
                else {
                    // Only a non-picture entry with non-blank text and a linked place gets here.
                    type = 22;
                }
            }
        }
        catch (Exception ex) {
            // Any exception from the column reads above leaves the entry with kind -1 rather than
            // failing the whole row.
            type = -1;
        }
        entryKind = type;
        // Only the stored value 1 counts as synced; 0, any other number or a missing value gives
        // false.
        synced = (getIntColumn("ZTRIPJOURNALENTRY_ZISSYNC", data) == 1);
        updatedAt = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(getLongColumn("ZTRIPJOURNALENTRY_ZUPDATEDAT", data));
        String tempDateText = "";
        try {
            // LocalDate.parse expects ISO yyyy-MM-dd text; a null or malformed value throws and
            // leaves dateText empty.
            LocalDate datePoi = LocalDate.parse(getStringColumn("ZTRIPJOURNALENTRY_ZDATE", data));
            Locale locale = UserPrefs.getLocale(application);
            // Takes the locale's FULL date pattern (no time part), cleaned by cleanDatePattern,
            // and formats it in the user's locale rather than the device default.
            String journalDatePattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.FULL, null, IsoChronology.INSTANCE, locale);
            tempDateText = datePoi.format(DateTimeFormatter.ofPattern(cleanDatePattern(journalDatePattern), locale));
        }
        catch (Exception ignore) {}

        dateText = tempDateText;
    }

    /**
     * True when any one of four place references is set: a positive POI key, a positive trip POI
     * id, a positive shared POI id, or a non-blank local POI id.
     */
    public static boolean hasPoiInfo(final Cursor data) {
        return (getIntColumn("ZPOI_PK", data) > 0 ||
                getIntColumn("ZTRIPJOURNALENTRY_ZPOIIDMTRIP", data) > 0 ||
                getIntColumn("ZTRIPJOURNALENTRY_ZPOIIDSHARE", data) > 0 ||
                !isBlank(getStringColumn("ZTRIPJOURNALENTRY_ZPOIIDLOCAL", data)));
    }


    @Override
    public final int getId () {
        return rowId;
    }

    /**
     * Requires the exact class, so subclasses never match. Inherited fields are compared first,
     * then the local display fields including checked. Double.compare makes two NaN coordinates
     * equal but 0.0 and -0.0 different.
     */
    @Override
    public final boolean areContentsTheSame(Object object) {
        if (JournalEntry.class != object.getClass()) return false;

        JournalEntry entry = (JournalEntry) object;

        if (JournalEntry.class != object.getClass()) return false;

        ServerJournalEntry otherEntry = (ServerJournalEntry) object;
        return (idShare == otherEntry.idShare && journalIdShare == otherEntry.journalIdShare &&
                Double.compare(longitude, otherEntry.longitude) == 0 && Double.compare(latitude, otherEntry.latitude) == 0 &&
                userPoiId == otherEntry.userPoiId && poiId == otherEntry.poiId && creatorId == otherEntry.creatorId && synced == otherEntry.synced &&
                deleted == otherEntry.deleted && Objects.equals(title, otherEntry.title) && Objects.equals(entryType, otherEntry.entryType) &&
                Objects.equals(text, otherEntry.text) && Objects.equals(imageFileName, otherEntry.imageFileName) &&
                Objects.equals(videoFileName, otherEntry.videoFileName) && isEqualOrBothNull(time, otherEntry.time) && isEqualOrBothNull(date, otherEntry.date) &&
                isEqualOrBothNull(createdAt, otherEntry.createdAt) && isEqualOrBothNull(updatedAt, otherEntry.updatedAt) && Objects.equals(idLocal, otherEntry.idLocal) &&
                Objects.equals(creatorName, otherEntry.creatorName) && Objects.equals(presignedUrl, otherEntry.presignedUrl) && Objects.equals(note, otherEntry.note) &&
                Objects.equals(sourceType, otherEntry.sourceType)
                && editable == entry.editable && rowId == entry.rowId && poiPk == entry.poiPk && imageTripId == entry.imageTripId && entryKind == entry.entryKind && checked == entry.checked &&
                Objects.equals(poiName, entry.poiName) && Objects.equals(subject, entry.subject) && Objects.equals(timeText, entry.timeText) &&
                Objects.equals(imagePoiFileName, entry.imagePoiFileName) && Objects.equals(dateText, entry.dateText)
        );
    }

    /**
     * Two entries are equal only when both are exactly JournalEntry, the inherited equality holds
     * and the rowIds match; display fields and checked are not compared.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == null) return false;
        if (JournalEntry.class != object.getClass()) return false;
        if (!super.equals(object)) return false;
        return rowId == ((JournalEntry) object).rowId;
    }

    /**
     * Combines the same two parts equals checks, so equal entries always share a hash code.
     */
    @Override
    public final int hashCode () {
        return Objects.hash(super.hashCode(), rowId);
    }

}
