/*
 * Builds one itinerary visit row from a joined database cursor. Columns are copied into inherited
 * Poi fields plus this class's own picture, document, related-POI and guide fields. The cursor
 * constructor does a full read, but with optimizePictures it skips most text columns and reads the
 * picture from its own columns. refreshFromCursor later rereads only the identity, position and
 * location columns into an existing item. itemId, the list offset plus the cursor position, is the
 * identity that getId, equals and hashCode use, while areContentsTheSame also compares the other
 * fields this class declares.
 */
package app.visit;

import android.app.Application;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import app.poi2.Poi;
import app.poi2.TalbeVo;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import itinerary.model.TimeSlot;

import app.links.ParcelCreator;

import app.travel.util.AppContextHelper;

import app.database2.TravelDataHelper;

import app.util5.AppUtils;

/**
 * Unified data model for a visit or activity component.
 */
public final class VisitItem extends Poi {

	public static final Parcelable.Creator<VisitItem> CREATOR = new ParcelCreator(7);
	/**
	 * Set from the partial argument; partial rows get no related POIs or documents.
	 */
	public boolean isPartial;
	/**
	 * Represents the absolute offset from the start of the list.
	 */
	public int itemId;
	/**
	 * Holds visitPosition. It is parceled and compared in areContentsTheSame, but it is not part
	 * of equals.
	 */
	public int index;
	public String extraText;
	public List pictures2;
	public ArrayList documents;
	public List relatedPois;
	public String travelType;
	public String travelDetail;
	public double averageRating, ratingCount;
	public int priority2;
	public String extraInfo;

	public VisitItem(Parcel in) {
		super(in);
	}

	public VisitItem() { }

	/**
	 * The position goes both to Poi and to itemId, so getId returns it.
	 */
	public VisitItem(int position) {
		super(position);
		itemId = position;
	}

