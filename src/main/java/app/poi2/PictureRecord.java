/*
 * Stores and queries POI pictures in the zpicture table, and transport graphics in ZGRAPHIC, by
 * running SQL through a TravelDatabase passed into each static method. A picture is tied to its
 * POI by up to three ids (ZPOI, ZPOIIDSHARE, ZPOIIDLOCAL), and most lookups pick the first id that
 * is set, in the order POI row key, ZPOI id, share id, local id. The ZISSYNC flag connects the
 * methods: insertPicture writes 1, queryPendingSync and needsSync look for rows with 0, markSynced
 * sets it to 1, and cleanupSyncedFiles deletes the files and puts it back to 0. queryUnuploaded
 * returns aliased columns that toJson reads back by name, and findPicture fills an instance whose
 * fields insertPicture can write again.
 */
package app.poi2;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import app.compat3.StringUtils;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.location4.LocationCache;
import app.task.Observer;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import com.bumptech.glide.d_2;
import com.velbevik.dao.model.container.travel.StringHelper;

import java.io.File;
import java.time.OffsetDateTime;
import androidx.exifinterface.media.ExifInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances only hold values. findPicture and toJson fill them from a cursor, and callers fill
 * them before insertPicture. Every database operation is static and takes the database as an
 * argument, so the class holds no connection state.
 */
public final class PictureRecord extends TimestampedEntity {

   public String imageFileName;
   public String idLocal;
   public int idShare = -1;

   /**
    * The zpicture rowid, as findPicture fills it from ZPICTURE_Z_PK.
    */
   public int id;
   /**
    * Written to ZPOIIDLOCAL when poiId is not above 1 and this is not blank.
    */
   public String poiLocalId;
   /**
    * Sort key for a POI's pictures. queryByPoi orders by it ascending, and nextPosition returns
    * the highest stored value plus one.
    */
   public int position = 0;
   public String uri;
   /**
    * The picture's ZIDMTRIP. 0 means unset, and insertPicture then leaves the column out.
    */
   public int tripId = 0;
   /**
    * Primary key (Z_PK) of the owning zpoi row, as findPicture reads it back from ZPOIZPK. In
    * insertPicture, a value above 1 makes the three POI ids come from that zpoi row instead of
    * from the fields below.
    */
   public int poiId = -1;
   /**
    * ZPOI value of the picture. insertPicture writes it only when it is positive.
    */
   public int poiMtripId = -1;
   /**
    * ZPOIIDSHARE value. insertPicture writes it only when it is positive.
    */
   public int poiShareId = -1;
   public int userId;

   public String copyright;
   public String extraText;
   public String caption;
   public long createdAt;
   public int shareId;
   /**
    * Both flags are stored as 1 or 0, and findPicture and toJson treat only 1 as true.
    */
   public boolean alreadySuggested = false;
   public boolean suggested = false;

   public static String getCredits(final int picturePk, final TravelDatabase dao) {
      final StringBuilder builder = new StringBuilder();

      try (Cursor cursor = dao.rawQuery2(String.join(
            "",
            "select ",
            " zcopyrightowner,zcopyright,zuri,",
            "group_concat( DISTINCT ZSOURCETYPE.ZNAME ) ",
            "FROM zpicture ",
            "LEFT join zsource on zsource.zmodelid=zpicture.zidmtrip ",
            " ",
            "LEFT JOIN ZSOURCETYPE ON zsource.ZSOURCETYPE=ZSOURCETYPE.ZIDMTRIP",
            " WHERE  zpicture.rowid = " + picturePk), null)) {
         if (cursor != null && cursor.moveToFirst()) {
            final String copyright = cursor.getString(1);
            if (AppUtils.isBlank(copyright)) return "";

            builder.append(copyright.replace("_", " "));
            builder.append("\n");

            builder.append(AppUtils.stringOrDefault(cursor.getString(0), ""));
            builder.append(" ");

            final String uri = AppUtils.stringOrDefault(cursor.getString(2), "");
            // Checks run in this order and only the first hit is added, so a uri that contains
            // both "wikipedia" and "wikimedia" yields wikipedia.org. A uri with none of the three
            // words adds no host.
            if (uri.toLowerCase().contains("wikipedia")) {
               builder.append("wikipedia.org");
               builder.append(" ");
            } else if (uri.toLowerCase().contains("wikimedia")) {
               builder.append("wikimedia.org");
               builder.append(" ");
            } else if (uri.toLowerCase().contains("flickr")) {
               builder.append("flickr.com");
               builder.append(" ");
            }

            builder.append(AppUtils.stringOrDefault(cursor.getString(3), ""));

            return builder.toString();
         }
      } catch (Throwable ignored) {}

      // Reached when no row matched, which gives "", or after an exception, which gives whatever
      // was appended before the failure.
      return builder.toString();
   }

