/*
 * Builds an itinerary day row from the cursor's current row. It combines guide naming, download
 * ordering, price currency, a picture, a title font and date text with two derived states: whether
 * the day counts as visited and whether it is available. The full constructor also computes
 * dayNumber2 from today's position inside the stay, while the second constructor fills fixed
 * defaults for a lighter row. loadPicture is also called by DayItem and SummaryItem, and
 * resolveName reads the same name columns as displayName.
 */
package app.itinerary2;

import static app.database2.TravelDataHelper.getColumnText;
import static app.database2.TravelDataHelper.getIntColumn;
import static app.database2.TravelDataHelper.getStringColumn;
import static app.time.DateRangeUtils.countDaysInRange;
import static app.time.DateRangeUtils.daysBetween;
import static app.time.DateRangeUtils.safeDuration;
import static app.util5.AppUtils.getFileNameFromUrl;
import static app.util5.AppUtils.isBlank;
import static app.util5.AppUtils.isEmptyList;
import static app.util5.AppUtils.isValidHttpUrl;
import static app.util5.AppUtils.stringOrDefault;
import static app.util5.FontLoader.loadThemeTypeface;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;

import app.model3.Place2;
import app.links.SourceRef;
import app.trip.model3.Ancillary;
import app.task.Observer;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.database2.TravelDataHelper;
import app.view.ViewUtils;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.TripRole;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Objects;

public final class TravelDayItem extends Voyage {
	public final boolean hasMap;
	public final String guideName;
	public final String displayName;
	public final @NonNull
	String dayName;
	public @Nullable
	final Place2 picture;
	public final String title3;
	public final Typeface titleFont;
	public final boolean hasData;
	public final boolean flagged;
	public final boolean completed;
	public final boolean available;
	public boolean visited;
	public final int dayNumber2;
	public int currencyId;
	public String currencyName;
	public String currencySymbol;

	public TravelDayItem(
			@Nullable SourceRef item, @Nullable Ancillary priceUnit, @NonNull Cursor c,
			@Nullable ArrayList<Integer> visits, @NonNull Application context, @NonNull Observer observer
	) {
		// The lock state needs a non-null SourceRef with a locked role. Start and end are stored
		// epoch seconds converted to UTC date-times.
		super(TravelDataHelper.getIntColumn(BaseColumns._ID, c),
				TravelDataHelper.getIntColumn("ZTIDES_ZID", c),
				TravelDataHelper.getIntColumn("ZTIDES_ZDAYDESTINATION", c),
				TravelDataHelper.getIntColumn("ZTIDES_ZDAYNUMBER", c),
				item != null && TripRole.isLocked(item.role),
				d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIDES_ZSTARTDATE", c)),
				d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIDES_ZENDDATE", c)),
				false, c);

		this.hasMap = getIntColumn("ZTIDES_ZHASMAP", c) == 1;
		this.code = getStringColumn("ZTIDES_ZGUIDESKU", c);
		this.guideName = getStringColumn("ZTIDES_ZGUIDENAME", c);

		// Computed after code so that ghost city rows read their name from ZTIDES_ZNAME with an
		// empty default, while other rows read ZDS_ZNAME with a fallback to guideName.
		final boolean ghostCity = "ghost_city".equalsIgnoreCase(code);

		this.displayName = ghostCity ? stringOrDefault(getColumnText("ZTIDES_ZNAME", c), "")
				: stringOrDefault(getStringColumn("ZDS_ZNAME", c), guideName);

		this.subtype = getIntColumn("ZDS_ZDOWNLOADPROGRESS", c);
		// The && binds tighter than the ||, so the value is 10 when the item has a price or the
		// guide's download is complete, and 1 otherwise.
		this.sortIndex = item != null && item.hasPrice
				|| TravelUtils.isDownloadComplete(context, code, false) ?
				10 : 1;
		// Ghost city rows reuse sortIndex as their typeCode; other rows take the stored download
		// status.
		this.typeCode = ghostCity ? sortIndex : getIntColumn("ZTIDES_ZDOWNLOADSTATUS", c);
		this.code = code;

		final String text = getStringColumn("ZTIDES_ZDATA", c);
		// Only rows outside the main trip can carry data, and only when ZTIDES_ZDATA is non-blank.
		this.hasData = !mainTrip && !isBlank(text);
		this.flagged = ViewUtils.isFlaggedType(travelType);
		this.completed = ViewUtils.isCompletedType(travelType);
		// -1 means no currency. The id, name and symbol are taken from the price unit when one is
		// given.
		this.currencyId = -1;

		if (priceUnit != null) {
			this.currencyId = priceUnit.id;
			this.currencyName = priceUnit.name;
			this.currencySymbol = priceUnit.symbol;
		}
		this.picture = loadPicture(context, getStringColumn("ZTIDES_ZPICTUREURI", c));
		this.dayName = resolveName(c, context);

		// Completed days use the Title1 style, and all others use Title0.
		this.titleFont = loadThemeTypeface(completed ? R.style.Title1 : R.style.Title0, context);
		this.title3 = formatDates(context);

		boolean visitable = getIntColumn("ZHASVISIT", c) > 0;
		// The scan is skipped when ZHASVISIT is already positive, when the day is completed, or
		// when isEmptyList reports the visits list as empty.
		if (!(visitable || completed || isEmptyList(visits))) {
			final int n = getIntColumn("ZTIDES_ZDAYNUMBER", c);
			// Covers every day of the stay: the whole days between start and end, plus one. For
			// example, a stay of two days and some hours starting at day number 4 checks visits
			// for days 4, 5 and 6.
			final int v = (int) safeDuration(start, end).toDays() + 1;
			// Stops early once the observer is no longer running, which leaves visitable false if
			// no match was found yet.
			for (int i = 0; i < v && observer.isRunning(); i++) {
				if (visits.contains(n + i)) {
					visitable = true;
					break;
				}
			}
		}
		this.visited = visitable;
		// For main-trip rows or rows without dates, availability needs an unlocked main SourceRef
		// or a visit. Dated rows outside the main trip are always available.
		this.available = getIntColumn("ZDS_ZMAINTRIP", c) > 0 || !hasDates()
				? item != null && item.isMain && !TripRole.isLocked(item.role) || visitable
				: true;

		// shift the day number by today's position inside the date range, in the local offset
		int dayNumber2;
		// Requires a start and an end at least one day apart. Otherwise the stored day number is
		// used, raised to at least 1.
		if (start != null && !(end == null | daysBetween(start, end) < 1L)) {
			final OffsetDateTime now = OffsetDateTime.now();
			final ZoneOffset offset = now.getOffset();
			// atZoneSimilarLocal keeps each date's wall-clock time and attaches the device's
			// current offset, so the day count follows local days.
			final OffsetDateTime startDay = start.atZoneSimilarLocal(offset).toOffsetDateTime();
			final OffsetDateTime endDay = end.atZoneSimilarLocal(offset).toOffsetDateTime();
			final int day = countDaysInRange(now, startDay, endDay);
			// Example: a dayNumber of 5 and a count of 3 give 7. A count of 1 or less keeps the
			// day number, with values below 1 raised to 1.
			dayNumber2 = day > 1 ? dayNumber + day - 1 : Math.max(1, dayNumber);
		} else dayNumber2 = Math.max(1, dayNumber);
		this.dayNumber2 = dayNumber2;
	}

