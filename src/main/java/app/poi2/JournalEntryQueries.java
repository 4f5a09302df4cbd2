/*
 * Reads and writes journal entries (ZJOURNALENTRY rows) for map and journal screens, joining each
 * entry to its journal, POI and subject. Most queries share the ENTRY_COLUMNS aliases, and
 * fromCursor reads those aliases by name to build a PlaceItem, with type codes 1 picture, 7 video
 * and anything else a note. Writes go the other way: importMedia copies the media into app storage
 * first, then saveEntryWithTracking calls save, which maps the PlaceItem onto a ServerJournalEntry
 * for GuideStore.saveSafely and may then queue a SyncTask and log an analytics event. The
 * remaining methods keep media files on disk and the download and upload flags in step.
 */
package app.poi2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsEventBuilder;
import app.compat.ColorUtils;
import app.database2.TravelDataHelper;
import app.database.BaseDao;
import app.database.GuideStore;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import date.PlaceItem;
import app.executor2.BackgroundExecutor;
import app.helpers.SyncTask;
import app.locale.UserPrefs;
import media.AppUtils;
import app.journal.ServerJournalEntry;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import util.Util;
import app.trip.TripQueries;

public abstract class JournalEntryQueries extends TripQueries {
	/**
	 * Projection shared by the entry queries; any query using it must join zsubject, because two
	 * of its expressions read zsubject columns. The CASE column gives pictures and videos a fixed
	 * symbol each, gives a note a fixed symbol when its subject id is null or below 1 (ifnull maps
	 * null to -1), and otherwise uses zsubject.zsymbol.
	 */
	public static final String[] ENTRY_COLUMNS = {
		"distinct(ZJOURNALENTRY.ZIDLOCAL) as _id",
		"ZJOURNALENTRY.zcreatedat as ZTRIPJOURNALENTRY_ZCREATEDAT",
		"ZJOURNALENTRY.ZTYPE as ZTRIPJOURNALENTRY_ZTYPE",
		"ZJOURNALENTRY.ZIMAGEFILENAME as ZTRIPJOURNALENTRY_ZIMAGEFILENAME",
		"ZJOURNALENTRY.ZVIDEOFILENAME  as ZTRIPJOURNALENTRY_ZVIDEOFILENAME",
		"ZJOURNALENTRY.ZTEXT as ZTRIPJOURNALENTRY_ZTEXT",
		"ZJOURNALENTRY.ZPOIIDMTRIP as ZTRIPJOURNALENTRY_ZPOIIDMTRIP",
		"ZJOURNALENTRY.ZIDSHARE as ZTRIPJOURNALENTRY_ZIDSHARE",
		"ZJOURNALENTRY.ZJOURNALIDSHARE as ZJOURNAL_ZIDSHARE",
		"ZJOURNALENTRY.ZJOURNALIDLOCAL as ZJOURNAL_IDLOCAL",
		"ZJOURNALENTRY.ZLATITUDE as ZTRIPJOURNALENTRY_ZLATITUDE",
		"ZJOURNALENTRY.ZLONGITUDE as ZTRIPJOURNALENTRY_ZLONGITUDE",
		"ZJOURNALENTRY.ZSHAREDAT as ZTRIPJOURNALENTRY_ZSHAREDAT",
		"ZJOURNALENTRY.ZUPDATEDAT as ZTRIPJOURNALENTRY_ZUPDATEDAT",
		"ZJOURNALENTRY.ZPOIIDLOCAL as ZTRIPJOURNALENTRY_ZPOIIDLOCAL",
		"ZSUBJECT.ZIDMTRIP  as ZTRIPJOURNALENTRY_ZSUBJECTIDMTRIP",
		"ZJOURNALENTRY.ZIDLOCAL as _id",
		"ZJOURNALENTRY.ZPOIIDSHARE as ZTRIPJOURNALENTRY_ZPOIIDSHARE",
		"ZJOURNALENTRY.ZDATE as ZTRIPJOURNALENTRY_ZDATE",
		"ZJOURNALENTRY.ZTIME as ZTRIPJOURNALENTRY_ZTIME",
		"ZJOURNALENTRY.ZCREATORID as ZTRIPJOURNALENTRY_ZCREATORID",
		"ZJOURNALENTRY.ZCREATORNAME as ZTRIPJOURNALENTRY_ZCREATORNAME",
		"case when ZJOURNALENTRY.ZTYPE='picture' then '!'  else  case when ZJOURNALENTRY.ZTYPE='video' then '\u019a'  else case when ifnull(zsubject.zidmtrip,-1)<1 and ZJOURNALENTRY.ZTYPE='note' then 'Y'   else zsubject.zsymbol end  end end as ZTRIPJOURNALENTRY_ZSBJSMB",

		"zsubject.zcolor as ZTRIPJOURNALENTRY_ZSBJMC",
		"ZJOURNALENTRY.ZURL as ZTRIPJOURNALENTRY_ZURL"
	};

