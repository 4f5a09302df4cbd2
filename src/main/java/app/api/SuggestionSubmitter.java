/*
 * Gathers user-made POI corrections, pictures, ratings, reviews and new POI suggestions from the
 * local travel database and posts them as multipart forms to the suggestions endpoint. The
 * constructor reads device, locale and location details once and stores the decrypted key. Every
 * send method then builds the same two headers: a product header of SKU and app version, and the
 * device JSON from buildDeviceJson, encrypted with that key and Base64-encoded. Rows are marked as
 * sent only after a successful response, except pictures whose file is missing, and errors inside
 * the send methods are caught and dropped. The picture and POI suggestion loops stop early once
 * the given worker is no longer running.
 */
package app.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.ratings.ResponseCache;

import com.alivetravel.app.R;
import com.velbevik.workers.BaseWorker;

import app.poi2.AppSettings;
import app.poi2.Poi;
import app.poi2.PoiReview;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.messages2.ViewUtils;

import app.database.TravelDatabase;
import app.database.BaseDao;

import app.util5.AppUtils;
import app.util5.Base642;
import app.util5.DeviceInfo;

import app.trip.TripQueries;

import app.util3.PermissionRequester;

import app.database2.TravelDataHelper;

import app.net.http.TreeNode;
import app.net.http.HeaderSet;
import app.net.http.HttpResult;
import app.net.http.ApiClient;

import app.locale.UserPrefs;

public final class SuggestionSubmitter {
  public final String appVersion;
  public final Context context;
  /**
   * The same database backs every query, update and mark call below, and also the transaction
   * opened in sendPoiSuggestions.
   */
  public TravelDatabase database;
  /**
   * Built once in the constructor and sent as device_type in every device JSON.
   */
  public final String deviceInfo;
  public final String location;
  public final String udid;
  public String language;
  /**
   * Assigned in the static block and used as the content type for picture file parts.
   */
  public static final MediaType pngMediaType;
  public SuggestionSubmitter(Context context, TravelDatabase database) {

    this.context = context;
    this.database = database;
    // If decryption throws, the error is dropped and apiKey keeps its default null.
    try {
      apiKey=  AppUtils.desDecrypt(context.getString(R.string.sek_sk), context.getString(R.string.sek_em), context.getString(R.string.sek_ss));
    }catch (Throwable throwable)
    {}

    appVersion = AppUtils.getAppVersionName(context);
    java.lang.String str = " OS Version: ";
    java.lang.String str2 = ")";
    // Produces one line with a leading space, for example " OS Version: 13(abc) OS API Level: 33
    // Device: d Model (and Product): m (p)".
    StringBuilder sb = new StringBuilder(str);
    sb.append(android.os.Build.VERSION.RELEASE);
    sb.append("(");
    sb.append(android.os.Build.VERSION.INCREMENTAL);
    sb.append(str2);
    java.lang.String sb2 = sb.toString();
    java.lang.String str3 = " OS API Level: ";
    StringBuilder sb3 = new StringBuilder(sb2);
    sb3.append(str3);
    sb3.append(android.os.Build.VERSION.SDK_INT);
    java.lang.String sb4 = sb3.toString();
    java.lang.String str4 = " Device: ";
    StringBuilder sb5 = new StringBuilder(sb4);
    sb5.append(str4);
    sb5.append(android.os.Build.DEVICE);
    java.lang.String sb6 = sb5.toString();
    java.lang.String str5 = " Model (and Product): ";
    StringBuilder sb7 = new StringBuilder(sb6);
    sb7.append(str5);
    sb7.append(android.os.Build.MODEL);
    sb7.append(" (");
    sb7.append(android.os.Build.PRODUCT);
    sb7.append(str2);
    deviceInfo = sb7.toString();
    // Sent as udid in the device JSON, and appended to the travelpack SKU to form the order SKU
    // for ratings and reviews.
    this.udid = DeviceInfo.getNotificationId(context);
    // Lower-cased with the root locale, so the result is the same in every device locale.
    this.location = AppSettings.getLocation( true, this.database).toLowerCase(Locale.ROOT);
    // The locale's language code is passed through normalizeLanguage before it is stored.
    this.language = UserPrefs.getLocale(context).getLanguage();
    this.language = UserPrefs.normalizeLanguage(this.language);
  }