   /**
    * Returns unsynced rows with the columns type, file name, ZIdMTRIP and ZURI. The type is
    * 'picture' or 'graphic', the same strings markSynced uses to choose its table. UNION drops
    * duplicate rows, so a picture that matches two parts appears once. allPictures takes
    * precedence over userPicturesOnly.
    */
   public static Cursor queryPendingSync(
         final String cityKey, final boolean userPicturesOnly, boolean allPictures, final TravelDatabase db) {

      // Three parts: user-shared pictures (ZPOIIDSHARE > 0), pictures of active, non-hidden POIs
      // in the city of the guide whose zsku is bound, and every unsynced graphic. Graphic rows
      // always carry an empty ZURI.
      if (allPictures) {
         String query = "SELECT  'picture'  AS type  ,zpicture.ZIMAGEFILENAME, zpicture.ZIdMTRIP AS ZIdMTRIP, zpicture.ZURI AS ZURI FROM zpicture  WHERE   zpicture.ZPOIIDSHARE  > 0  AND zpicture.ZISSYNC=0  AND zpicture.zidmtrip > 0  union ";
         final String guidePart = " SELECT  'picture'  AS type  ,zpicture.ZIMAGEFILENAME, zpicture.ZIdMTRIP AS ZIdMTRIP, '' AS ZURI FROM zguide  " + "left join zcity CITYGUIDE on CITYGUIDE.zguide=zguide.zidmtrip  " + "left join zpoi POIMTRIP on     " + "POIMTRIP.zidmtrip>0 " + "AND POIMTRIP.zcity=CITYGUIDE.zidmtrip " + "AND POIMTRIP.zisactive=1  " + "AND  POIMTRIP.ZHIDDEN=0  " + "left join zpicture  " + " on zpicture.zidmtrip=POIMTRIP.zpicture  " + "AND zpicture.zpoi>0 " + "WHERE   zguide.zsku=?  " + "AND zpicture.ZISSYNC=0 " + "AND zpicture.zidmtrip>0  union ";
         query = query + guidePart;
         query = query + " SELECT  'graphic'  AS type  ,ZGRAPHIC.ZIMAGEFILENAME,ZGRAPHIC.ZIdMTRIP AS ZIdMTRIP, '' AS ZURI FROM ZGRAPHIC WHERE  ZGRAPHIC.ZISSYNC=0 AND ZGRAPHIC.zidmtrip>0 order by ZGRAPHIC.ZIdMTRIP desc ";
         return db.rawQuery2(query, new String[]{String.valueOf(cityKey)});
      }

      // No city filter and no bound argument: only user-shared pictures and graphics.
      if (userPicturesOnly) {
         final String q = "SELECT  'picture'  AS type  ,zpicture.ZIMAGEFILENAME, zpicture.ZIdMTRIP AS ZIdMTRIP, zpicture.ZURI AS ZURI FROM zpicture  WHERE   zpicture.ZPOIIDSHARE  > 0  AND zpicture" + ".ZISSYNC=0  AND zpicture.zidmtrip > 0  union ";
         return db.rawQuery2(
               q + " SELECT  'graphic'  AS type  ,ZGRAPHIC.ZIMAGEFILENAME,ZGRAPHIC.ZIdMTRIP AS ZIdMTRIP, '' AS ZURI FROM ZGRAPHIC WHERE  ZGRAPHIC.ZISSYNC=0 AND ZGRAPHIC.zidmtrip>0",
               null);
      }

      // Default mode: the same three groups as the allPictures branch. The city pictures come from
      // a correlated subquery that requires a matching active, non-hidden POI in the guide's city,
      // instead of from a join chain that starts at zguide.
      String q1 = "SELECT  'picture'  AS type  ,zpicture.ZIMAGEFILENAME, zpicture.ZIdMTRIP AS ZIdMTRIP, zpicture.ZURI AS ZURI FROM zpicture  WHERE   zpicture.ZPOIIDSHARE  > 0  AND zpicture" + ".ZISSYNC=0  AND zpicture.zidmtrip > 0  union ";
      // and get pending sync from the current city
      q1 += " SELECT  'picture'  AS type  ,zpicture.ZIMAGEFILENAME, zpicture.ZIdMTRIP AS ZIdMTRIP, '' AS ZURI FROM zpicture  left join zguide on zguide.zsku=?  " + "left join zcity CITYGUIDE on CITYGUIDE.zguide=zguide.zidmtrip  WHERE  zpicture" + ".ZISSYNC=0 AND zpicture.zidmtrip>0  " + "AND zpicture.zpoi>0 " + "AND (  " + "select z_pk from zpoi POIMTRIP  " + "where zpicture.zpoi = POIMTRIP.zidmtrip  " + " AND POIMTRIP.zcity = CITYGUIDE.zidmtrip " + "AND POIMTRIP.zisactive = 1  " + " AND POIMTRIP.ZHIDDEN = 0 " + "limit 1 " + ") >0  union ";
      q1 += " SELECT  'graphic'  AS type  ,ZGRAPHIC.ZIMAGEFILENAME,ZGRAPHIC.ZIdMTRIP AS ZIdMTRIP, '' AS ZURI FROM ZGRAPHIC WHERE  ZGRAPHIC.ZISSYNC=0 AND ZGRAPHIC.zidmtrip>0";
      return db.rawQuery2(q1, new String[]{String.valueOf(cityKey)});
   }

   /**
    * Pictures of one POI row, matched on all three of its ids at once. Each id comes from a
    * subquery on the same Z_PK, which is why poiRowId is bound three times. Returns null without
    * querying when the row key is below 1.
    */
   public static Cursor queryByPoi(final int poiRowId, final TravelDatabase dao, final boolean sort) {
      if (poiRowId < 1) {
         return null;
      }
      // rowid is aliased as _id, the column name Android cursor adapters expect. IS_USER_POI is 1
      // or 0 depending on whether the picture has a share id. With sort set, _id breaks ties
      // between equal position and date.
      return dao.rawQuery2(
            String.join(
                  "",
                  "SELECT",
                  " zpicture.rowid AS _id,",
                  " zpicture.ZIMAGEFILENAME,",
                  " zpicture.ZPOI,",
                  " zpicture.zuri,",
                  " zpicture.zidmtrip,",
                  " zpicture.zpoiidshare>0  as IS_USER_POI",
                  " FROM zpicture ",
                  " WHERE ",
                  " zpicture.ZPOI=(select zpoi.zidmtrip FROM zpoi WHERE ZPOI.Z_PK=?) ",
                  " AND zpicture.zpoiidshare=(select zpoi.zidshare FROM zpoi WHERE ZPOI.Z_PK=?) " + " AND zpicture.zpoiidlocal=(select zpoi.zidlocal FROM zpoi WHERE ZPOI.Z_PK=?) ",
                  "ORDER BY zpicture.zposition asc , zpicture.zdate asc ",
                  (sort ? " ,_id asc" : ""),
                  " "),
            new String[]{StringHelper.prependInt(poiRowId, ""), StringHelper.prependInt(poiRowId, ""), StringHelper.prependInt(poiRowId, ""),});
   }

   /**
    * Returns the first ZGRAPHIC file name that starts with a transport map prefix and contains
    * d_2.getSelectedCitySku(dao). Returns "" when nothing matches or on error.
    */
   public static String findTransportMapFile(final TravelDatabase dao) {

      try (Cursor cursor = dao.query2(
            "ZGRAPHIC",
            new String[]{"ZIMAGEFILENAME"},
            "(ZGRAPHIC.zimagefilename LIKE 'transport_map_jpeg%' OR ZGRAPHIC.zimagefilename LIKE 'transport_map_png%' ) AND ZGRAPHIC.zimagefilename LIKE '%" + d_2.getSelectedCitySku(dao) + "%'",
            null,
            null)) {
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(0);
         }
      } catch (Throwable ignored) {}

