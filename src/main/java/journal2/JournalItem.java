/*
 * Builds one journal list entry from the current row of a database cursor, reading counts, title,
 * a date range and a picture into final fields; only selected can change later. Counts come either
 * from count columns or from a JSON summary string. The date range uses the caller's formatter.
 * The picture is either an uploaded file addressed by user ID or a first-picture URL.
 * areContentsTheSame and hashCode compare these values, so list diffing sees a row as changed when
 * any shown field or the selection flag differs.
 */
package journal2;

import android.database.Cursor;

import app.config.ImageUrls;
import app.database2.TravelDataHelper;
import app.listing.IdentifiedItem;
import app.model3.Place2;
import app.util5.AppUtils;

import com.bumptech.glide.d_2;
import com.velbevik.dao.model.container.travel.StringHelper;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class JournalItem extends IdentifiedItem {
    public final String journalId;
    public final String placeCount;
    public final String noteCount;
    public final String pictureCount;
    public final String title;
    public final String dateRange;
    public final boolean hasVoyage;
    public final Place2 picture;
    /**
     * Mutable selection state; it takes part in content comparison and hashing, so toggling it
     * makes the list treat the item as changed.
     */
    public boolean selected;

    public JournalItem(
            int viewType,
            int userId,
            DateTimeFormatter formatter,
            Cursor cursor) {
        super(viewType);

        hasVoyage = TravelDataHelper.getInt("ZJOURNAL_ZVOYAGEID", cursor) > 0;
        String firstImage = TravelDataHelper.getString("ZJOURNAL_ZFIRSTPICTUREURL", cursor);

        journalId = TravelDataHelper.getString("_id", cursor);
        title = TravelDataHelper.getString("ZJOURNAL_zname", cursor);
        boolean hasEntries = TravelDataHelper.getInt("ZJOURNAL_HASENTRIES", cursor) > 0;
        String entriesCount = TravelDataHelper.getString("ZJOURNAL_ZENTRIESCOUNT", cursor);
        // The count columns are used when there is no JSON summary or the journal reports entries;
        // only a non-blank summary on a journal without entries is parsed as JSON.
        if (AppUtils.isBlank(entriesCount) || hasEntries) {
            // Negative column values are clamped to 0, so no count string is below "0".
            placeCount = String.valueOf(Math.max(0, TravelDataHelper.getInt("journal_numberNotePlace", cursor)));
            noteCount = String.valueOf(Math.max(0, TravelDataHelper.getInt("journal_numberNote", cursor)));
            pictureCount =
                    String.valueOf(Math.max(0, TravelDataHelper.getInt("journal_numberNotePicture", cursor)));
        } else {
            String places;
            String notes;
            String pictures;
            try {
                JSONObject json = new JSONObject(entriesCount);
                // optInt yields 0 for an absent key, and Math.max turns negatives into 0; e.g.
                // {"notes":3} gives places "0", notes "3", pictures "0".
                places = String.valueOf(Math.max(0, json.optInt("check_in")));
                notes = String.valueOf(Math.max(0, json.optInt("notes")));
                pictures = String.valueOf(Math.max(0, json.optInt("pictures")));
            } catch (JSONException e) {
                places = String.valueOf(0);
                notes = String.valueOf(0);
                pictures = String.valueOf(0);
            }
            placeCount = places;
            noteCount = notes;
            pictureCount = pictures;

        }
        OffsetDateTime minDate =
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLong("journal_minDate", cursor));
        OffsetDateTime maxDate =
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLong("journal_maxDate", cursor));
        // When both dates convert, equal formatted strings collapse to one date and differing ones
        // become "MIN | MAX"; e.g. two timestamps on the same day with a date-only formatter show
        // one date.
        if (minDate != null && maxDate != null) {
            String minDateString = minDate.format(formatter);
            String maxDateString = maxDate.format(formatter);
            // The comparison ignores case because both sides are uppercased for display anyway.
            if (!minDateString.equalsIgnoreCase(maxDateString)) {
                dateRange =
                        StringHelper.concatThree(
                                minDateString.toUpperCase(Locale.getDefault()),
                                " | ",
                                maxDateString.toUpperCase(Locale.getDefault()));
            } else {
                if (minDate != null) {
                    dateRange = formatter.format(minDate).toUpperCase(Locale.getDefault());
                } else if (maxDate != null) {
                    dateRange = formatter.format(maxDate).toUpperCase(Locale.getDefault());
                } else {
                    dateRange = "";
                }
            }
        } else {
            // With only one date available that one is shown; with neither, the range is empty.
            if (minDate != null) {
                dateRange = formatter.format(minDate).toUpperCase(Locale.getDefault());
            } else if (maxDate != null) {
                dateRange = formatter.format(maxDate).toUpperCase(Locale.getDefault());
            } else {
                dateRange = "";
            }
        }

        // A stored picture name takes priority over the first-picture URL.
        String pictureName = TravelDataHelper.getString("journal_picture", cursor);
        Place2 place2 = null;
        if (!AppUtils.isBlank(pictureName)) {
            // The uploaded picture's URL is built only for a user ID of at least 1; otherwise
            // Place2 gets the name with a null URL.
            String picture =
                    userId >= 1
                            ? String.format(
                                    ImageUrls.locale,
                                    "https://%s/user_pictures/%d/journal/%s",
                                    "shard1.cdn.example",
                                    userId,
                                    pictureName)
                            : null;
            place2 = new Place2(pictureName, picture);
        } else if (AppUtils.isValidHttpUrl(firstImage)) {
            place2 = new Place2(AppUtils.getFileNameFromUrl(firstImage), firstImage);
        }
        picture = place2;
    }

    @Override
    public boolean areContentsTheSame(Object o) {
        // o must be non-null, since getClass on null throws NullPointerException.
        if (JournalItem.class != o.getClass()) return false;
        // The inherited equals must hold first, so items the base class sees as different are
        // never compared field by field.
        if (!equals(o)) return false;
        JournalItem that = (JournalItem) o;
        return hasVoyage == that.hasVoyage
                && selected == that.selected
                && Objects.equals(journalId, that.journalId)
                && Objects.equals(picture, that.picture)
                && Objects.equals(dateRange, that.dateRange)
                && Objects.equals(title, that.title)
                && Objects.equals(placeCount, that.placeCount)
                && Objects.equals(noteCount, that.noteCount)
                && Objects.equals(pictureCount, that.pictureCount);
    }

    @Override
    public int hashCode() {
        // Includes the base class hash so it stays consistent with the inherited equals check.
        return Objects.hash(
                super.hashCode(),
                hasVoyage,
                journalId,
                picture,
                dateRange,
                title,
                placeCount,
                noteCount,
                pictureCount,
                selected);
    }
}