	/**
	 * Reads the row the cursor is currently positioned on. date ends up in endIndex and
	 * indexOffset in endHour, and the boolean flags select how much of the row is read.
	 */
	public VisitItem(int indexOffset, int date, int visitPosition,
			boolean optimizePictures, boolean reviewPicture, boolean partial,
			Cursor c, Application application) {
		isPartial = partial;
		// For example, indexOffset 20 with the cursor on row 3 gives itemId 23.
		itemId = indexOffset + c.getPosition();
		String[] pictures;
		if (optimizePictures) {
			picture = TravelDataHelper.getStringColumn("ZA_ZPICTURE", c);
			pictureId = TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP", c);
		}
		else {
			// Stored as "<url>###<pictureId>"
			var s = TravelDataHelper.getStringColumn("ZA_ZPICTURE", c);
			// Without exactly two ### parts, picture stays null and pictureId stays -1. For
			// example, "a###42" gives url a and an id parsed from 42.
			int pictureId = -1;
			String url = null;
			if (!AppUtils.isBlank(s) && (pictures = s.split("###"))
					.length == 2) {
				url = pictures[0];
				pictureId = AppUtils.parseIntObject(pictures[1]);
			}
			this.picture = url;
			this.pictureId = pictureId;
		}
		poiId2 = TravelDataHelper.getIntColumn("_id", c);
		this.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", c);
		this.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", c);
		this.mainColor = AppUtils.parseColorOr(0, TravelDataHelper.getColumnText("ZA_MAINCOLOR", c));
		endHour = indexOffset;
		visitCount = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", c);
		endIndex = date;
		latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", c);
		longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", c);
		priority = TravelDataHelper.getIntColumn("ZVISIT_ZORDERINPERIOD", c);
		poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", c);
		cityAreaName = TravelDataHelper.getStringColumn("ZCITYAREA_ZNAME", c);
		municipality = TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY", c);
		subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", c);
		symbol = TravelDataHelper.getStringColumn("ZSYMBOL", c);
		subjectType = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", c);
		shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", c);
		// favorite3 is true only when the period type's accommodation column is exactly 1.
		favorite3 = TravelDataHelper.getIntColumn("ZPERIODTYPE_ZISACCOMMODATION", c) == 1;
		name = TravelDataHelper.getStringColumn("ZA_ZNAME", c);
		description = optimizePictures ? "" : TravelDataHelper.getColumnText("ZDESCRIPTION_ZTEXTHTML", c);
		// This is -1 under optimizePictures, so no end time or duration is computed below.
		int visitDuration = optimizePictures ? -1 : TravelDataHelper.getIntColumn("ZVISIT_ZVISIT_DURATION", c);
		LocalTime visitTime = d_2.parseLocalTime(TravelDataHelper.getStringColumn("ZVISIT_ZSTART_TIME", c));
		LocalTime endTime = null;
		String durationString = "";
		// Both a positive duration and a parsed start time are needed. For example, a start of
		// 09:30 with 90 minutes gives an end of 11:00 and a duration formatted from 5,400,000 ms.
		if (visitDuration > 0 && visitTime != null) {
			endTime = visitTime.plusMinutes(visitDuration);
			durationString = AppUtils.formatDuration(TimeUnit.MINUTES.toMillis(visitDuration),
					application).trim();
		}
		this.audioGuide = optimizePictures ? "" : TravelDataHelper.getColumnText("ZVISIT_ZCOMMENTS", c);
		// Blank or null comments are left as they are; in all others each newline is replaced by
		// <br>.
		if (!AppUtils.isBlank(audioGuide)) {
			audioGuide = audioGuide.replaceAll("\n", "<br>");
		}
		// The inherited description2, address3 and faxNumber fields carry the formatted start
		// time, end time and duration text.
		description2 = (visitTime == null) ? "" : visitTime.format(AppUtils.getTimeFormatter(application));
		address3 = (endTime == null) ? "" : endTime.format(AppUtils.getTimeFormatter(application));
		faxNumber = durationString;
		// Empty for a category named Not classified in any letter case, or under optimizePictures;
		// otherwise this holds the category symbol.
		caption = "Not classified".equalsIgnoreCase(categoryName) || optimizePictures ? "" : TravelDataHelper.getColumnText("ZCATEGORY_ZSYMBOL", c);
		zip = optimizePictures ? "" : TravelDataHelper.getColumnText("ZVISIT_ZRESERVATION_CODE", c);
		countryCode = optimizePictures ? "" : TravelDataHelper.getColumnText("ZVISIT_ZTYPE_OF_ROOM", c);
		header = optimizePictures ? "" : TravelDataHelper.getColumnText("ZVISIT_ZTAGS", c);
		String s = optimizePictures ? "" : TravelDataHelper.getColumnText("ZPICTURE_CURSOR", c);
		// The text is split on ||. A value made only of separators yields no parts and so an empty
		// list, and rows with shareId 0 or less also get an empty list.
		if (!AppUtils.isBlank(s) && shareId > 0 && (pictures = s.split(
				"\\|\\|")).length > 0) {
			// Arrays.asList returns a fixed-size list, so a pictures2 built here cannot be added
			// to.
			pictures2 = Arrays.asList(pictures);
		}
		else {
			pictures2 = new ArrayList<>();
		}
		s = optimizePictures ? "" : TravelDataHelper.getColumnText("ZPOI_RELATED_CURSOR", c);
		// Related POIs are kept only for non-partial rows with shareId above 0.
		if (!partial && shareId > 0 && !AppUtils.isBlank(s)) {
			var related = s.split("\\|\\|");
			if (related.length > 0) {
				this.relatedPois = Arrays.asList(related);
			}
			else {
				this.relatedPois = new ArrayList<>();
			}
		}
		else {
			this.relatedPois = new ArrayList<>();
		}
		String documentsString = optimizePictures ? "" : TravelDataHelper.getColumnText("ZPOI_DOCUMENT_CURSOR", c);
		documents = new ArrayList<>();
		// Documents need a full read (no optimizePictures), a non-partial row and a shareId of at
		// least 1.
		if (!optimizePictures && !partial && shareId >= 1 && !AppUtils.isBlank(documentsString)) {
			// Each entry: id##fileName##url##presignedUrl##type
			String[] doc = documentsString.split("\\|\\|");
			if (doc.length > 0) {
				TalbeVo document;
				// The directory path is read once and shared by every document.
				String docLocalPath = AppContextHelper.getInstance(application)
						.getDirectoryPath();
				for (String s1 : doc) {
					document = new TalbeVo(0);
					// Each entry needs five ## parts after split, which drops trailing empty
					// parts; with fewer, indexing throws.
					var components = s1.split("##");
					var documentId = AppUtils.parseIntObject(components[0]);
					document.id = documentId;
					document.fileName = AppUtils.stringOrDefault(components[1], "");
					document.cacheKey = "doc_" + documentId;
					// mimeType holds the local directory path, with /tmp appended for negative
					// ids; for example, id -3 gives the path plus /tmp.
					document.mimeType = new StringBuilder().append(docLocalPath).append(documentId < 0 ? "/tmp" : "").toString();
					document.url = AppUtils.stringOrDefault(components[2], "");
					document.presignedUrl = AppUtils.stringOrDefault(components[3], "");
					document.type = AppUtils.parseIntObject(components[4]);
					documents.add(document);
				}
			}
		}
		index = visitPosition;
		var guideInfo = optimizePictures ? "" :  AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZGUIDE_TRAVEL_TYPE", c), "");
		// True only when reviewPicture is set, optimizePictures is not, and the column holds 1.
		reviewable = reviewPicture && !optimizePictures ? TravelDataHelper.getIntColumn("ZA_REVIEWABLE", c) == 1 : false;
		this.isOpen = !optimizePictures && TravelDataHelper.getIntColumn("ZVISIT_ZISOPTIONEL", c) == 1;
		bookingUrl2 = optimizePictures ? "" : AppUtils.validUrlOrEmpty(TravelDataHelper.getColumnText("ZVISIT_ZBOOKING_URL", c));
		// Anything other than four ### parts falls back to the defaults, including the empty
		// string used under optimizePictures. Only parts 0 and 3 are used; for example,
		// "walk###x###5###note" gives walk and note.
		String[] guideParts = guideInfo.split("###");
		if (guideParts.length != 4) {
			guideParts = new String[]{"", "", "-1", ""};
		}
		travelType = guideParts[0];
		travelDetail = guideParts[3];
		creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID", c);
		// colorHex holds the creator type column text.
		colorHex = TravelDataHelper.getStringColumn("ZVISIT_ZCREATORTYPE", c);
		extraText = "";
	}