  /**
   * Returns the device JSON as a string with schema version 4, the data timestamp, device line,
   * language, udid and location; it is rebuilt on each call, so the current data timestamp is read
   * each time.
   */
  public final String buildDeviceJson() {
    String deviceType = deviceInfo;
    org.json.JSONObject cVar = new org.json.JSONObject();
    try {
      cVar.put("schema_version", 4);
      cVar.put("data_timestamp", AppSettings.getDataTimestamp(null,this.database));
      cVar.put("device_type", deviceType);
      cVar.put("language", this.language);
      cVar.put("udid", this.udid);
      cVar.put("location",this.location);
    } catch (org.json.JSONException iOException) {         }
    return cVar.toString();
  }

  /**
   * Reads every stored POI correction into one JSON array and sends the whole array in a single
   * request of type poi_correction.
   */
  public final void sendPoiCorrections() {
    BaseDao dao = this.database;
    org.json.JSONArray aVar = new org.json.JSONArray();

    // Left joins keep corrections that have no matching POI or city; each text column then goes
    // through stringOrDefault with an empty-string default.
    try (
      Cursor rs = dao.rawQuery2(
          "select " +
              " ZSUGGESTPOICORRECTION.zpricinginfos " +
              ",ZSUGGESTPOICORRECTION.zcontactinfos" +
              ",ZSUGGESTPOICORRECTION.ztransportinfos" +
              ",ZSUGGESTPOICORRECTION.zidpoiiphone" +
              ",ZSUGGESTPOICORRECTION.zopeninghours" +
              ",ZSUGGESTPOICORRECTION.ZPOIIDMTRIP" +
              ",ZSUGGESTPOICORRECTION.ztype" +
              ",ZSUGGESTPOICORRECTION.zinfo" +
              ",zcity.zsku " +
              " from  " +
              "ZSUGGESTPOICORRECTION " +
              " left join zpoi on  " +
              "ZPOI.ZIDMTRIP>0 and zpoi.zidmtrip=ZSUGGESTPOICORRECTION.ZPOIIDMTRIP " +
              " left join zcity on zcity.zidmtrip=zpoi.zcity ",
          (String[]) null)
    ) {
      while (rs != null && rs.moveToNext()) {
        Object cVar = org.json.JSONObject.NULL;
        String pricingInfos = AppUtils.stringOrDefault(rs.getString(0), "");
        String contactInfos = AppUtils.stringOrDefault(rs.getString(1), "");
        String transportInfos = AppUtils.stringOrDefault(rs.getString(2), "");
        String poiIdIPhone = AppUtils.stringOrDefault(rs.getString(3), "");
        String openingHours = AppUtils.stringOrDefault(rs.getString(4), "");
        int poiIdMtrip = rs.getInt(5);
        String type = AppUtils.stringOrDefault(rs.getString(6),"");
        String info = AppUtils.stringOrDefault(rs.getString(7), "");
        String citySku = AppUtils.stringOrDefault(rs.getString(8), "");
        org.json.JSONObject cVar2 = new org.json.JSONObject();

        cVar2.put("pricing_infos", pricingInfos);
        cVar2.put("contact_infos", contactInfos);
        cVar2.put("transport_infos", transportInfos);
        cVar2.put("iphone_poi_id", poiIdIPhone);
        cVar2.put("opening_hours", openingHours);
        cVar2.put("poi_id", poiIdMtrip);
        cVar2.put("type", type);
        cVar2.put("info", info);
        cVar2.put("city_sku", citySku);

        cVar = new org.json.JSONObject(cVar2.toString());
        aVar.put(cVar);

      }
    } catch (Throwable ignore) {
    }

    // With no corrections, no request is made.
    if (aVar.length() < 1) {
      return;
    }

    try {
      org.json.JSONObject cVar3 = new org.json.JSONObject();
      cVar3.put("poi_correction", aVar);
      TreeNode multipartBody = new TreeNode();
      multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data_type]", null, ViewUtils.createBody("poi_correction", null)));
      String dataJson = cVar3.toString();
      // JSONObject.toString escapes newlines as backslash-n, so each such two-character sequence
      // becomes a space in the posted data.
      java.lang.String replaceAll = dataJson.replace("\\n", " ");
      multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data]", null, ViewUtils.createBody(replaceAll, null)));