	/**
	 * Returns null for a blank id, when no row matches, or when the query throws. If several rows
	 * match, only the first by ascending ztime is read.
	 */
	public static PlaceItem get(String zidlocal, TravelDatabase db) {
		if (Util.isBlank(zidlocal)) {
			return null;
		} else {
			// A POI joins only when all three keys match (zidmtrip, zidshare and zidlocal), so an
			// entry whose POI keys differ in any part gets null POI and subject columns.
			try (Cursor c = db.queryColumns("ZJOURNALENTRY"
				, " LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip "
				, ENTRY_COLUMNS, "ZJOURNALENTRY.zidlocal = ? ", new String[]{zidlocal}, "ZJOURNALENTRY.ztime asc")) {
				if (c != null && c.moveToFirst()) {
					return fromCursor(c, db.context);
				}
			} catch (Throwable t) {
			}
		}
		return null;
	}

	/**
	 * The caller owns the returned cursor and must close it. poiPk is an int, so concatenating it
	 * adds only digits to the clause; rows are limited to the main journal (zismain=1) plus the
	 * RalmeNia.userFilter clause.
	 */
	public static Cursor getMediaForPoi(int poiPk, TravelDatabase db) {
		return db.queryColumns("ZJOURNALENTRY"
			, "left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL  LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL "
			, new String[]{"ZJOURNALENTRY.ZIDLOCAL  as _id", "ZJOURNALENTRY.ZTYPE  as ZTRIPJOURNALENTRY_ZTYPE",
				"ZJOURNALENTRY.ZIMAGEFILENAME as ZTRIPJOURNALENTRY_ZIMAGEFILENAME"}
			, "ZJOURNAL.zismain=1 " + RalmeNia.userFilter(db.context) + " and ZPOI.Z_PK= " + poiPk, null, "ZJOURNALENTRY.ztime asc");
	}