	public static @Nullable
	Place2 loadPicture(@NonNull Application context, final String url) {
		Place2 picture;
		// Only a valid http URL yields a picture, named after the URL's file name and tagged with
		// the app's current region; any other input returns null.
		if (isValidHttpUrl(url)) {
			picture = new Place2(getFileNameFromUrl(url), url, AppContextHelper.getHelper(context).getRegion());
		} else picture = null;
		return picture;
	}

	/**
	 * Main-trip days take their name from e_2.getDayName with no visit; other days use the same fallbacks
	 * as displayName.
	 */
	public final @NonNull
	String resolveName(@NonNull Cursor c, @NonNull Application context) {
		// Reads the cursor's current row, so it must run while the cursor is still on this item's
		// row, as both constructors ensure.
		return mainTrip ? e_2.getDayName(null, dayDestinationId, context)
				: "ghost_city".equalsIgnoreCase(code) ? stringOrDefault(getColumnText("ZTIDES_ZNAME", c), "")
				: stringOrDefault(getStringColumn("ZDS_ZNAME", c), guideName);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// Checks for an exact class match, then the base fields, then each of this class's fields,
		// including the mutable visited flag.
		if (obj == null || getClass() != obj.getClass()) return false;
		if (!super.equals(obj)) return false;
		TravelDayItem item = (TravelDayItem) obj;
		return hasMap == item.hasMap
				&& hasData == item.hasData
				&& flagged == item.flagged
				&& completed == item.completed
				&& available == item.available
				&& currencyId == item.currencyId
				&& visited == item.visited
				&& dayNumber2 == item.dayNumber2
				&& Objects.equals(picture, item.picture)
				&& Objects.equals(guideName, item.guideName)
				&& Objects.equals(title3, item.title3)
				&& Objects.equals(dayName, item.dayName)
				&& Objects.equals(titleFont, item.titleFont)
				&& Objects.equals(currencyName, item.currencyName)
				&& Objects.equals(currencySymbol, item.currencySymbol);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), picture, guideName, hasMap, null, hasData, title3,
				flagged, dayName, titleFont, completed, available, currencyId,
				currencyName, currencySymbol, visited, dayNumber2);
	}

	/**
	 * Builds an unlocked row with fixed values: typeCode and sortIndex of 10, subtype of 100, no
	 * data, no currency, a null title font, neither visited nor available, and dayNumber2 equal to
	 * the raw day number.
	 */
	public TravelDayItem(@NonNull Cursor c, @NonNull Application context) {
		super(TravelDataHelper.getIntColumn(BaseColumns._ID, c),
				TravelDataHelper.getIntColumn("ZTIDES_ZID", c),
				TravelDataHelper.getIntColumn("ZTIDES_ZDAYDESTINATION", c),
				TravelDataHelper.getIntColumn("ZTIDES_ZDAYNUMBER", c),
				false,
				d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIDES_ZSTARTDATE", c)),
				d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTIDES_ZENDDATE", c)),
				false, c);

		this.hasMap = getIntColumn("ZTIDES_ZHASMAP", c) == 1;
		this.code = getStringColumn("ZTIDES_ZGUIDESKU", c);
		this.guideName = getStringColumn("ZTIDES_ZGUIDENAME", c);

		final boolean ghostCity = "ghost_city".equalsIgnoreCase(code);

		this.displayName = ghostCity ? stringOrDefault(getColumnText("ZTIDES_ZNAME", c), "")
				: stringOrDefault(getStringColumn("ZDS_ZNAME", c), guideName);

		this.typeCode = 10;
		this.subtype = 100;
		this.sortIndex = 10;

		this.hasData = false;
		this.flagged = ViewUtils.isFlaggedType(travelType);
		this.completed = ViewUtils.isCompletedType(travelType);
		this.currencyId = -1;

		this.picture = loadPicture(context, getStringColumn("ZTIDES_ZPICTUREURI", c));
		this.dayName = resolveName(c, context);

		this.titleFont = null;
		this.title3 = formatDates(context);

		this.visited = false;
		this.available = false;
		this.dayNumber2 = dayNumber;
	}
}