      HeaderSet headers2 = new HeaderSet();
      // The value is the selected city SKU, a pipe, then the app version, so SKU "abc" and version
      // "1.0" give "abc|1.0".
      headers2.addHeader("X-mTrip-Prod", com.bumptech.glide.d_2.getSelectedCitySku(this.database) + "|" + appVersion);
      java.lang.String deviceJson = buildDeviceJson();
      Charset charset = StandardCharsets.UTF_8;
      byte[] bytes = deviceJson.getBytes(charset);
      // The device JSON is encoded as UTF-8, encrypted with apiKey and Base64-encoded into this
      // header.
      headers2.addHeader("X-mTrip-Dict", Base642.encode(AppUtils.aesEncrypt(apiKey, bytes)));
      if (HttpResult.isSuccessful(ApiClient.postRequest("https://suggest.example/suggestions", headers2, multipartBody, false, this.context)))  {
        // Only a successful response triggers runUpdate, which is called on the
        // ZSUGGESTPOICORRECTION table with null arguments.
        this.database.runUpdate("ZSUGGESTPOICORRECTION", null, null);
      }
    } catch (Exception ignore) {
    }
  }


  /**
   * Sends each pending picture in its own request, reusing one set of headers, until the rows run
   * out or the worker stops.
   */
  public final void sendPictures(BaseWorker baseWorker) {

    Context context1 = context;

    // The query selects only pictures flagged as suggestions and not yet suggested, and only those
    // linked to a POI with a positive id.
    String sq = "select " +
        " ZPOI.zidmtrip " +
        " , zpicture.ZIMAGEFILENAME " +
        " , zpicture.rowid " +
        " , zcity.zsku " +
        " from zpicture  " +
        " LEFT JOIN ZPOI ON ZPOI.ZIDMTRIP=ZPICTURE.ZPOI  " +
        " left join zcity on zcity.zidmtrip=zpoi.zcity " +
        " where   zpicture.ZALREADYSUGGESTED=0 " +
        " AND zpicture.ZISSUGGEST=1 " +
        "  AND zpicture.ZPOI>0 " +
        "  AND ZPOI.zidmtrip>0 ";

    try (
      Cursor picturesCursor = this.database.rawQuery2(
         sq,null)) {

      // With no cursor or no rows, the method returns before any headers are built.
      if(picturesCursor==null)
        {
          return;
        }
      if(picturesCursor.getCount()<=0)
      {
        return;
      }
      // The headers are built once and shared by every picture request in this call.
      HeaderSet headers = new HeaderSet();
      headers.addHeader("X-mTrip-Prod", com.bumptech.glide.d_2.getSelectedCitySku(this.database) + "|" + appVersion);

      java.lang.String deviceJson = buildDeviceJson();
      Charset charset = StandardCharsets.UTF_8;
      byte[] bytes = deviceJson.getBytes(charset);
      headers.addHeader("X-mTrip-Dict", Base642.encode(AppUtils.aesEncrypt(apiKey, bytes)));


      // idx advances only after all four parts for a picture are added, so a picture whose parts
      // fail does not use up an index.
      int idx = 0;
      while (picturesCursor.moveToNext()) {
        // Rows not reached when the worker stops are left untouched by this run.
        if(!baseWorker.isRunning()) break;
        int pic_iphone_poi_id = picturesCursor.getInt(0);
        String pic_file = picturesCursor.getString(1
        );
        int pic_rowid = picturesCursor.getInt(2);
        String zsku = picturesCursor.getString(3);
        try {

        // When the picture file is missing, the row is passed to markPictureSuggested and no
        // request is made; an error from that call is ignored.
        if (!TripQueries.pictureExists(context1, pic_file)) {
          try {
            PermissionRequester.markPictureSuggested(pic_rowid, database);
          }catch ( Exception ex){}
          continue;
        }
        TreeNode multipartBody = new TreeNode();
        multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data_type]", null, ViewUtils.createBody("poi_correction", null)));

        // With idx 0 this gives "suggestion[pictures_attributes][0][image]"; the poi_id,
        // iphone_poi_id and city_sku parts use the same index.
        String key = "suggestion[pictures_attributes][" + idx + "][image]";
        String filename = pic_file;

        java.io.File file = new java.io.File(TripQueries.getPicturePath(context1, pic_file));

        try {
        multipartBody.add2(MultipartBody.Part.createFormData(key, filename, RequestBody.create(pngMediaType, file)));
          key = "suggestion[pictures_attributes][" + idx + "][poi_id]";
          filename = null;
          multipartBody.add2(MultipartBody.Part.createFormData(key, filename, ViewUtils.createBody("" + pic_iphone_poi_id, null)));
          key = "suggestion[pictures_attributes][" + idx + "][iphone_poi_id]";
          multipartBody.add2(MultipartBody.Part.createFormData(key, null, ViewUtils.createBody(udid, null)));
          key = "suggestion[pictures_attributes][" + idx + "][city_sku]";
          multipartBody.add2(MultipartBody.Part.createFormData(key, null, ViewUtils.createBody(zsku, null)));
          idx++;
        } catch (Exception ex) {
          continue;
        }
        try {


            // The row is marked only on a successful response; a failed or throwing request leaves
            // it for the next call.
            if (HttpResult.isSuccessful(ApiClient.postRequest("https://suggest.example/suggestions", headers, multipartBody, false, this.context)))  {
              PermissionRequester.markPictureSuggested(pic_rowid, database);
            }
          } catch (Exception ex) {}

        }catch (Exception ex)
        {}
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Sends all unsuggested ratings for the travelpack SKU s as one poi_rating request; ratings are
   * looked up with s and the order SKU, for example "abc_U" for SKU "abc" and udid "U".
   */
  public final void sendPoiRatings(String s) {
    try {
      org.json.JSONArray jsonArray =
          ResponseCache.loadUnsuggestedRatingsJson(s, s+"_"+udid, database);

      // With no ratings, no request is made.
      if (jsonArray.length() <= 0) {
        return;
      }

      org.json.JSONObject jSONObject = new org.json.JSONObject();
      jSONObject.put("poi_rating", jsonArray);

      TreeNode multipartBody = new TreeNode();
      multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data_type]", null, ViewUtils.createBody("poi_rating", null)));
      String dataJson = jSONObject.toString();
      java.lang.String replaceAll = dataJson.replace("\\n", " ");
      multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data]", null, ViewUtils.createBody(replaceAll, null)));

      HeaderSet headers = new HeaderSet();
      headers.addHeader("X-mTrip-Prod", s + "|" + appVersion);
      java.lang.String deviceJson = buildDeviceJson();
      Charset charset = StandardCharsets.UTF_8;
      byte[] bytes = deviceJson.getBytes(charset);
      headers.addHeader("X-mTrip-Dict", Base642.encode(AppUtils.aesEncrypt(apiKey, bytes)));
      // Success here is read through isSuccessStatus on the result; the other senders use
      // HttpResult.isSuccessful.
      if (ApiClient.postRequest("https://suggest.example/suggestions", headers, multipartBody, false, this.context).isSuccessStatus())  {
        ResponseCache.markRatingsSuggested(s, this.database);
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Same flow as sendPoiRatings, but for reviews of type poi_review, marked through PoiReview
   * after a successful post.
   */
  public final void sendPoiReviews(String travelpackSKU) {
    try {
      String orderSku2 = travelpackSKU + "_" + udid;
      org.json.JSONArray j = PoiReview.loadUnsuggestedReviewsJson(travelpackSKU, orderSku2, this.database);

      if (j.length() <= 0) {
        return;
      }

      org.json.JSONObject jSONObject = new org.json.JSONObject();
      jSONObject.put("poi_review", j);

      TreeNode multipartBody = new TreeNode();
      multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data_type]", null, ViewUtils.createBody("poi_review", null)));
      String dataJson = jSONObject.toString();
      String replaceAll = dataJson.replace("\\n", " ");
      multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data]", null, ViewUtils.createBody(replaceAll, null)));

      HeaderSet headers = new HeaderSet();
      headers.addHeader("X-mTrip-Prod", travelpackSKU + "|" + appVersion);
      java.lang.String deviceJson = buildDeviceJson();
      Charset charset = StandardCharsets.UTF_8;
      byte[] bytes = deviceJson.getBytes(charset);
      headers.addHeader("X-mTrip-Dict", Base642.encode(AppUtils.aesEncrypt(apiKey, bytes)));
      if (HttpResult.isSuccessful(ApiClient.postRequest("https://suggest.example/suggestions", headers, multipartBody, false, this.context)))  {
        PoiReview.markReviewSuggested(travelpackSKU, this.database);
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Posts one poi_suggestion request per POI row from queryPoiDetails, attaching the POI's picture
   * when its file exists, and marks each POI as suggested after its own successful response.
   */
  public final void sendPoiSuggestions(String travelpackSKU, BaseWorker baseWorker) {
    Context context1 = context;
    try (Cursor cursor = Poi.queryPoiDetails(travelpackSKU, database)) {
      // All updates from this loop run inside one transaction, which the finally block commits and
      // ends.
      database.beginTransaction2();

      int iphonePoiId2;
      // One object is reused for all rows, and each row overwrites its poi_suggestion key, so each
      // request carries only the current POI.
      org.json.JSONObject jSONObject7 = new org.json.JSONObject();
      while (cursor != null && cursor.moveToNext()) {
        if (!baseWorker.isRunning()) break;
        Poi poi1 = new Poi(TravelDataHelper.readInt("_id", cursor));
        poi1.latitude = TravelDataHelper.readDecimal("ZA_ZLATITUDE", cursor);
        poi1.longitude = TravelDataHelper.readDecimal("ZA_ZLONGITUDE", cursor);
        poi1.name = TravelDataHelper.readString("ZA_ZNAME", cursor);
        poi1.picture = TravelDataHelper.readString("ZA_ZPICTURE", cursor);
        poi1.subjectId = TravelDataHelper.readInt("ZSUBJECT_ZIDMTRIP", cursor);
        poi1.categoryId = TravelDataHelper.readInt("ZCATEGORY_ZIDMTRIP", cursor);
        poi1.description = TravelDataHelper.readString("ZDESCRIPTION_ZTEXTHTML", cursor);
        poi1.phone = TravelDataHelper.readString("ZA_ZPHONE", cursor);
        poi1.zip = TravelDataHelper.readString("ZA_ZZIP", cursor);
        poi1.street = TravelDataHelper.readString("ZA_ZSTREET", cursor);
        poi1.email = TravelDataHelper.readString("ZA_ZEMAIL", cursor);
        poi1.houseNumber = TravelDataHelper.readString("ZA_ZHOUSE_NUMBER", cursor);
        jSONObject7.put("poi_suggestion", new org.json.JSONObject(poi1.toJsonString()));

        TreeNode multipartBody = new TreeNode();
        multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data_type]", null, ViewUtils.createBody("poi_suggestion", null)));
        String dataJson = jSONObject7.toString();
        java.lang.String replaceAll = dataJson.replace("\\n", " ");
        multipartBody.add2(MultipartBody.Part.createFormData("suggestion[data]", null, ViewUtils.createBody(replaceAll, null)));

        java.lang.String s8 = poi1.picture;
        // The picture part is added only when the file exists; its key uses empty brackets instead
        // of an index.
        if (TripQueries.pictureExists(context1, s8)) {

          java.lang.String name2 = poi1.picture;
          String filename = name2;
          java.io.File file2 = new java.io.File(TripQueries.getPicturePath(context1, poi1.picture));
          multipartBody.add2(MultipartBody.Part.createFormData("suggestion[pictures_attributes][][image]", filename, RequestBody.create(pngMediaType, file2)));
        }

        // Unlike sendPictures, the headers and device JSON are rebuilt for every row.
        HeaderSet headers = new HeaderSet();
        headers.addHeader("X-mTrip-Prod", travelpackSKU + "|" + appVersion);
        java.lang.String deviceJson = buildDeviceJson();
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = deviceJson.getBytes(charset);
        headers.addHeader("X-mTrip-Dict", Base642.encode(AppUtils.aesEncrypt(apiKey, bytes)));
        if (HttpResult.isSuccessful(ApiClient.postRequest("https://suggest.example/suggestions", headers, multipartBody, false, this.context))) {
          // On success, the ZPOI row whose Z_PK was read into pk_id gets zalreadysuggested set to 1.
          iphonePoiId2 = poi1.pk_id;
          BaseDao baseDao = this.database;
          ContentValues values = new ContentValues();
          values.put("zalreadysuggested", "1");
          baseDao.update2("ZPOI", "ZPOI.Z_PK=" + iphonePoiId2, values, null);
        }
      }
    } catch (Exception ignore) {
    } finally {
      // The transaction is committed and ended whenever database is not null, including after a
      // caught exception or a worker-driven break.
      if (this.database == null) {
      } else {
        this.database.commitTransaction();
        this.database.endTransaction();
      }
    }
  }

  /**
   * Set once in the constructor and used to encrypt the device JSON header in every send method.
   */
  public String apiKey;


  static {
    // The media type is parsed once, when the class is loaded, and shared by all instances.
    java.lang.String regEx = "image/png";
    java.lang.String mediaTypeString = regEx;
    MediaType mediaType = MediaType.parse(mediaTypeString);
    pngMediaType = mediaType;
  }
}