	/**
	 * Looks up one entry by image file name without any joins and copies its columns into a
	 * PictureRecord. Null means no match or an error during the read.
	 */
	public static PictureRecord getByPicture(String imageFileName, TravelDatabase db) {
		String[] columns = {
			"ZJOURNALENTRY.ZIDLOCAL as _id", "ZJOURNALENTRY.ZLONGITUDE as ZTRIPJOURNALENTRY_ZLONGITUDE", "ZJOURNALENTRY.ZLATITUDE as ZTRIPJOURNALENTRY_ZLATITUDE",
			"ZJOURNALENTRY.ZCREATEDAT as ZTRIPJOURNALENTRY_ZCREATEDAT", "ZJOURNALENTRY.ZIMAGEFILENAME as ZTRIPJOURNALENTRY_ZIMAGEFILENAME", "ZJOURNALENTRY.ZTEXT as ZTRIPJOURNALENTRY_ZTEXT",
			"ZJOURNALENTRY.ZTIME as ZTRIPJOURNALENTRY_ZTIME", "ZJOURNALENTRY.ZIDSHARE as ZTRIPJOURNALENTRY_ZIDSHARE", "ZJOURNALENTRY.ZCREATORID as ZTRIPJOURNALENTRY_ZCREATORID"
		};

		try (Cursor c = db.query2("ZJOURNALENTRY", columns, "ZJOURNALENTRY.ZIMAGEFILENAME = ? ", new String[]{imageFileName}, null)) {
			if (c != null && c.moveToFirst()) {
				PictureRecord pr = new PictureRecord();
				// ZJOURNALENTRY.ZIDLOCAL as _id
				String idLocalValue = TravelDataHelper.getStringColumn("_id", c);
				pr.idLocal = idLocalValue;
				// ZJOURNALENTRY.ZIMAGEFILENAME as ZTRIPJOURNALENTRY_ZIMAGEFILENAME
				String imageFileNameValue = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZIMAGEFILENAME", c);
				pr.imageFileName = imageFileNameValue;
				// ZJOURNALENTRY.ZLATITUDE as ZTRIPJOURNALENTRY_ZLATITUDE
				double latitudeValue = TravelDataHelper.getDoubleColumn("ZTRIPJOURNALENTRY_ZLATITUDE", c);
				pr.latitude = latitudeValue;
				// ZJOURNALENTRY.ZLONGITUDE as ZTRIPJOURNALENTRY_ZLONGITUDE
				double longitudeValue = TravelDataHelper.getDoubleColumn("ZTRIPJOURNALENTRY_ZLONGITUDE", c);
				pr.longitude = longitudeValue;
				// ZJOURNALENTRY.ZCREATEDAT as ZTRIPJOURNALENTRY_ZCREATEDAT
				long createdAtValue = TravelDataHelper.getLongColumn("ZTRIPJOURNALENTRY_ZCREATEDAT", c);
				pr.createdAt = createdAtValue;
				// ZJOURNALENTRY.ZTIME as ZTRIPJOURNALENTRY_ZTIME
				long timeValue = TravelDataHelper.getLongColumn("ZTRIPJOURNALENTRY_ZTIME", c);
				// A null result leaves pr.timestamp at whatever PictureRecord starts with.
				java.time.OffsetDateTime odtTime = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(timeValue);
				if (odtTime != null) {
					pr.timestamp = odtTime;
				}
				// ZJOURNALENTRY.ZTEXT as ZTRIPJOURNALENTRY_ZTEXT
				String textValue = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZTEXT", c);
				pr.caption = textValue;
				// ZJOURNALENTRY.ZIDSHARE as ZTRIPJOURNALENTRY_ZIDSHARE
				int idShareValue = TravelDataHelper.getIntColumn("ZTRIPJOURNALENTRY_ZIDSHARE", c);
				pr.idShare = idShareValue;
				// ZJOURNALENTRY.ZCREATORID as ZTRIPJOURNALENTRY_ZCREATORID
				TravelDataHelper.getIntColumn("ZTRIPJOURNALENTRY_ZCREATORID", c);
				return pr;
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Builds the stored form of a PlaceItem, reversing the field mapping fromCursor uses (label to
	 * journalIdLocal, name to text, sourceId to poiId, groupId to userPoiId, sourceName to
	 * poiIdLocal, regionId to creatorId, address to creatorName). Each save marks the row dirty
	 * and not deleted and stamps updatedAt; the return value is saveSafely's result.
	 */
	public static boolean save(PlaceItem je, Context c) {
		GuideStore dbManager = GuideStore.getInstance(c);
		ServerJournalEntry payload = new ServerJournalEntry();
		payload.idShare = je.idShare;
		payload.journalIdLocal = je.label;
		payload.journalIdShare = je.journalIdShare;
		int type = je.type;
		payload.entryType = "note";
		// Type 1 becomes "picture", 7 becomes "video", any other code stays "note"; textEntry on
		// the line below is true for exactly the same "note" cases.
		if (type == 1) {
			payload.entryType = "picture";
		} else if (type == 7) {
			payload.entryType = "video";
		}
		payload.longitude = je.longitude;
		payload.latitude = je.latitude;
		payload.text = je.name;
		payload.imageFileName = je.localPath;
		payload.videoFileName = je.videoPath;
		// One instant serves as the fallback for time and createdAt and as updatedAt, so a new
		// entry saved without them gets identical values in all three.
		java.time.OffsetDateTime now = java.time.OffsetDateTime.now();
		payload.time = je.timestamp;
		if (payload.time == null) {
			payload.time = now;
		}
		payload.date = je.date;
		if (payload.date == null) {
			// withOffsetSameLocal keeps the wall-clock time and only swaps the offset: 10:00+02:00
			// becomes 10:00Z, not 08:00Z.
			payload.date = java.time.OffsetDateTime.now().withOffsetSameLocal(java.time.ZoneOffset.UTC);
		}
		// An entry without a uuid is saved under a fresh Util.newTempName() id.
		payload.idLocal = Util.isBlank(je.uuid) ? Util.newTempName() : je.uuid;

		payload.createdAt = je.createdAt;
		if (payload.createdAt == null) {
			payload.createdAt = now;
		}

		payload.updatedAt = now;
		payload.deleted = false;
		payload.dirty = true;
		payload.textEntry = !(type == 1 || type == 7);
		payload.poiId = je.sourceId;
		payload.userPoiId = je.groupId;
		payload.poiIdLocal = je.sourceName;
		payload.creatorId = je.regionId;
		payload.creatorName = je.address;

		return dbManager.saveSafely(payload, true);
	}

	/**
	 * Returns null if the activity is unavailable, the media copy fails, or anything throws; only
	 * after the file is in place is the entry saved, and the same PlaceItem is returned. Videos
	 * are copied to videoPath and a still frame is written to localPath; other types are copied
	 * straight to localPath.
	 */
	public static PlaceItem importMedia(final PlaceItem je, final Uri mediaUri, final boolean checkLogin, final boolean showProgressDialog, FragmentActivity ctx) {
		if (TravelUtils.isActivityUnavailable(ctx)) {
			return null;
		}
		try {
			boolean ok = false;
			if (je.type == 7) {
				String videoFileName = je.videoPath;
				// The activity is checked again here; a null Uri or blank videoPath leaves ok
				// false, so the method returns null.
				if (!TravelUtils.isActivityUnavailable(ctx) && mediaUri != null && !Util.isBlank(videoFileName)) {
					try (InputStream in = ctx.getContentResolver().openInputStream(mediaUri)) {
						AppContextHelper appContextHelper = AppContextHelper.getInstance(ctx.getApplicationContext());
						ok = Util.saveStream(in, appContextHelper.resolvePath(videoFileName));
					} catch (Exception ex) {
						ok = false;
					}
				}

				if (ok) {
					// generate a still shot of the video and save it as the entry's image file
					AppContextHelper appContextHelper = AppContextHelper.getInstance(ctx.getApplicationContext());
					String videoFile = appContextHelper.resolvePath(je.videoPath);
					// A missing thumbnail or a failed JPEG write does not clear ok, so the entry
					// is still saved with the video alone.
					Bitmap thump = AppUtils.createVideoThumbnail(ctx.getApplicationContext(), videoFile);
					File stillShotFile = new File(appContextHelper.resolvePath(je.localPath));
					if (thump != null) {
						try {
							// Parent directories are created first; errors are ignored because
							// Files.newOutputStream below creates the file anyway and truncates an
							// existing one.
							if (!stillShotFile.exists()) {
								new File(stillShotFile.getParent()).mkdirs();
								stillShotFile.createNewFile();
							}
						} catch (Exception e) {
						}

						try (OutputStream out = Files.newOutputStream(stillShotFile.toPath())) {
							thump.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} catch (Throwable t) {
						}
					}
				}

			} else {
				// For every non-video type the Uri content goes to localPath through
				// TripQueries.saveUriToFile, whose result decides whether the entry is saved.
				ok = TripQueries.saveUriToFile(AppContextHelper.getInstance(ctx.getApplicationContext()).resolvePath(je.localPath), mediaUri, ctx);
			}
			if (!ok) {
				return null;
			}
		} catch (Throwable t) {
			return null;
		}

		// Runs only after the media write succeeded, so a stored entry never points at a file this
		// import failed to write.
		saveEntryWithTracking(je, checkLogin, showProgressDialog, ctx.getApplicationContext());

		return je;
	}

	/**
	 * Does nothing further when save returns false. checkLogin queues a SyncTask through
	 * BackgroundExecutor.runOnIo; showProgressDialog only gates the analytics event here. Any
	 * exception is swallowed.
	 */
	public static void saveEntryWithTracking(PlaceItem je, boolean checkLogin, boolean showProgressDialog, Context ctx) {
		try {
			if (save(je, ctx)) {
				if (checkLogin) {
					BackgroundExecutor.runOnIo(new SyncTask(ctx, 0));
				}
				if (showProgressDialog) {
					String mediaType;

					// A positive sourceId wins over the type: a picture (type 1) with sourceId 5
					// logs "checkin". Otherwise 2, 1 and 7 map to note, picture and video, and any
					// other code logs nothing.
					if (je.sourceId > 0) {
						mediaType = "checkin";
					} else {
						int entryType = je.type;
						if (entryType == 2) {
							mediaType = "note";
						} else if (entryType == 1) {
							mediaType = "picture";
						} else if (entryType == 7) {
							mediaType = "video";
						} else {
							mediaType = null;
						}
					}

					if (!Util.isBlank(mediaType)) {
						AnalyticsEventBuilder event = new AnalyticsEventBuilder();
						event.putString("type", mediaType);
						event.putString("item_category", "journal");
						AnalyticsLogger.logCreateItem(ctx, event.bundle);
					}
				}
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Updates every row with this image file name, not just one, storing 1 or 0.
	 */
	public static void setDownloaded(String mediaFileName, boolean downloaded, TravelDatabase db) {
		ContentValues values = new ContentValues();
		values.put("ZISDOWNLOADED", downloaded ? 1 : 0);
		db.update2("ZJOURNALENTRY", "ZIMAGEFILENAME = ? ", values, new String[]{String.valueOf(mediaFileName)});
	}

	/**
	 * Writes a downloaded media file under its name in the app's storage path and marks the
	 * entries with that file downloaded. A missing body or a write error leaves them as they are.
	 */
	public static void saveResponse(String mediaFileName, okhttp3.ResponseBody body, TravelDatabase db) {
		if (body == null || Util.isBlank(mediaFileName)) {
			return;
		}
		File media = new File(AppContextHelper.getInstance(db.context).resolvePath(mediaFileName));
		try (InputStream in = body.byteStream()) {
			// REPLACE_EXISTING lets a repeated download overwrite the old file; the downloaded
			// flag is set only if the copy did not throw.
			Files.copy(in, media.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			setDownloaded(mediaFileName, true, db);
		} catch (Exception e) {
		} finally {
			body.close();
		}
	}

	/**
	 * Sets ZISUPLOADED to 1 on the row with this local id; a blank id is ignored.
	 */
	public static void markUploaded(String zidlocal, TravelDatabase db) {
		if (Util.isBlank(zidlocal)) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("ZISUPLOADED", 1);
		db.update2("ZJOURNALENTRY", "zidlocal = ? ", values, new String[]{zidlocal});
	}


	/**
	 * The name is resolved under the app storage path the same way importMedia resolves it; a
	 * missing file is skipped and the result of delete is ignored.
	 */
	public static void deleteMediaFile(Context ctx, String entryRecord) {
		if (Util.isBlank(entryRecord)) {
			return;
		}
		// delete the media file with the given name
		File media = new File(AppContextHelper.getInstance(ctx).resolvePath(entryRecord));
		if (media.exists()) {
			media.delete();
		}
	}

	/** The names the journal map screens use for the queries and reader of this class. */
	public static PlaceItem entryFromCursor(Cursor c, Context ctx) {
		return fromCursor(c, ctx);
	}

	public static Cursor queryEntries(TravelDatabase db) {
		return getEntriesSummary(db);
	}

	public static Cursor queryEntriesExcludingIds(String entryIds, TravelDatabase db) {
		// entryIds is a comma list in the format parseIdList accepts; each listed id is left out
		// of the result.
		return getEntryForMapMarker(entryIds, db);
	}

	public static Cursor queryPicturesAndVideos(TravelDatabase db) {
		// Only picture and video entries that are not removed.
		return getPublicEntriesForMap(db);
	}

	/**
	 * Reads only by alias, so it works on any cursor carrying the ENTRY_COLUMNS aliases. The type
	 * string is matched case-insensitively, and an unknown or null type gives code 2.
	 */
	public static PlaceItem fromCursor(Cursor c, Context ctx) {

		String entryType = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZTYPE", c);
		// entry type codes: 1 picture, 7 video, 2 note
		int type = 2;
		if ("picture".equalsIgnoreCase(entryType)) {
			type = 1;
		} else if ("video".equalsIgnoreCase(entryType)) {
			type = 7;
		}

		PlaceItem je = new PlaceItem(type, TravelDataHelper.getStringColumn("ZJOURNAL_IDLOCAL", c));
		je.localPath = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZIMAGEFILENAME", c);
		je.videoPath = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZVIDEOFILENAME", c);
		je.name = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZTEXT", c);
		je.sourceId = TravelDataHelper.getIntColumn("ZTRIPJOURNALENTRY_ZPOIIDMTRIP", c);
		je.groupId = TravelDataHelper.getIntColumn("ZTRIPJOURNALENTRY_ZPOIIDSHARE", c);
		je.journalIdShare = TravelDataHelper.getIntColumn("ZJOURNAL_ZIDSHARE", c);
		je.idShare = TravelDataHelper.getIntColumn("ZTRIPJOURNALENTRY_ZIDSHARE", c);
		je.setCreatedAt(com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTRIPJOURNALENTRY_ZTIME", c)));
		je.latitude = TravelDataHelper.getDoubleColumn("ZTRIPJOURNALENTRY_ZLATITUDE", c);
		je.longitude = TravelDataHelper.getDoubleColumn("ZTRIPJOURNALENTRY_ZLONGITUDE", c);
		je.timestamp = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTRIPJOURNALENTRY_ZTIME", c));
		je.createdAt = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTRIPJOURNALENTRY_ZCREATEDAT", c));
		je.updatedAt = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTRIPJOURNALENTRY_ZUPDATEDAT", c));
		je.sourceName = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZPOIIDLOCAL", c);

		// Pictures and videos get subject id 900002 and the darkGreyColor resource; notes take
		// their subject id and the zsubject colour string, parsed with 0 as the fallback.
		if (je.type == 1 || je.type == 7) {
			// pictures and videos get a fixed subject id and a grey colour
			je.parentId = 900002;
			je.flags = ColorUtils.getColor(ctx, R.color.darkGreyColor);
		} else {
			je.parentId = TravelDataHelper.getIntColumn("ZTRIPJOURNALENTRY_ZSUBJECTIDMTRIP", c);
			je.flags = Util.parseColorOr(0, TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZSBJMC", c));
		}

		// Holds the symbol chosen by the CASE expression in ENTRY_COLUMNS.
		je.note = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZSBJSMB", c);
		je.uuid = TravelDataHelper.getStringColumn("_id", c);
		je.regionId = TravelDataHelper.getIntColumn("ZTRIPJOURNALENTRY_ZCREATORID", c);
		je.address = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZCREATORNAME", c);
		// ZTRIPJOURNALENTRY_ZPOINAME is in the projection built by getJournalEntriesForPoi and in
		// no other projection defined in this class.
		je.thumbnailPath = TravelDataHelper.getStringColumn("ZTRIPJOURNALENTRY_ZPOINAME", c);

		return je;
	}

	/**
	 * Builds raw SQL over ENTRY_COLUMNS for the main journal and adds one bound placeholder per
	 * excluded id. For "a, 'b''c'" the ids are ["a","b'c"], giving "not in (?,?)" with those two
	 * values. With no ids, the clause is omitted and the args are null. The caller closes the
	 * cursor.
	 */
	public static Cursor getEntryForMapMarker(String entryRecord, TravelDatabase db) {
		List<String> excludedIds = Util.isBlank(entryRecord) ? new ArrayList<String>() : parseIdList(entryRecord);
		StringBuilder sqlBuilder = new StringBuilder("select  ").append(PoiQueryColumns.joinColumns(ENTRY_COLUMNS)).append(" from ZJOURNALENTRY left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL  LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip  where  ZJOURNAL.ZISMAIN=1 ").append(RalmeNia.userFilter(db.context));
		if (!excludedIds.isEmpty()) {
			sqlBuilder.append("  and ZJOURNALENTRY.zidlocal not in (");
			for (int i = 0; i < excludedIds.size(); i++) {
				sqlBuilder.append(i == 0 ? "?" : ",?");
			}
			sqlBuilder.append(")   ");
		}
		sqlBuilder.append(" order by  ZJOURNALENTRY.ztime asc ");
		return db.rawQuery2(sqlBuilder.toString(), excludedIds.isEmpty() ? null : excludedIds.toArray(new String[0]));
	}

	/**
	 * Splits on commas outside single quotes. Inside quotes a doubled quote is a literal quote;
	 * outside them whitespace is dropped, even mid-token, so "a b" gives "ab". Empty unquoted
	 * tokens are skipped, but a quoted '' is kept as an empty id. Example: "x, '', 'it''s' ,,"
	 * gives ["x", "", "it's"]. An unclosed quote takes the rest of the string into the last id.
	 */
	private static List<String> parseIdList(String list) {
		List<String> ids = new ArrayList<>();
		StringBuilder cur = new StringBuilder();
		boolean quoted = false;
		boolean inQuote = false;
		int n = list.length();
		for (int i = 0; i < n; i++) {
			char ch = list.charAt(i);
			if (inQuote) {
				if (ch == '\'') {
					// A quote followed by another quote is an escaped quote: append one and skip
					// the second.
					if (i + 1 < n && list.charAt(i + 1) == '\'') {
						cur.append('\'');
						i++;
					} else {
						inQuote = false;
					}
				} else {
					cur.append(ch);
				}
			} else if (ch == '\'') {
				inQuote = true;
				quoted = true;
			} else if (ch == ',') {
				// quoted lets '' count as an id even though cur is empty.
				if (quoted || cur.length() > 0) {
					ids.add(cur.toString());
				}
				cur.setLength(0);
				quoted = false;
			} else if (!Character.isWhitespace(ch)) {
				cur.append(ch);
			}
		}
		if (quoted || cur.length() > 0) {
			ids.add(cur.toString());
		}
		return ids;
	}

	public static Cursor getPublicEntriesForMap(TravelDatabase db) {
		StringBuilder sb = new StringBuilder();

		sb.append("ZJOURNAL.zismain=1 ");
		// The two type values are bound as arguments below rather than written into the SQL.
		sb.append(" and ZJOURNALENTRY.ztype in (?,?) ");
		sb.append(" and zjournalentry.ZREMOVED =0 ");
		sb.append(RalmeNia.userFilter(db.context));

		return db.queryColumns("ZJOURNALENTRY"
			, "left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL  LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip "
			, ENTRY_COLUMNS, sb.toString(), new String[]{"picture", "video"}, "ZJOURNALENTRY.ztime asc");
	}

	/**
	 * Unlike the other queries this one also joins pictures (only when zpicture.zidmtrip is above
	 * 0) and POI translations for the user's language code. It uses
	 * PoiQueryColumns.journalEntryProjection instead of ENTRY_COLUMNS and lists the newest entries
	 * first.
	 */
	public static Cursor getAllMapEntries(TravelDatabase db) {
		String sql = " LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip  left join zpicture on zpicture.zidmtrip=zpoi.zpicture and zpicture.zidmtrip>0 left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL " + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", UserPrefs.getLanguageCode(db.context));

		final StringBuilder whereBuilder = new StringBuilder();

		whereBuilder.append("ZJOURNAL.zismain=1 ");
		whereBuilder.append(" and zjournalentry.ZREMOVED =0 ");
		whereBuilder.append(RalmeNia.userFilter(db.context));

		String orderBy = "ZJOURNALENTRY.ztime desc";

		return db.queryColumns("ZJOURNALENTRY", sql, PoiQueryColumns.journalEntryProjection, whereBuilder.toString(), null, orderBy);
	}

	public static Cursor getJournalEntriesForPoi(int poiIdmtrip, TravelDatabase db) {

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL  LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip ");
		// Adds the POI translation join for the user's language, needed by the name column added
		// to the projection below.
		sqlBuilder.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", UserPrefs.getLanguageCode(db.context)));

		// only notes of the main journal, with the user filter
		StringBuilder where = StringHelper.concat(poiIdmtrip, "ZJOURNAL.ZISMAIN=1  and ZPOI.Z_PK = ", " and zjournalentry.ztype= ? ");
		where.append(RalmeNia.userFilter(db.context));

		// Adds one column aliased ZTRIPJOURNALENTRY_ZPOINAME, built from the translated name and
		// ZPOI.zname; fromCursor stores it in thumbnailPath.
		String[] projection =
			PoiQueryColumns.concatColumns(ENTRY_COLUMNS, PoiQueryColumns.coalesceEmpty("POITRANSLATION.ZNAME", "ZPOI.zname") + "ZTRIPJOURNALENTRY_ZPOINAME");
		String orderBy = "ZJOURNALENTRY.ztime asc";
		return db.queryColumns("ZJOURNALENTRY", sqlBuilder.toString(), projection, where.toString(), new String[]{"note"}, orderBy);
	}

	public static Cursor getEntriesSummary(TravelDatabase db) {
		// one row per journal date of the main journal's timed entries
		String sql = "left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL ";
		// The group by is placed inside the where string so it follows the filter. Entries with
		// null or non-positive ztime are dropped, because ifnull maps null to -1. An entry journal
		// share id of -1 becomes null through nullif, and coalesce then falls back to
		// zjournal.zidshare: -1 gives the journal's id, while 42 stays 42.
		return db.queryColumns("ZJOURNALENTRY", sql,
			new String[]{"ZJOURNALENTRY.zdate  as date_journal ,'' as date_journal_title  , coalesce( nullif(ZJOURNALENTRY.ZJOURNALIDSHARE,-1) , zjournal.zidshare)  as ZJOURNALENTRY_ZJOURNALIDSHARE "}, "zjournal.zismain=1 " + RalmeNia.userFilter(db.context)
				+ " and ifnull(ZJOURNALENTRY.ztime,-1) >0  and zjournalentry.ZREMOVED =0  group by ZJOURNALENTRY.zdate ",
			null, " ZJOURNALENTRY.ztime asc ");
	}

	/**
	 * Same projection and joins as get, but matched by image file name and without a journal join,
	 * so entries of any journal can match. Returns the first match by ztime, or null on no match
	 * or an error.
	 */
	public static PlaceItem getJournalEntryByPicture(String fileName, TravelDatabase db) {
		try (Cursor c = db.queryColumns("ZJOURNALENTRY"
			, " LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL  left join zsubject on zpoi.zsubject=zsubject.zidmtrip "
			, ENTRY_COLUMNS, "ZJOURNALENTRY.ZIMAGEFILENAME = ? ", new String[]{fileName}, "ZJOURNALENTRY.ztime asc ")) {
			if (c != null && c.moveToFirst()) {
				return fromCursor(c, db.context);
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Fetches at most one row by local id through raw SQL. It joins the journal but applies no
	 * main-journal or RalmeNia.userFilter condition, and returns null for a blank id, no match or
	 * an error.
	 */
	public static PlaceItem findEntryById(String idLocal, TravelDatabase db) {
		if (Util.isBlank(idLocal)) return null;
		String sql = "select  " + PoiQueryColumns.joinColumns(ENTRY_COLUMNS) + " from ZJOURNALENTRY left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL "
				+ " LEFT JOIN zpoi ON  zpoi.zidmtrip = ZJOURNALENTRY.zpoiidmtrip  AND zpoi.zidshare = ZJOURNALENTRY.zpoiidshare  AND zpoi.zidlocal = ZJOURNALENTRY.ZPOIIDLOCAL "
				+ " left join zsubject on zpoi.zsubject=zsubject.zidmtrip  where  ZJOURNALENTRY.ZIDLOCAL = ?  limit 1 ";
		try (Cursor c = db.rawQuery2(sql, new String[]{idLocal})) {
			if (c != null && c.moveToFirst()) {
				return fromCursor(c, db.context);
			}
		} catch (Throwable t) {
		}
		return null;
	}
}
