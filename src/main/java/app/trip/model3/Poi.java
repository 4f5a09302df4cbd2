/*
 * Maps a point-of-interest JSON record and its nested children onto a ZPOI row plus rows in child
 * tables. bindValues first stores each child array through GuideStore and picks the main picture,
 * then bindFields fills the 46 parameters of the statement that getInsertSql builds, in exactly
 * its column order. The key column used to carry user-owned values over from an existing row
 * depends on idShare and idLocal, and getTypeKey encodes that choice together with whether subject
 * is known. Static helpers deactivate the POIs of one city and subject while clearing their
 * children, and import nested review, description and translation JSON.
 */
package app.trip.model3;

import app.database.GuideStore;
import app.database2.TravelDataHelper;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.task.Observer;
import app.trip.TripQueries;
import app.util5.AppUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericBooleanDeserializer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Poi  extends BaseEntity {

	 /**
	  * Statements are joined by semicolons into one string, so whatever executes it must run each
	  * statement in turn; IF NOT EXISTS makes a repeated run leave existing indexes alone.
	  */
	 public final static String CREATE_INDEX_SQL="CREATE INDEX IF NOT EXISTS POI_SUBJECT_ACTIVE_HIDDEN_FEATURED  ON ZPOI (zsubject,ZISACTIVE,ZHIDDEN,ZFEATURED,ZNAME,ZCATEGORY); " + 
			 "CREATE INDEX IF NOT EXISTS  POI_CATEGORY ON ZPOI (ZCATEGORY); "
			 + "CREATE INDEX IF NOT EXISTS  POI_CITY ON ZPOI (ZCITY); "
			 + "CREATE INDEX IF NOT EXISTS  POI_SUBJECT ON ZPOI (ZSUBJECT); "
			 + "CREATE INDEX IF NOT EXISTS  POI_FEATURED ON ZPOI (ZFEATURED); "
			 + "CREATE INDEX IF NOT EXISTS  POI_PICTURE ON ZPOI (ZPICTURE); "
			 
			 + "CREATE INDEX IF NOT EXISTS  POI_FAVORITE ON ZPOI (ZFAVORITE); "
			 + "CREATE INDEX IF NOT EXISTS  POI_CITYAREA ON ZPOI (ZCITYAREA); "
			 + "CREATE INDEX IF NOT EXISTS  POI_GEOFENCE_POSITION ON ZPOI (ZGEOFENCE_POSITION); "
			 + "CREATE INDEX IF NOT EXISTS  POI_ISACTIVE ON ZPOI (ZISACTIVE); "
			 + "CREATE INDEX IF NOT EXISTS  POI_ISACTIVE_HIDDEN_IDMTRIP_IDSHARE_IDLOCAL "
			 + "ON ZPOI ( ZISACTIVE,ZHIDDEN,zidmtrip,zidshare,zidlocal);"
			 + "CREATE INDEX IF NOT EXISTS  POI_HIDDEN ON ZPOI (ZHIDDEN); "
			+ "CREATE INDEX IF NOT EXISTS  POI_IDSHARE ON ZPOI (ZIDSHARE);"
			+"CREATE INDEX IF NOT EXISTS  POI_IDLOCAL ON ZPOI (ZIDLOCAL);"
			+"CREATE INDEX IF NOT EXISTS  POI_NAME_NFD ON ZPOI (ZNAME_NFD);"
			+"CREATE INDEX IF NOT EXISTS  POI_NAME ON ZPOI (ZNAME);"
			+ "CREATE INDEX IF NOT EXISTS  POI_city_subject_GEOFENCE_POSITION_isactive_HIDDEN ON ZPOI (zcity,zsubject,ZGEOFENCE_POSITION,zisactive,ZHIDDEN); "
			+ "CREATE INDEX IF NOT EXISTS  POI_POPULARITYRANK ON ZPOI (ZPOPULARITYRANK); "
			+ "CREATE INDEX IF NOT EXISTS  POI_CITY_SUBJECT_IDMTRIP ON ZPOI (ZCITY,ZSUBJECT,ZIDMTRIP); "
	        + "CREATE INDEX IF NOT EXISTS  POI_CITY_SUBJECT ON ZPOI (ZCITY,ZSUBJECT); "
			+"CREATE INDEX IF NOT EXISTS  POI_SUBJECT_ISACTIVE_HIDDEN_FEATURED_POPULARITYRANK "
	        + "ON ZPOI ( zsubject,ZISACTIVE,ZHIDDEN,ZFEATURED,ZPOPULARITYRANK ); "
	        
	        + "CREATE INDEX IF NOT EXISTS  POI_FAVORITE_SUBJECT_ISACTIVE_HIDDEN "   + "ON ZPOI (zfavorite,zsubject,ZISACTIVE,ZHIDDEN );"
	
			  
	         + "   "
		 
		 + "CREATE INDEX IF NOT EXISTS  POI_SUBJECT_ISACTIVE_CITY " + "ON ZPOI ( zsubject,ZISACTIVE,zcity ); "
				 
	        + "CREATE INDEX IF NOT EXISTS  POI_CITY_ISACTIVE_HIDDEN_IDSHARE " + "ON ZPOI ( zcity,ZISACTIVE,ZHIDDEN ,zidshare); "
	        + "CREATE INDEX IF NOT EXISTS  POI_CITY_ISACTIVE_HIDDEN_IDLOCAL " + "ON ZPOI ( zcity,ZISACTIVE,ZHIDDEN ,zidlocal); "
	
	        + "CREATE INDEX IF NOT EXISTS  POI_IDMTRIP_ISACTIVE_IDLOCAL ON ZPOI ( ZIDMTRIP,ZISACTIVE ,zidlocal); "
	        + "CREATE INDEX IF NOT EXISTS  POI_REVIEWABLE ON ZPOI ( ZREVIEWABLE); "
	        + "CREATE INDEX IF NOT EXISTS  POI_CITY_HIDDEN ON ZPOI ( ZCITY,ZHIDDEN); "
	        + "CREATE INDEX IF NOT EXISTS  POI_IDMTRIP ON ZPOI (ZIDMTRIP);"
	        + "CREATE INDEX IF NOT EXISTS  POI_SUBJECT_ISACTIVE_HIDDEN_CITY ON ZPOI (zsubject,ZISACTIVE,ZHIDDEN,ZCITY); "
			+ "CREATE INDEX IF NOT EXISTS  POI_CITY_ISACTIVE_HIDDEN_IDMTRIP " + "ON ZPOI ( ZCITY,ZISACTIVE,ZHIDDEN ,ZIDMTRIP); "
			+ "CREATE INDEX IF NOT EXISTS  POI_CITY_SUBJECT_IDMTRIP_PICTURE ON ZPOI ( ZCITY,ZSUBJECT,ZPICTURE,ZIDMTRIP); "
			+ "CREATE INDEX IF NOT EXISTS  POI_CITY_CATEGORY_ISACTIVE_HIDDEN ON ZPOI ( ZCITY,ZCATEGORY,ZISACTIVE,ZHIDDEN); "
			+ "CREATE INDEX IF NOT EXISTS  POI_ISACTIVE_HIDDEN_IDMTRIP_IDSHARE_IDLOCAL_ZLATITUDE_ZLONGITUDE "
			+ "ON ZPOI ( ZISACTIVE,ZHIDDEN,zidmtrip,zidshare,zidlocal,zlatitude,zlongitude);"
	        +  TravelDataHelper.buildCreateIndexSql("ZPOI", "zidmtrip","zidshare","zidlocal"  );
	        
	 
	 /**
	  * bindValues hands each nested array to dao.storeAll with this POI's id before the POI row
	  * itself is bound.
	  */
	 @JsonProperty("ModelSource")
	 public Source[] modelSource;
	 @JsonProperty("TagModel")
	 public ModelTag[] tagModel;
	 @JsonProperty("OperationHour")
	 public OperationHours[] operationHour;
	 @JsonProperty("PoiBookingInfo")
	 public BookingInfo[] poiBookingInfo;
	 @JsonProperty("NearbyPoi")
	 public NearbyPoi[] nearbyPoi;
	 @JsonProperty("Picture")
	 public PictureRecord[] pictures;
	 @JsonProperty("PoiPriceCategory")
	 public PoiPriceCategory[] poiPriceCategory;

	 @JsonProperty("id")
	 public int id;
	
	 @JsonProperty("featured")
	 @JsonDeserialize(using = NumericBooleanDeserializer.class)
	 public  boolean  featured;
	 
     @JsonProperty("visit_duration")
	 public  double visitDuration;
	 
     @JsonProperty("nb_rooms")
	 public  int nbRooms;
	 
     @JsonProperty("municipality")
	 public  String municipality;
	 
     @JsonProperty("rating")
	 public  String rating;
	 
     @JsonProperty("street")
	 public  String street;
	 
     @JsonProperty("popularity")
	 public  int popularity;
	 
     @JsonProperty("house_no")
	 public  String houseNo;
	 

	 @JsonProperty("zip")
	 public  String zip;
	 
	 
     @JsonProperty("phone")
	 public  String phone;
	 
	 @JsonProperty("city_area_id")
	 public  int cityAreaId;
	 
	 @JsonProperty("number_of_votes")
	 public  int numberOfVotes;
	 
	 /**
	  * bindFields writes this value to ZUSERID, as -1 when not positive; ZPICTURE instead gets the
	  * id chosen from the pictures array.
	  */
	 public  int mainPictureId;
	 
    /**
     * Nullable; null and false both bind 0 as the ZALREADYSUGGESTED default.
     */
    public Boolean favorite; 
	 
	 @JsonProperty("name")
	 public  String name;
	 
	 /**
	  * bindFields maps low, middle, high, very_high and luxury (any letter case) to "1" through
	  * "5", and anything else, null included, to "0".
	  */
	 @JsonProperty("price_range")
	 public  String priceRange;
	 
	 /**
	  * Written to ZCATEGORY and, when subject is not positive, bound in place of the subject, so
	  * the SQL reads ZSUBJECT from the ZCATEGORY row with this ZIDMTRIP.
	  */
	 @JsonProperty("category_id")
	 public  int categoryId;
	 
	 @JsonProperty("homepage")
	 public  String homepage;
	 
	 @JsonProperty("subject")
	 public  int subject;
	 
	 @JsonProperty("city")
	 public  int city;
	 
	 
	 @JsonProperty("email")
	 public  String email;
	 
	 @JsonProperty("latitude")
	 public  double latitude;
	 
	 @JsonProperty("longitude")
	 public  double longitude;
	 
	 @JsonProperty("square_footage")
	 public  long square_footage;

	 @JsonProperty("utc_offset")
	 public  double utcOffset=0;
	 
	 /**
	  * idShare and idLocal decide the key column: a positive idShare first, then a non-blank
	  * idLocal, else the server id. getInsertSql, getTypeKey and bindFields all apply this same
	  * order.
	  */
	 public  String  idLocal;
	 
     @JsonProperty("is_tracking")
     @JsonDeserialize(using = NumericBooleanDeserializer.class) 
	 public  boolean  is_tracking;
	 
	 public  boolean userRating; 
	 public  boolean cruise;

	 public  int idShare; 
	 
	 public  Boolean isPrivate;
	
	public  boolean reviewable; //review-status

	 /**
	  * Does nothing unless both city and subject are at least 1. POI rows with a positive ZIDMTRIP
	  * in that city and subject are kept but marked inactive, while their pictures, booking info,
	  * hours, price categories, sources, tags and nearby links are deleted. Rows stored with
	  * ZIDMTRIP -1 are left alone.
	  */
	 public static void deleteForCitySubject(int city,int subject,GuideStore dao){
		 if( city <1 || subject <1){
			return; 
		 }
		 dao.deleteBySku(" update zpoi set zisactive=0  where zidmtrip>0   and zcity="+city + " and zsubject=" +subject );
		 // The subquery does not test ZISACTIVE, so the update above does not shrink the set of
		 // ids each delete matches.
		 String in="    in( select zidmtrip from zpoi    where zidmtrip>0   and zcity="+city + " and zsubject=" +subject +") ";
		 dao.deleteBySku(" delete from zpicture  where zpoi " +in);
		 dao.deleteBySku(" delete from ZBOOKINGINFO  where zpoi " +in);
		 dao.deleteBySku(" delete from ZOPERATIONHOURS  where zpoi " +in);
		 dao.deleteBySku(" delete from ZPOIPRICECATEGORY  where zpoi " +in);
		 dao.deleteBySku(" delete from ZSOURCE  where  ZMODELTYPE='poi'  and  zmodelid  " +in);
		 dao.deleteBySku(" delete from ZMODELTAG  where  ZMODELTYPE='poi'  and  zmodelid  " +in);
		 dao.deleteBySku(" delete from ZNEARBYPOI  where zpoi " +in);

		 dao.finishTransaction();
	 }
	 
	@JsonCreator
	public Poi() {
		super();
	}

	/**
	 * Imports selected nested objects of each POI JSON entry as separate records, tagging each
	 * with the id of the record it belongs to. Each loop step checks storeStatus.isRunning(), so a
	 * stopped observer ends the import part-way, but the closing delete still runs; a null arr
	 * goes straight to that delete.
	 */
	public static void saveNestedRecords(JSONArray arr,
			Observer storeStatus, GuideStore dao) throws JSONException {
		// nested per entry: Review, Description, OperationHour, Translation, PoiPriceCategory
		for (int i = 0; arr!=null && i < arr.length() && storeStatus.isRunning(); i++) {
			JSONObject ch = arr.optJSONObject(i);
			int id = ch.optInt("id");

			JSONArray chReview = ch.optJSONArray("Review");

			for (int j = 0; chReview != null && j < chReview.length()
					&& storeStatus.isRunning(); j++) {
				JSONObject chInner = chReview.optJSONObject(j);
				if (chInner != null) {
					// put writes into the caller's JSON object, so the array passed in is changed
					// as a side effect; an entry without id tags its children with 0.
					chInner.put("Attraction", id);
					dao.importJson(Review.class, chInner.toString());
				}
			}

			
				JSONObject chDescription = ch.optJSONObject("Description");

			if (chDescription != null && storeStatus.isRunning()) {
				chDescription.put("Attraction", ch.optInt("id"));

				dao.importJson(ArticleDescription.class,chDescription.toString());
			}

			
			JSONArray chOperationHour = ch.optJSONArray("OperationHour");

			for (int j = 0; chOperationHour != null && j < chOperationHour.length()
					&& storeStatus.isRunning(); j++) {
				JSONObject chInner = chOperationHour.optJSONObject(j);
				if (chInner != null) {
					
					JSONObject chTransl = chInner.optJSONObject("Translation");

					if(chTransl!=null){
						
					// Hour translations are tagged with the hour's own id under the key
					// OperationHour, not with the POI id.
					chTransl.put("OperationHour", chInner.optInt("id"));
					
					dao.importJson(Translation.class,
							chTransl.toString());
					}
				}
			}
			
			   // The variable is reused for the POI-level Translation object, which is tagged with
			   // the POI id.
			   chDescription = ch.optJSONObject("Translation");

				if (chDescription != null && storeStatus.isRunning()) {
					chDescription.put("Attraction", ch.optInt("id"));

					dao.importJson(Translation.class,chDescription.toString());
				}

			// PoiPriceCategory
			chDescription = ch.optJSONObject("PoiPriceCategory");

			if (chDescription != null && storeStatus.isRunning()) {				
				// Tagged under the key PoiPriceCategory with the POI id and imported through the
				// Translation class, like the two translation cases above.
				chDescription.put("PoiPriceCategory", ch.optInt("id"));

				dao.importJson(Translation.class,chDescription.toString());
			}

		}
		// After the loop, removes poi-type translations with a positive ZIDMTRIP whose ZMODELID
		// matches a positive ZPOI referenced from ZACCOMMODATION.
		dao.deleteBySku("DELETE from ztranslation  where ZTRANSLATION.ZIDMTRIP>0  and ZTRANSLATION.ZMODELTYPE='poi'  and ZMODELID in (" + 
				" select  ZPOI from ZACCOMMODATION where ZPOI>0 " + 
				")");
	}

	@Override
	public  String getInsertSql() {
		
		 // The chosen column keys the subqueries that read the existing row; bindFields must bind
		 // the value of the same key, or the lookups compare the wrong kind of id.
		 String idName= (idShare>0) ? "ZIDSHARE" :  (!AppUtils.isBlank(idLocal) ? "ZIDLOCAL" : "ZIDMTRIP");  
		 
		 
		 // The statement lists 44 columns and takes 46 parameters. Parameter 23 is the subject, or
		 // the category id whose ZCATEGORY row supplies ZSUBJECT. Columns 26 to 29 come from
		 // subqueries on the row about to be replaced, using six parameters: ZALREADYSUGGESTED and
		 // ZFAVORITE keep their stored values or fall back to a bound default for a new POI, while
		 // ZMANUALLYDELETEDFROMTRIP and ZUSERRATING keep theirs or become NULL.
		 StringBuilder sql=
				 new StringBuilder()
				 .append("insert or replace into ZPOI ( ZFEATURED,ZDURATION,ZNUMBEROFROOMS,ZMUNICIPALITY,")
				 .append("ZRATING,ZSTREET,ZPOPULARITYRANK,ZHOUSENO,ZIDMTRIP ,ZIDSHARE ,ZIDLOCAL ,ZEMAIL,ZLATITUDE,")
				 .append("ZLONGITUDE,ZZIP,ZCITYAREA,ZNUMBEROFVOTES,ZPHONE,ZNAME,ZPRICERANGE,ZCATEGORY,ZHOMEPAGE,")
				 .append("ZSUBJECT,ZCITY,ZADDRESS,ZALREADYSUGGESTED,ZFAVORITE,ZMANUALLYDELETEDFROMTRIP,")
				 .append("ZUSERRATING,ZISACTIVE,ZHIDDEN,ZPICTURE,ZSINLAT,ZSINLON ,ZCOSLAT ,ZCOSLON,ZNAME_NFD,")
				 .append("ZREVIEWABLE ,ZISPRIVATE,ZUSERID,ZISTRACKING,ZISCRUISE ,ZSQUAREFOOTAGE ,ZUTCOFFSET ) ")
				 .append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?")
				 .append( subject>0 ? ",?" : 
					 ",(SELECT ZSUBJECT FROM  ZCATEGORY WHERE ZIDMTRIP  = ?)")
				 .append(",?,?,coalesce((SELECT ZALREADYSUGGESTED FROM ZPOI WHERE ")
				 .append(idName) 
				 .append("  = ?),?),coalesce((SELECT ZFAVORITE FROM ZPOI WHERE ") 
				 .append(idName)
				 .append( "  = ?),?),(SELECT ZMANUALLYDELETEDFROMTRIP FROM ZPOI WHERE ")
				 .append(idName)
				 .append(   "  = ?),(SELECT ZUSERRATING FROM ZPOI WHERE ")
				 .append(idName) 
				 .append( "  = ?),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
				 ;
				
		return sql.toString();
	}

	@Override
	public final String getTypeKey() {

		// Class name plus "1" or "2" for a positive or missing subject and "3", "4" or "5" for the
		// share, local or server key, matching the six SQL texts getInsertSql can build; subject 0
		// with only idLocal set gives app.trip.model3.Poi24.
		StringBuilder type = new StringBuilder().append(getClass().getName())
				.append(this.subject > 0 ? "1" : "2").append(
						this.idShare > 0 ? "3" : (!AppUtils.isBlank(idLocal) ? "4" : "5"));

		return type.toString();

	}
 
	@Override
	public final void bindValues(StatementBinder sn, int defaultId,GuideStore dao) {

		// Children are written through the same dao before the POI's own parameters are bound.
		dao.storeAll(poiBookingInfo,id);
		
		dao.storeAll(modelSource,id);
		dao.storeAll(tagModel,id);
		dao.storeAll(operationHour,id);
		dao.storeAll(nearbyPoi,id);
		
		// the picture with the lowest position becomes the main picture
		int mainPicId=-1;
		// A tie on position keeps the earlier picture: for positions 3, 1, 1 with ids 10, 11, 12
		// the result is 11. With no pictures ZPICTURE gets -1. Each picture is also linked to this
		// POI's id before storeAll writes it.
		int minPos=-1;
		for (int i = 0; pictures!=null && i < pictures.length; i++) {
			PictureRecord record=pictures[i];
			if( record!=null){
				if( minPos==-1 ||  record.position<minPos    ){
					minPos=record.position;
					mainPicId=record.id;
				}
				record.poiId=id;
			}
		}
		dao.storeAll(pictures,id);
		dao.storeAll(poiPriceCategory,id);
		
		bindFields(sn,mainPicId);
	}

	/**
	 * Binds every parameter in column order starting at 1 and returns the next unused position, 47
	 * for the current statement. A new column needs a placeholder in getInsertSql and a bind here
	 * at the same position.
	 */
	public int bindFields(StatementBinder sn,int mainPicId) {
		int offset=1;		
     	sn.bindInt( offset++ ,featured?1:0);  // ZFEATURED,
		// Durations of zero or less are stored as 30.
		sn.bindDouble( offset++, visitDuration<=0?30: visitDuration);//2
		sn.bindInt( offset++, nbRooms ); //  ZNUMBEROFROOMS,
		sn.bindString(   offset++, AppUtils.stringOrDefault(municipality, "" ));// ZMUNICIPALITY,
		sn.bindString(  offset++, AppUtils.stringOrDefault(rating, "" )); //  ZRATING,
		sn.bindString(  offset++, AppUtils.stringOrDefault(street, ""));// ,ZSTREET,
		sn.bindInt( offset++, popularity);// ,ZPOPULARITYRANK,
		sn.bindString(offset++ ,  AppUtils.stringOrDefault(houseNo, ""));// ,ZHOUSENO,
		
		// Missing ids are stored as -1, so such rows fail the zidmtrip>0 tests in
		// deleteForCitySubject.
		sn.bindInt( offset++,  ( id <= 0 ) ? -1  : id );// ZIDMTRIP 
		sn.bindInt(offset++, (  idShare<= 0 ) ? -1 : idShare ); // ZIDSHARE
		sn.bindString(  offset++ ,AppUtils.stringOrDefault(idLocal, "") ); //  ZIDLOCAL 
		sn.bindString(  offset++ ,  AppUtils.stringOrDefault(email, "" ));//12
		sn.bindDouble(  offset++,  latitude  );// 13
		sn.bindDouble(  offset++,   longitude);// 14
		 
		sn.bindString(  offset++,   AppUtils.stringOrDefault(zip, ""));// 15
		sn.bindInt( offset++,  cityAreaId ); // ZCITYAREA
		sn.bindInt( offset++,  numberOfVotes);// 17
		sn.bindString(  offset++,     AppUtils.stringOrDefault(phone, "" ));// 18
		sn.bindString(  offset++,    AppUtils.stringOrDefault(name, "" )); //  ZNAME    
								//low,middle,high,very_high,luxury, ... 1 2 3 4 5
		sn.bindString(  offset++,    "low".equalsIgnoreCase(priceRange)? "1":         "middle".equalsIgnoreCase(priceRange)? "2": 
		   "high".equalsIgnoreCase(priceRange)? "3":   "very_high".equalsIgnoreCase(priceRange)? "4": "luxury".equalsIgnoreCase(priceRange)? "5": "0" );
     	sn.bindInt( offset++,   categoryId );

		sn.bindString(offset++,     AppUtils.stringOrDefault(homepage, "" ));

		// A category with no ZCATEGORY row makes the subquery, and so ZSUBJECT, NULL.
		if( subject>0){
			sn.bindInt(offset++, subject); //  ZSUBJECT   
		}else{
			sn.bindInt(offset++, categoryId); //  subject is determined by category
		}
			
			sn.bindInt( offset++,   city);
			
			// ZADDRESS joins house number and street: houseNo 12 and street Elm give "12 Elm"; a
			// house number without a street is dropped.
			if( AppUtils.isBlank(street )){
				sn.bindString( offset++,  "");
			}else	if( AppUtils.isBlank(houseNo )){
				sn.bindString( offset++,  street);
			}else{
				sn.bindString( offset++,  houseNo + " "+ street);
			}
			
			// user data lookups, keyed on the same column getInsertSql chose
		if(idShare>0){
			// Each branch binds six lookup parameters: the key value for the four subqueries plus
			// two defaults. poi.Poi.savePoi carries the already-suggested flag in favorite and the
			// created-here flag in userRating.
			sn.bindInt(  offset++,   idShare ); // ZALREADYSUGGESTED lookup
			sn.bindInt(  offset++,   (favorite!=null && favorite ? 1:0));//  ZALREADYSUGGESTED default
			sn.bindInt(  offset++,   idShare); //  ZFAVORITE lookup
			sn.bindInt(  offset++,   (userRating ?1:0));//  ZFAVORITE default
			sn.bindInt(  offset++,   idShare);//  ZMANUALLYDELETEDFROMTRIP
			sn.bindInt(  offset++,   idShare);//  ZUSERRATING
		}else	if( !AppUtils.isBlank(idLocal )){
			sn.bindString(  offset++,  idLocal); // ZALREADYSUGGESTED lookup
			sn.bindInt(  offset++,   (favorite!=null && favorite ? 1:0));//  ZALREADYSUGGESTED default
			sn.bindString(  offset++,  idLocal); //  ZFAVORITE lookup
			sn.bindInt(  offset++,   (userRating ?1:0));//  ZFAVORITE default
			sn.bindString(  offset++,  idLocal); //  ZMANUALLYDELETEDFROMTRIP
			sn.bindString(  offset++,  idLocal); //  ZUSERRATING
		}else{
			sn.bindInt(  offset++, id);//  ZALREADYSUGGESTED lookup
			sn.bindInt(  offset++,   (favorite!=null && favorite ? 1:0));//  ZALREADYSUGGESTED default
			sn.bindInt(  offset++,   id);//  ZFAVORITE lookup
			sn.bindInt(  offset++,   (userRating ?1:0));//  ZFAVORITE default
			sn.bindInt(  offset++,   id);//  ZMANUALLYDELETEDFROMTRIP
			sn.bindInt(  offset++,   id);//  ZUSERRATING
		} 
		
		
		// Every written POI is active and not hidden, so re-importing a POI that
		// deleteForCitySubject deactivated makes it active again.
		sn.bindInt(  offset++,   1); // zisactive
		sn.bindInt(  offset++,   0); // zhidden
		sn.bindInt(  offset++,   mainPicId); // zPicture
		
		// The sine and cosine of the converted latitude and longitude are stored next to the
		// degree values in ZSINLAT, ZSINLON, ZCOSLAT and ZCOSLON.
		double lat=TripQueries.toRadians(this.latitude);
		double lon=TripQueries.toRadians(this.longitude);
		
		sn.bindDouble(offset++,Math.sin( lat));	
		sn.bindDouble(offset++,Math.sin( lon));	
		sn.bindDouble(offset++,Math.cos( lat));	
		sn.bindDouble(offset++,Math.cos( lon));		
		sn.bindString(offset++,     AppUtils.stripAccents(name).toLowerCase() );	
		sn.bindInt(  offset++,  reviewable ? 1 : 0 );
		sn.bindInt(  offset++,  isPrivate !=null &&  isPrivate   ? 1:0);
		sn.bindInt(  offset++,   mainPictureId>0  ? mainPictureId : -1 ); // ZUSERID
		sn.bindInt(  offset++,   is_tracking ? 1:0 );
		sn.bindInt(  offset++,   cruise ? 1:0 );
		sn.bindLong(  offset++,   square_footage  );
		
		sn.bindDouble(offset++,    utcOffset);

		return offset;
	}
}