	/**
	 * True for an activity subject (any letter case) whose period type equals TimeSlot.DAY.id and
	 * whose order within the period is 0.
	 */
	public final boolean isDayActivity() {
		return "activity".equalsIgnoreCase(subjectType) && visitCount == TimeSlot.DAY.id && priority == 0;
	}

	/**
	 * Returns true when any of the listed fields has content. When none does, it returns
	 * isDayActivity() if travelType and travelDetail are both non-blank, and false otherwise.
	 */
	public final boolean isEmptyVisit() {
		boolean hasContent;
		// A free_text subject counts as having no content, whatever its name holds.
		if (pictureId <= 0 && !(rating > 0.0F) && AppUtils.isBlank(picture) && AppUtils.isBlank(cityAreaName)
				&& AppUtils.isBlank(municipality) && ("free_text".equalsIgnoreCase(subjectType) || AppUtils.isBlank(name))
				&& AppUtils.isBlank(description) && AppUtils.isBlank(audioGuide) && AppUtils.isBlank(description2)
				&& AppUtils.isBlank(address3) && AppUtils.isBlank(faxNumber) && AppUtils.isBlank(zip)
				&& AppUtils.isBlank(countryCode) && AppUtils.isBlank(header) && AppUtils.isNullOrEmpty(pictures2)
				&& AppUtils.isNullOrEmpty(relatedPois) && AppUtils.isNullOrEmpty(documents)
				&& AppUtils.isBlank(bookingUrl2) && AppUtils.isBlank(extraText)) {
			hasContent = false;
		}
		else {
			hasContent = true;
		}
		return !hasContent && !AppUtils.isBlank(travelDetail) && !AppUtils.isBlank(travelType) ? isDayActivity() : hasContent;
	}