      return "";
   }

   /**
    * True when at least one picture row is found for the POI. The lookup follows
    * queryPoiPictureRows, so only the first identifier that is set gets used.
    */
   public static boolean hasPicture(
         final int poiRowId, final int poiId, final int poiShareId, final String poiLocalId, final TravelDatabase dao) {
      int idShare = -1;
      try (Cursor cursor = queryPoiPictureRows(poiRowId, poiId, poiShareId, poiLocalId, dao)) {
         if (cursor != null && cursor.moveToFirst()) {
            // Index 1 of that projection is ZPICTURE.rowid, so the check really asks whether the
            // first matching row has a positive rowid. No row or an exception leaves -1, which
            // gives false.
            idShare = cursor.getInt(1);
         }
      } catch (Throwable ignored) {}
      return idShare > 0;
   }

   /** Takes the position from the picture's EXIF GPS tags; without them the position is left as is. */
   public final void applyLocation(final ExifInterface exif) {
      if (exif == null) {
         return;
      }
      final double[] latLong = exif.getLatLong();
      if (latLong != null) {
         this.latitude = latLong[0];
         this.longitude = latLong[1];
      }
   }

   /**
    * Uses the cached recent location. When the cache has none, the current latitude and longitude
    * stay as they are.
    */
   public final void updateLocation() {
      final Location recentLocation = LocationCache.instance.getRecentLocation();
      if (null != recentLocation) {
         this.latitude = recentLocation.getLatitude();
         this.longitude = recentLocation.getLongitude();
      }
   }

   /**
    * Writes one picture row with ZISSYNC set to 1. The column list and the VALUES list are built
    * in two passes that must append in the same order and under the same conditions, because each
    * column lines up with its placeholder and bind argument by position. With replaceOld, every
    * existing picture of the POI is removed first through deletePicturesOfPoi.
    */
   public static void insertPicture(final PictureRecord newPicture, final boolean replaceOld, final TravelDatabase dao) {
      if (replaceOld) deletePicturesOfPoi(newPicture.poiId, newPicture.poiMtripId, newPicture.poiShareId, newPicture.poiLocalId, dao);

      final List<Object> mBindArgs = new ArrayList<>();

      // @formatter:off

      final StringBuilder bluffy = new StringBuilder("insert OR replace into zpicture ")
            .append("( ")
            .append("zposition")
            .append(",zupdatedat")
            .append(",zlongitude")
            .append(",zlatitude")
            .append(",zdate")
            .append(",zuri")
            .append(",zimagefilename")
            .append(",zcopyright")
            .append(",zalreadySuggested")
            .append(",ZISSUGGEST")
            .append(",ZCAPTION")
            .append(",ZISSYNC");

      // The same tripId > 0 test appears again when values are added. If the two tests differ, the
      // column count and the value count no longer match and the insert fails.
      if (newPicture.tripId > 0) {
         bluffy.append(",zidmtrip");
      }

      // With a POI row key above 1, all three id columns are written, and their values are looked
      // up from that zpoi row further down. Otherwise each id column is added only when its own
      // field is set.
      if (newPicture.poiId > 1) {
         bluffy.append(",ZPOI");
         bluffy.append(",ZPOIIDSHARE");
         bluffy.append(",ZPOIIDLOCAL");
      } else {
         if (newPicture.poiMtripId > 0) {
            bluffy.append(",ZPOI");
         }
         if (newPicture.poiShareId > 0) {
            bluffy.append(",ZPOIIDSHARE");
         }
         if (!AppUtils.isBlank(newPicture.poiLocalId)) {
            bluffy.append(",ZPOIIDLOCAL");
         }
      }

      // Twelve placeholders, one for each fixed column from zposition to ZISSYNC, filled in that
      // order by the twelve add calls below.
      bluffy.append(" ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?");
      mBindArgs.add(newPicture.position);
      // zupdatedat is always stored as -1.
      mBindArgs.add(-1);
      mBindArgs.add(newPicture.longitude);
      mBindArgs.add(newPicture.latitude);
      mBindArgs.add(d_2.offsetDateTimeToEpochSeconds(newPicture.getTimestampOrNow()));
      mBindArgs.add(newPicture.uri);
      mBindArgs.add(newPicture.imageFileName);
      mBindArgs.add(newPicture.copyright);
      mBindArgs.add(newPicture.alreadySuggested ? 1 : 0);
      mBindArgs.add(newPicture.suggested ? 1 : 0);
      mBindArgs.add(newPicture.caption);
      // ZISSYNC = 1, so a freshly inserted picture is not returned as pending by queryPendingSync
      // or needsSync.
      mBindArgs.add(1);

      if (newPicture.tripId > 0) {
         mBindArgs.add(newPicture.tripId);
         bluffy.append(",?");
      }

      if (newPicture.poiId > 1) {

         // COALESCE stores -1, -1 and '' when no zpoi row has this Z_PK, so the three columns
         // always get a value. For example, with poiId 7 and tripId 0 the statement has 15 columns
         // and 15 arguments: 12 fixed values followed by 7, 7, 7.
         bluffy.append(",COALESCE((select ZIDMTRIP FROM zpoi WHERE ZPOI.Z_PK=? ), -1)");
         mBindArgs.add(newPicture.poiId);

         bluffy.append(",COALESCE((select ZIDSHARE FROM zpoi WHERE ZPOI.Z_PK=? ), -1)");
         mBindArgs.add(newPicture.poiId);


         bluffy.append(",COALESCE((select ZIDLOCAL FROM zpoi WHERE ZPOI.Z_PK=? ), '')");
         mBindArgs.add(newPicture.poiId);


      } else {

         // Example: poiId -1, poiMtripId 42 and the other two ids unset give 13 columns and the
         // arguments 12 fixed values then 42.
         if (newPicture.poiMtripId > 0) {
            bluffy.append(",?");
            mBindArgs.add(newPicture.poiMtripId);
         }
         if (newPicture.poiShareId > 0) {
            bluffy.append(",?");
            mBindArgs.add(newPicture.poiShareId);
         }
         if (!AppUtils.isBlank(newPicture.poiLocalId)) {
            bluffy.append(",?");
            mBindArgs.add(newPicture.poiLocalId);
         }
      }
      // Closes VALUES. The trailing semicolon goes to execSqlWithArgs as part of the statement.
      bluffy.append(");");

      // @formatter:on

      final int varBindLength = mBindArgs.size();
      final String[] strings = new String[varBindLength];

      for (int x = 0; x < varBindLength; x++) {
         final Object o = mBindArgs.get(x);
         if (null != o) {
            strings[x] = AppUtils.stringOrDefault(o.toString(), "");
         } else {
            strings[x] = "";
         }
      }

      dao.execSqlWithArgs(bluffy.toString(), strings);
   }

   /**
    * Tells whether the picture download for the guide with zsku = page is done. One row gives
    * three figures: has_picture, whether any POI of the guide's city is referenced by a picture
    * row; downloaded_picture, the number of 'poi_pictures' download records for the sku; and
    * expected_downloaded_item, the number of configured subjects that have a POI with zpicture > 0
    * in that city.
    */
   public static boolean isDownloadComplete(final String page, final TravelDatabase source) {

      // This fixed page name is always reported complete, without a query.
      if ("alive_travel_app".equalsIgnoreCase(page)) return true;


      final String hacksql = String.join(
            "",
            " select ",
            "",
            " (select ZPOI.Z_PK from zpoi  where ",
            " zpoi.zcity = city.zidmtrip ",
            " and (select zpicture.zpoi from zpicture where zpoi.zidmtrip>0 and zpoi.zidmtrip=zpicture.zpoi limit 1 )>0  limit 1 ) >0 ",
            " as has_picture ,",
            "",
            " (select count(zfile) from ZDATADOWNLOAD where ZDATADOWNLOAD.ZFILE='poi_pictures' AND " + "ZDATADOWNLOAD.zsku=zguide.zsku) as downloaded_picture ",
            ",",
            "(select count(ZSUBJECTCONFITEM.zsubject) from " + "ZSUBJECTCONFITEM   " + "LEFT JOIN zsubject ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " + "AND zsubject.zisactive=1  " + "where  " + "ZSUBJECTCONFITEM.zsubjectconf=zguide.zsubjectconf " + "  AND " + "( " + "SELECT zpoi.zidmtrip FROM zpoi " + "WHERE zpoi.zcity=city.zidmtrip " + "AND zsubject.zidmtrip=zpoi.zsubject " + "AND zpoi.zpicture>0 " + "AND zpoi.zidmtrip>0 " + "limit 1 " + ") >0  " + ") as expected_downloaded_item  " + "",
            "from zguide  ",
            "left join zcity city on city.zguide=zguide.zidmtrip   where ",
            " zguide.zsku=? ",
            " limit 1 ");

      try {
         try (Cursor cursor = source.rawQuery2(hacksql, new String[]{page})) {
            if (cursor != null && cursor.moveToFirst()) {
               // When the city has no POI with pictures there is nothing to wait for, so the
               // answer is true.
               if (TravelDataHelper.getIntColumn("has_picture", cursor) != 1) {
                  return true;
               }
               // Example: 3 download records against 4 expected subjects gives false. 4 or more
               // gives true.
               return TravelDataHelper.getIntColumn("downloaded_picture", cursor) >= TravelDataHelper.getIntColumn(
                     "expected_downloaded_item",
                     cursor);
            }
         }
      } catch (Exception ignored) {}
      // An unknown sku (no row) or any exception means not complete.
      return false;
   }

   /**
    * True only when nothing is waiting to sync. Each query asks for one row whose id is positive,
    * so any row it finds reads above 0 and ends the check with false. Graphics are checked first,
    * then the guide's pictures unless checkUnsynced is set, then user-shared pictures.
    */
   public static boolean needsSync(final String page, final boolean checkUnsynced, final TravelDatabase source) {
      // The WHERE clause already requires zidmtrip > 0, so any row found here makes hint1 false
      // and the method returns false.
      final String command = " SELECT  ZGRAPHIC.ZIdMTRIP AS ZIdMTRIP FROM ZGRAPHIC WHERE  ZGRAPHIC.ZISSYNC=0 AND ZGRAPHIC.zidmtrip>0 limit 1 ";
      boolean hint1 = true;
      try (Cursor cursor = source.rawQuery2(command, null)) {
         if (cursor != null && cursor.moveToFirst()) {
            // Got data. Confirm that we HAVE data...
            hint1 = cursor.getInt(0) <= 0;
         }
      } catch (Exception ignored) {}

      if (!hint1) {
         return false;
      }

      // Only reached when no graphic is pending. This fixed page name then skips the picture
      // checks.
      if ("alive_travel_app".equalsIgnoreCase(page)) return true;

      boolean hint = true;

      // queryTripPictureIds left-joins down to zpicture and takes one row. When there is no
      // unsynced picture, ZIdMTRIP in that row is NULL. Android's getInt reads NULL as 0, so hint
      // stays true.
      if (!checkUnsynced) {
         try (Cursor cursor = queryTripPictureIds(page, source)) {
            if (cursor != null && cursor.moveToFirst()) {
               // Got data. Confirm that we HAVE data...
               hint = cursor.getInt(0) <= 0;
            }
         } catch (Exception ignored) {}
         if (!hint) {
            return false;
         }
      }

      // User-shared pictures are checked in both modes. When checkUnsynced is true, this query
      // alone decides the result after the graphic check.
      final String command1 = "SELECT zpicture.ZIdMTRIP AS ZIdMTRIP " + " FROM zpicture " + " WHERE    zpicture.ZPOIIDSHARE > 0 " + " AND zpicture.ZISSYNC=0 " + " AND zpicture.zidmtrip > 0  limit 1 ";

      try (Cursor cursor = source.rawQuery2(command1, null)) {
         if (cursor != null && cursor.moveToFirst()) {
            // Got data. Confirm that we HAVE data...
            hint = cursor.getInt(0) <= 0;
         }
      } catch (Exception ignored) {}

      return hint;
   }

   /**
    * Takes the server ids of the pictures currently held by poi.pictures and hands runUpdate the
    * ZPICTURE rows with the POI's share id whose ZIDMTRIP is not among them. When the array is
    * null or empty, the condition covers every picture with that share id.
    */
   public static void deleteRemovedPictures(final Poi poi, final TravelDatabase dao) {
      String pictureIds = "";
      final app.trip.model3.PictureRecord[] pictures = poi.pictures;
      if (null != pictures && pictures.length > 0) {
         for (int i = 0, picturesLength = pictures.length; i < picturesLength; i++) {
            app.trip.model3.PictureRecord picture = pictures[i];
            if (null != picture) {
               if (!pictureIds.isEmpty()) {
                  pictureIds += ",";
               }
               // Builds a comma list, for example ids 5 and 9 give "5,9". Null entries are
               // skipped, and when every entry is null the list stays empty and runUpdate is not
               // called.
               pictureIds = StringUtils.newBuilderWith(pictureIds).append(picture.id).toString();
            }
         }

         if (!AppUtils.isBlank(pictureIds)) {
            dao.runUpdate("ZPICTURE", " ZPICTURE.ZPOIIDSHARE = '" + poi.shareId + "'  and ZPICTURE.ZIDMTRIP not in(" + pictureIds + ")", null);
         }

      } else {
         dao.runUpdate("ZPICTURE", " ZPICTURE.ZPOIIDSHARE = '" + poi.shareId + "'", null);
      }
   }


   /**
    * Sets ZISSYNC to 1 on the row with zidmtrip = id. A type of "graphic" (any case) selects
    * zgraphic, and any other value, null included, selects zpicture, matching the type column of
    * queryPendingSync.
    */
   public static void markSynced(String s, int id, BaseDao dao) {
      final ContentValues values = new ContentValues();
      values.put("ZISSYNC", 1);

      final String tableName = "graphic".equalsIgnoreCase(s) ? "zgraphic" : "zpicture";
      dao.update2(tableName, "zidmtrip = " + id, values, null);
   }

   /**
    * Builds the upload JSON for one row of the cursor from queryUnuploaded, read through its
    * column aliases. Returns null if building the object throws.
    */
   public static org.json.JSONObject toJson(final Cursor cursor) {
      final PictureRecord poiPictureRecord = new PictureRecord();

      poiPictureRecord.position = TravelDataHelper.getIntColumn("ZPICTURE_ZPOSITION", cursor);
      poiPictureRecord.imageFileName = TravelDataHelper.getStringColumn("ZPICTURE_ZIMAGEFILENAME", cursor);
      poiPictureRecord.longitude = TravelDataHelper.getDoubleColumn("ZPICTURE_ZLONGITUDE", cursor);
      poiPictureRecord.latitude = TravelDataHelper.getDoubleColumn("ZPICTURE_ZLATITUDE", cursor);
      final OffsetDateTime offsetDateTime = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZPICTURE_ZDATE", cursor));
      // ZDATE is applied only when it converts to a date. Otherwise the inherited timestamp is
      // kept, and getTimestampOrNow below decides date_picture.
      if (offsetDateTime != null) poiPictureRecord.timestamp = offsetDateTime;
      poiPictureRecord.poiId = TravelDataHelper.getIntColumn("ZPICTURE_ZATTRACTION", cursor);
      poiPictureRecord.caption = TravelDataHelper.getStringColumn("ZPICTURE_ZCAPTION", cursor);
      poiPictureRecord.copyright = TravelDataHelper.getStringColumn("ZPICTURE_ZCOPYRIGHT", cursor);
      poiPictureRecord.alreadySuggested = TravelDataHelper.getIntColumn("ZPICTURE_ZALREADYSUGGESTED", cursor) == 1;
      poiPictureRecord.suggested = TravelDataHelper.getIntColumn("ZPICTURE_ZISSUGGEST", cursor) == 1;
      poiPictureRecord.shareId = TravelDataHelper.getIntColumn("ZPICTURE_ZIDSHARE", cursor);

      // Add Poi fields
      final int poiMtripId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
      final int poiShareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
      final String poiLocalId = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor);
      org.json.JSONObject jsonObject;
      try {
         jsonObject = new org.json.JSONObject();
         // Exactly one POI key is sent: the server id if positive, otherwise the user share id if
         // positive, otherwise the local id (possibly null). Example: ZA_ZIDMTRIP 0 and
         // ZA_ZIDSHARE 12 give "user_poi_id": 12.
         if (poiMtripId > 0) {
            jsonObject.put("poi_id", poiMtripId);
         } else if (poiShareId > 0) {
            jsonObject.put("user_poi_id", poiShareId);
         } else {
            jsonObject.put("poi_local_id", poiLocalId);
         }

         jsonObject.put("id", poiPictureRecord.shareId);
         jsonObject.put("shared_at", 0L);
         // createdAt and userId are never assigned in this method, so created_at is always 0 and
         // the user_id branch below never runs for objects built here.
         jsonObject.put("created_at", poiPictureRecord.createdAt);
         jsonObject.put("updated", 0L);
         jsonObject.put("position", poiPictureRecord.position);
         jsonObject.put("alreadySuggested", poiPictureRecord.alreadySuggested);
         jsonObject.put("isSuggest", poiPictureRecord.suggested);

         // Coordinates go in only when isValid holds. JSONObject.put throws on NaN or infinite
         // doubles, and that ends in the catch with a null result.
         if (poiPictureRecord.isValid()) {
            jsonObject.put("latitude", poiPictureRecord.latitude);
            jsonObject.put("longitude", poiPictureRecord.longitude);
         }

         jsonObject.put("date_picture", app.util3.AppUtils.toEpochSeconds(poiPictureRecord.getTimestampOrNow()));
         jsonObject.put("legend", poiPictureRecord.caption);
         jsonObject.put("name", poiPictureRecord.imageFileName);

         if (poiPictureRecord.userId > 0) {
            jsonObject.put("user_id", poiPictureRecord.userId);
         }

      } catch (Exception e) {
         // Could not build the object. Return null
         jsonObject = null;
      }

      return jsonObject;
   }

   /** The name the guide delete worker uses for cleanupSyncedFiles. */
   public static void deleteBySkus(final String skus, final boolean clearRetina, Observer observer, final TravelDatabase dao) {
      cleanupSyncedFiles(skus, clearRetina, observer, dao);
   }

   /**
    * city holds one or more guide skus separated by commas, optionally quoted. Quotes are stripped
    * and each key is bound as its own argument. The observer is checked between steps, so stopping
    * it halts the work early, possibly after some files are already deleted and before the flags
    * are reset.
    */
   public static void cleanupSyncedFiles(final String city, final boolean clearRetina, Observer observer, final TravelDatabase dao) {

      // Example: "'a', 'b'" becomes the keys ["a","b"] and the placeholders "?,?".
      final String[] cityKeys = city.replace("'", "").split(",");
      final StringBuilder placeholders = new StringBuilder();
      for (int i = 0; i < cityKeys.length; i++) {
         cityKeys[i] = cityKeys[i].trim();
         placeholders.append(i == 0 ? "?" : ",?");
      }

      // Matches synced pictures of POIs in a single city: the subquery takes the first city found
      // among the listed skus. The same condition and arguments select the file names and later
      // reset the flag, so both steps cover the same rows.
      final String SQL = " zpicture.ZISSYNC=1 and zpoi in ( " + "select zidmtrip from zpoi  where zcity = (  " + "SELECT zcity.zidmtrip " + "FROM " + "zguide  " + "LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip " + "WHERE zguide.zsku in ( " + placeholders + ") " + "limit 1))";

      try (Cursor cursor = dao.rawQuery2("select zpicture.ZIMAGEFILENAME  from zpicture  where " + SQL, cityKeys)) {

         final AppContextHelper appContextHelper = AppContextHelper.getInstance(dao.context);
         final String pictureDirectory = appContextHelper.getPictureDirectory();

         final ArrayList<String> pictureNames = new ArrayList<>();

         // Collects every matching file name before anything is deleted, and stops early when the
         // observer stops running.
         for (; cursor != null && cursor.moveToNext() && observer.isRunning(); ) {
            pictureNames.add(cursor.getString(0));
         }

         if (!pictureNames.isEmpty() && observer.isRunning()) {
            // Deletes files from the picture directory that the ListFilenameFilter built from the
            // collected names accepts. list returns null when the directory cannot be read, and
            // nothing is deleted then.
            String[] list = new File(pictureDirectory).list(new ListFilenameFilter(0, pictureNames));
            if (list != null) {

               for (String p : list) {
                  if (observer.isRunning()) new File(pictureDirectory + "/" + p).delete();
               }
            }
         }


         // Setting ZISSYNC back to 0 makes these pictures pending again for queryPendingSync and
         // needsSync, since their files are gone.
         if (observer.isRunning()) {
            final ContentValues values = new ContentValues();
            values.put("ZISSYNC", 0);
            dao.update2("zpicture", SQL, values, cityKeys);
         }
      } catch (Exception ignored) {}

      // Thumbnail removal runs even when the picture step failed, because the earlier exception is
      // caught on its own.
      if (clearRetina && observer.isRunning()) {
         try {

            final AppContextHelper appContextHelper = AppContextHelper.getInstance(dao.context);
            final String thumbnailDirectory = appContextHelper.getThumbnailDirectory();

            for (String com : city.replace("'", "").split(",")) {
               if (!observer.isRunning()) break;
               final String baseFilename = appContextHelper.toFileName(com.trim());
               new File(thumbnailDirectory + "/" + baseFilename).delete();
               // Removes both the name toFileName gives and the same name with "@2x" taken out.
               // When the name has no "@2x", the same file is deleted twice, and the second delete
               // just returns false.
               new File(thumbnailDirectory + "/" + baseFilename.replace("@2x", "")).delete();
            }
         } catch (Exception ignored) {}
      }
   }


   /**
    * Removes a POI's pictures and then sets that POI's zpicture column to -1, the value
    * isDownloadComplete treats as having no picture. Both steps use the first identifier that is
    * set, in the order row key, ZIDMTRIP, ZIDSHARE, ZIDLOCAL. When none is set, nothing happens.
    */
   public static void deletePicturesOfPoi(
         final int poiRowId, final int ZIDMTRIP, final int ZIDSHARE, final String ZIDLOCAL, final TravelDatabase dao) {

      // With a row key, pictures are matched on any of the POI's three ids, each read from zpoi by
      // Z_PK. The >0 and !='' guards keep unset ids from matching every picture that also has that
      // id unset.
      if (poiRowId > 0) {

         final String SQL = StringHelper
               .newBuilderInterleaved(
                     " ( ZPICTURE.ZPOI>0 and  ZPICTURE.ZPOI IN (select zidmtrip FROM zpoi WHERE ZPOI.Z_PK=",
                     poiRowId,
                     " )) OR (  ZPICTURE.ZPOIIDSHARE>0 and   ZPICTURE.ZPOIIDSHARE IN (select zidshare FROM zpoi WHERE  " + "ZPOI.Z_PK=",
                     " )) OR (   ZPICTURE.ZPOIIDLOCAL !='' and  ZPICTURE.ZPOIIDLOCAL IN (select zidlocal FROM zpoi WHERE  " + "ZPOI.Z_PK=",
                     poiRowId)
               .append(poiRowId)
               .append(" )) ")
               .toString();
         dao.runUpdate("ZPICTURE", SQL, null);
      } else if (ZIDMTRIP > 0) {
         dao.runUpdate("ZPICTURE", "ZPICTURE.ZPOI>0 and  ZPICTURE.ZPOI=" + ZIDMTRIP, null);
      } else if (ZIDSHARE > 0) {
         dao.runUpdate("ZPICTURE", "ZPICTURE.ZPOIIDSHARE>0 and  ZPICTURE.ZPOIIDSHARE=" + ZIDSHARE, null);
      } else if (!AppUtils.isBlank(ZIDLOCAL)) {
         dao.runUpdate("ZPICTURE", "ZPICTURE.ZPOIIDLOCAL!='' and  ZPICTURE.ZPOIIDLOCAL=?", new String[]{ZIDLOCAL});
      }

      // The zpoi update picks the POI by the same identifier that chose the picture condition
      // above, so both statements refer to one POI.
      final ContentValues values = new ContentValues();
      values.put("zpicture", -1);

      if (poiRowId > 0) {
         dao.update2("ZPOI", "ZPOI.Z_PK = " + poiRowId, values, null);

      } else if (ZIDMTRIP > 0) {
         dao.update2("ZPOI", "ZPOI.ZIDMTRIP = " + ZIDMTRIP, values, null);

      } else if (ZIDSHARE > 0) {
         dao.update2("ZPOI", "ZPOI.ZIDSHARE = ?", values, new String[]{String.valueOf(ZIDSHARE)});

      } else if (!AppUtils.isBlank(ZIDLOCAL)) {
         dao.update2("ZPOI", "ZPOI.ZIDLOCAL = ?", values, new String[]{ZIDLOCAL});
      }
   }

   /**
    * One row for the guide with zsku = page. Because of the left joins, the row exists whenever
    * the guide exists, and ZIdMTRIP is NULL when the guide's active, non-hidden POIs have no
    * unsynced picture. An unknown sku returns no row.
    */
   public static Cursor queryTripPictureIds(final String page, final TravelDatabase source) {

      final String command = String.join(
            "",
            " SELECT zpicture.ZIdMTRIP AS ZIdMTRIP ",
            " FROM zguide ",
            " ",
            " LEFT JOIN zcity CITYGUIDE ON CITYGUIDE.zguide = zguide.zidmtrip ",
            " LEFT JOIN zpoi POIMTRIP ON POIMTRIP.zcity = CITYGUIDE.zidmtrip ",
            " AND POIMTRIP.zisactive = 1 ",
            "  ",
            " AND POIMTRIP.ZHIDDEN = 0 ",
            " AND POIMTRIP.zidmtrip>0 ",
            " left join zpicture on ",
            " zpicture.zpoi=POIMTRIP.zidmtrip ",
            " ",
            " and zpicture.ZISSYNC = 0  ",
            " WHERE  zguide.zsku = ? " + " limit 1 ");
      // The caller closes the returned cursor. needsSync reads only its first column.
      return source.rawQuery2(command, new String[]{String.valueOf(page)});
   }

   /**
    * Pictures not yet uploaded (ZALREADYUPLOADED = 0) whose POI is known only locally. They are
    * joined through a non-empty ZIDLOCAL to a zpoi row that exists but has no positive server id.
    * The ZA_ and ZPICTURE_ aliases are the names toJson reads.
    */
   public static Cursor queryUnuploaded(final TravelDatabase dao) {
      return dao.queryColumns("zpicture", " LEFT JOIN ZPOI ON ifnull(ZPOI.ZIDLOCAL,'')!='' " + " AND ZPOI.ZIDLOCAL = ZPICTURE.ZPOIIDLOCAL ", new String[]{"ZPOI.zidmtrip AS ZA_ZIDMTRIP", "ZPOI.zidshare AS ZA_ZIDSHARE", "ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL", "zpicture.ZPOSITION AS ZPICTURE_ZPOSITION", "zpicture.ZPOI AS ZPICTURE_ZATTRACTION", "zpicture.ZUPDATEDAT AS " + "ZPICTURE_ZUPDATEDAT", "zpicture.ZLONGITUDE AS ZPICTURE_ZLONGITUDE", "zpicture.ZLATITUDE AS ZPICTURE_ZLATITUDE", "zpicture.ZURI AS ZPICTURE_ZURI", "zpicture.ZIMAGEFILENAME AS ZPICTURE_ZIMAGEFILENAME", "zpicture.ZCOPYRIGHTOWNER AS " + "ZPICTURE_ZCOPYRIGHTOWNER", "zpicture.ZCOPYRIGHT AS ZPICTURE_ZCOPYRIGHT", "zpicture.ZCAPTION AS ZPICTURE_ZCAPTION", "zpicture.ZDATE AS " + "ZPICTURE_ZDATE", "zpicture.ZISSUGGEST AS ZPICTURE_ZISSUGGEST", "zpicture.ZALREADYSUGGESTED AS ZPICTURE_ZALREADYSUGGESTED", "ZPICTURE.ZIDSHARE AS " + "ZPICTURE_ZIDSHARE"}, " " + " ZPOI.z_pk > 0 " + " AND " + " ZPOI.zidmtrip <= 0 " + "    " + "AND " + "(" + " " + "  zpicture.ZALREADYUPLOADED=0" + " " + " )", null, null);
   }

   /**
    * Returns the picture rows of a POI chosen by the first identifier that is set, in the same
    * order as deletePicturesOfPoi, or null when none is set. The caller owns and closes the
    * cursor.
    */
   public static Cursor queryPoiPictureRows(
         final int poiRowId, final int ZIDMTRIP, final int ZIDSHARE, final String ZIDLOCAL, final TravelDatabase dao) {
      // Column order matters to callers: hasPicture reads index 1, the rowid.
      final String[] projection = new String[]{"ZPICTURE.ZIDSHARE", "ZPICTURE.rowid", "ZPICTURE.zidmtrip", "ZPICTURE.ZISSUGGEST"};
      if (poiRowId > 0) {
         final String SQL = StringHelper.newBuilderInterleaved(
               " ( ZPICTURE.ZPOI>0 and  ZPICTURE.ZPOI IN (select zidmtrip FROM zpoi WHERE ZPOI.Z_PK=",
               poiRowId,
               " )) OR (  ZPICTURE.ZPOIIDSHARE>0 and   ZPICTURE.ZPOIIDSHARE IN (select zidshare FROM zpoi WHERE " + "ZPOI.Z_PK=",
               " )) OR (  ZPICTURE.ZPOIIDLOCAL!='' and  ZPICTURE.ZPOIIDLOCAL IN (select zidlocal FROM zpoi WHERE " + "ZPOI.Z_PK=",
               poiRowId).append(poiRowId).append(" )) ").toString();
         return dao.query2("ZPICTURE", projection, SQL, null, null);

      } else if (ZIDMTRIP > 0) {
         return dao.query2("ZPICTURE", projection, "ZPICTURE.ZPOI>0" + " and" + "  ZPICTURE.ZPOI=" + ZIDMTRIP, null, null);
      } else if (ZIDSHARE > 0) {
         return dao.query2("ZPICTURE", projection, "ZPICTURE.ZPOIIDSHARE>0" + " and" + "  ZPICTURE.ZPOIIDSHARE=" + ZIDSHARE, null, null);

      } else if (!AppUtils.isBlank(ZIDLOCAL)) {
         return dao.query2("ZPICTURE", projection, "ZPICTURE.ZPOIIDLOCAL!=''" + " and" + "  ZPICTURE.ZPOIIDLOCAL=?", new String[]{ZIDLOCAL}, null);
      }
      return null;
   }

   /**
    * Newest-position-first cursor for a POI, so the first row holds the highest ZPOSITION. Uses
    * the same identifier priority as queryPoiPictureRows and returns null when no identifier is
    * set.
    */
   public static Cursor queryPositions(
         final int poiRowId, final int ZIDMTRIP, final int ZIDSHARE, final String ZIDLOCAL, final TravelDatabase dao) {
      final String[] projection = new String[]{"ZPOSITION"};

      if (poiRowId > 0) {
         final String SQL = StringHelper.newBuilderInterleaved(
               " ( ZPICTURE.ZPOI>0 and  ZPICTURE.ZPOI IN (select zidmtrip FROM zpoi WHERE ZPOI.Z_PK=",
               poiRowId,
               " )) OR (  ZPICTURE.ZPOIIDSHARE>0 and   ZPICTURE.ZPOIIDSHARE IN (select zidshare FROM zpoi WHERE " + "ZPOI.Z_PK=",
               " )) OR (  ZPICTURE.ZPOIIDLOCAL!='' and  ZPICTURE.ZPOIIDLOCAL IN (select zidlocal FROM zpoi WHERE " + "ZPOI.Z_PK=",
               poiRowId).append(poiRowId).append(" )) ").toString();
         return dao.query2("ZPICTURE", projection, SQL, null, "ZPOSITION desc");

      } else if (ZIDMTRIP > 0) {
         return dao.query2("ZPICTURE", new String[]{"ZIDSHARE"}, "ZPICTURE.ZPOI>0" + " and" + "  ZPICTURE.ZPOI=" + ZIDMTRIP, null, "ZPOSITION desc");

      } else if (ZIDSHARE > 0) {
         return dao.query2("ZPICTURE", new String[]{"ZIDSHARE"}, "ZPICTURE.ZPOIIDSHARE>0" + " and" + "  ZPICTURE.ZPOIIDSHARE=" + ZIDSHARE, null, "ZPOSITION " + "desc");

      } else if (!AppUtils.isBlank(ZIDLOCAL)) {
         return dao.query2("ZPICTURE", new String[]{"ZIDSHARE"}, "ZPICTURE.ZPOIIDLOCAL>0" + " and" + "  ZPICTURE.ZPOIIDLOCAL=?", new String[]{ZIDLOCAL}, "ZPOSITION " + "desc");
      }
      return null;
   }

   /**
    * Returns the position a newly added picture should get. Because of the guard below, only the
    * row-key branch of queryPositions is reached from here.
    */
   public static int nextPosition(final int poiRowId, final int ZIDMTRIP, final int ZIDSHARE, final String ZIDLOCAL, final TravelDatabase dao) {

      // Without a POI row key the next position is 0.
      if (poiRowId < 1) {
         return 0;
      }


      try (Cursor cursor = queryPositions(poiRowId, ZIDMTRIP, ZIDSHARE, ZIDLOCAL, dao)) {
         if (cursor != null && cursor.moveToFirst()) {
            final int position = cursor.getInt(0);
            // Example: stored positions 0, 1 and 2 give 3. No pictures, a negative top position,
            // or an exception give 0.
            if (position > -1) {
               return position + 1;
            }
         }
      } catch (Throwable ignored) {}

      return 0;
   }

   /**
    * Loads one picture either by rowid (fetchById) or by exact file name, and returns null when
    * both inputs are unset, when nothing matches, or on any exception. Only the first matching row
    * is read.
    */
   public static PictureRecord findPicture(final int id, final String fileName, final TravelDatabase dao, boolean fetchById) {
      if (AppUtils.isBlank(fileName) && id < 1) {
         return null;
      }

      // ZPOIZPK finds the zpoi row whose three ids all equal the picture's. A NULL in any of them
      // fails the equality, and the subquery then yields NULL.
      final String SQL = "select " + "( select ZPOI.Z_PK from zpoi  where  zidmtrip=zpicture.zpoi AND zidshare=zpicture" + ".zpoiidshare AND zidlocal=zpicture.zpoiidlocal ) AS ZPOIZPK, " + " ZPICTURE.ZPOSITION as ZPICTURE_ZPOSITION, " + " ZPICTURE.ZPOI as ZPICTURE_ZPOI, " + " ZPICTURE.ZPOIIDSHARE as ZPICTURE_ZPOIIDSHARE, " + " ZPICTURE.ZPOIIDLOCAL as ZPICTURE_ZPOIIDLOCAL, " + " ZPICTURE.ZLONGITUDE as ZPICTURE_ZLONGITUDE, " + " ZPICTURE.ZLATITUDE as ZPICTURE_ZLATITUDE, " + " ZPICTURE.ZIMAGEFILENAME as ZPICTURE_ZIMAGEFILENAME, " + " ZPICTURE.ZCOPYRIGHT as ZPICTURE_ZCOPYRIGHT, " + " ZPICTURE.ZCAPTION as ZPICTURE_ZCAPTION, " + " ZPICTURE.ZDATE as ZPICTURE_ZDATE, " + " ZPICTURE.ZALREADYSUGGESTED as ZPICTURE_ZALREADYSUGGESTED, " + " ZPICTURE.ZISSUGGEST as ZPICTURE_ZISSUGGEST, " + " ZPICTURE.ZIDSHARE as ZPICTURE_ZIDSHARE, " + " ZPICTURE.ZIDMTRIP as ZPICTURE_ZIDMTRIP, " + " ZPICTURE.rowid as ZPICTURE_Z_PK " + " from ZPICTURE  where ";

      // The id goes into the SQL text while the file name is bound. With fetchById false, a blank
      // fileName with a valid id is still looked up by name.
      try (Cursor cursor = dao.rawQuery2(SQL + (fetchById ? ("ZPICTURE.rowid =" + id) : "ZPICTURE.ZIMAGEFILENAME = ?"), fetchById ? null : new String[]{String.valueOf(fileName)})) {
         if (cursor != null && cursor.moveToFirst()) {
            final PictureRecord poiPictureRecord = new PictureRecord();
            poiPictureRecord.id = TravelDataHelper.getIntColumn("ZPICTURE_Z_PK", cursor);
            // poiId gets the POI's row key and tripId the picture's ZIDMTRIP, the same meanings
            // insertPicture uses when it writes these fields.
            poiPictureRecord.poiId = TravelDataHelper.getIntColumn("ZPOIZPK", cursor);
            poiPictureRecord.tripId = TravelDataHelper.getIntColumn("ZPICTURE_ZIDMTRIP", cursor);
            poiPictureRecord.position = TravelDataHelper.getIntColumn("ZPICTURE_ZPOSITION", cursor);
            poiPictureRecord.imageFileName = TravelDataHelper.getStringColumn("ZPICTURE_ZIMAGEFILENAME", cursor);
            poiPictureRecord.longitude = TravelDataHelper.getDoubleColumn("ZPICTURE_ZLONGITUDE", cursor);
            poiPictureRecord.latitude = TravelDataHelper.getDoubleColumn("ZPICTURE_ZLATITUDE", cursor);
            final OffsetDateTime offsetDateTime = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZPICTURE_ZDATE", cursor));
            if (offsetDateTime != null) poiPictureRecord.timestamp = offsetDateTime;
            poiPictureRecord.poiMtripId = TravelDataHelper.getIntColumn("ZPICTURE_ZPOI", cursor);
            poiPictureRecord.poiShareId = TravelDataHelper.getIntColumn("ZPICTURE_ZPOIIDSHARE", cursor);
            poiPictureRecord.poiLocalId = TravelDataHelper.getStringColumn("ZPICTURE_ZPOIIDLOCAL", cursor);
            poiPictureRecord.caption = TravelDataHelper.getStringColumn("ZPICTURE_ZCAPTION", cursor);
            poiPictureRecord.copyright = TravelDataHelper.getStringColumn("ZPICTURE_ZCOPYRIGHT", cursor);
            poiPictureRecord.alreadySuggested = TravelDataHelper.getIntColumn("ZPICTURE_ZALREADYSUGGESTED", cursor) == 1;
            poiPictureRecord.suggested = TravelDataHelper.getIntColumn("ZPICTURE_ZISSUGGEST", cursor) == 1;
            poiPictureRecord.shareId = TravelDataHelper.getIntColumn("ZPICTURE_ZIDSHARE", cursor);
            return poiPictureRecord;
         }
      } catch (Throwable ignored) {}

      return null;
   }

   @Override
   public final String toString() {
      // Example: id 7, file "a.jpg", poiId 3, tripId 12 give "7 |zimagefilename: a.jpg | zpoi : 3
      // | zidmtrip: 12".
      return "" +
            id +
            " " +
            "|zimagefilename: " +
            imageFileName +
            " | zpoi : " +
            poiId +
            " | zidmtrip: " +
            tripId;
   }
}