	/**
	 * A value below 1 on either side matches anything. For example, selected 0 matches every
	 * creator, and selected 5 matches creators 5 and 0 but not 7.
	 */
	public static boolean matchesCreator(int selectedCreator, Poi poi) {
		return selectedCreator < 1 || poi.creatorId < 1 || poi.creatorId == selectedCreator;
	}

	/**
	 * Rereads only the identity, position and location columns, and the cursor must sit on the
	 * row. Descriptions, pictures2, documents and relatedPois keep their current values.
	 */
	public final void refreshFromCursor(int index, int date, Cursor cursor) {
		itemId = index + cursor.getPosition();
		poiId2 = TravelDataHelper.getIntColumn("_id", cursor);
		this.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor);
		this.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
		this.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
		// Unlike in the constructor, the picture column is kept as raw text with no ### split.
		this.picture = TravelDataHelper.getColumnText("ZA_ZPICTURE", cursor);
		endHour = index;
		visitCount = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", cursor);
		endIndex = date;
		latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
		longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
		priority = TravelDataHelper.getIntColumn("ZVISIT_ZORDERINPERIOD", cursor);
		poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
		cityAreaName = TravelDataHelper.getStringColumn("ZCITYAREA_ZNAME", cursor);
		municipality = TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY", cursor);
		subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
		symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
		creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID", cursor);
		colorHex = TravelDataHelper.getStringColumn("ZVISIT_ZCREATORTYPE", cursor);
		// level is set only here, from the visit's primary key column.
		level = TravelDataHelper.getIntColumn("ZVISIT_Z_PK", cursor);
	}

	@Override
	public final boolean equals(Object thisObject) {
		// The other object must be of the same class with equal Poi state before itemId decides.
		if (thisObject == null || getClass() != thisObject.getClass()) return false;
		if (!super.equals(thisObject)) return false;
		VisitItem visit = (VisitItem) thisObject;
		return itemId == visit.itemId;
	}

	@Override
	public final boolean areContentsTheSame(Object newItem) {
		// newItem must be non-null, because getClass is called on it directly.
		if (getClass() != newItem.getClass())
			return false;
		if (!super.equals(newItem)) return false;
		VisitItem visit = (VisitItem) newItem;
		// Poi fields are covered by super.equals; this adds the fields that VisitItem declares.
		return index == visit.index &&
				endIndex == visit.endIndex && Double.compare(visit.averageRating, averageRating) == 0 &&
				Double.compare(visit.ratingCount, ratingCount) == 0 &&
				priority2 == visit.priority2 && itemId == visit.itemId &&
				isPartial == visit.isPartial &&
				Objects.equals(extraText, visit.extraText) &&
				Objects.equals(pictures2, visit.pictures2) &&
				Objects.equals(documents, visit.documents) &&
				Objects.equals(relatedPois, visit.relatedPois) &&
				Objects.equals(travelType, visit.travelType) &&
				Objects.equals(travelDetail, visit.travelDetail) &&
				Objects.equals(extraInfo, visit.extraInfo);
	}

	@Override
	public final int hashCode() {
		// Combines Poi's hash with itemId, matching the fields that equals checks.
		return Objects.hash(super.hashCode(), itemId);
	}

	@Override
	public final int getId() {
		return itemId;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The creator has to read these values back in this order, after Poi's own fields.
		super.writeToParcel(dest, flags);
		dest.writeString(extraText);
		dest.writeString(travelType);
		dest.writeString(travelDetail);
		dest.writeString(extraInfo);
		dest.writeInt(index);
		dest.writeInt(priority2);
		dest.writeDouble(averageRating);
		dest.writeDouble(ratingCount);
		dest.writeInt(this.isPartial ? 1 : 0);
		dest.writeInt(endIndex);
	}
}
