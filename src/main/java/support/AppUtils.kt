/*
 * Collects static helpers called from Java through @JvmStatic: ASCII case folding and comparison,
 * drawable tint and hotspot forwarding, stream and file copying, multipart header building, media
 * session token bundling, reflective attribute setters and a mesh box parser. Two larger flows
 * touch both the database and the network. syncUserReviews downloads the main voyage's reviews,
 * merges them with local rows by share id, saves the newer remote copies and uploads the rest.
 * fetchWeather serves weather from a per-city JSON cache file until the cache is stale or the user
 * has moved away, then requests current conditions before the forecast and writes the cache back.
 */
package support

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import androidx.versionedparcelable.ParcelImpl
import androidx.media3.common.util.ParsableBitArray as BitReader
import app.bridge.PoiActionListener as LoadRequest
import checks.Checks
import com.alivetravel.app.R
import com.fasterxml.jackson.core.JsonProcessingException
import com.velbevik.workers.BaseWorker
import com.zentatec.ngx.SKCoordinate
import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper as SignatureReader
import app.config.ApiConfig
import app.config.ImageUrls as LocaleConfig
import geo.GeoPoint
import app.database.DelegatingHandler
import app.database.TravelDatabase
import app.database.TravelDatabaseHelper
import app.database.GuideStore as UserReviewDao
import androidx.core.graphics.drawable.DrawableCompat as DrawableApi21
import androidx.core.graphics.drawable.DrawableCompat as DrawableApi23
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.core.graphics.drawable.WrappedDrawable as WrappedDrawableBase
import androidx.emoji2.text.FontRequestEmojiCompatConfig as EmojiFontConfig
import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28 as SignatureReaderApi28
import app.trip.model3.UserReview
import androidx.core.provider.FontRequest as EmojiFontRequest
import forecast.Forecast as WeatherResult
import app.guide7.CityBounds
import headers.HeaderQuoting
import app.util3.AppUtils as Helpers
import okhttp3.RequestBody as RequestContent
import app.net.http.ApiClient
import app.net.http.HttpResult
import app.locale.UserPrefs
import androidx.work.Logger
import androidx.media3.common.util.ParsableByteArray as ParsableBuffer
import androidx.media3.common.util.Util
import meshes.SubMesh
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType
import androidx.constraintlayout.widget.ConstraintAttribute as CustomAttribute
import okhttp3.Headers as HeaderList
import okhttp3.MultipartBody.Part as MultipartPart
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import app.helpers.AppUtils as WeatherUtils
import projection.Mesh
import androidx.savedstate.SavedStateRegistryOwner as SavedStateOwner
import sizing.MapSizing
import app.travel.util.AppContextHelper
import app.compat3.StringUtils
import textformat.Formats
import app.trip.TripQueries
import util.MapUtils
import app.util5.SessionStore
import app.weather.LocationPoint
import app.trip2.TripBase
import forecast.WeatherLocationType as LocationType
import forecast.WeatherType as WeatherRequestType
import app.database2.TravelDataHelper as CursorUtils
import work.NoBackupPaths
import work.WorkDatabaseFiles
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.time.Instant
import java.util.Collections
import java.util.zip.Inflater

object AppUtils{

	@JvmField
	var cacheMap:LinkedHashMap<Any?,Any?>?=null

	/**
	 * Delegates the tint mode to DrawableCompat, which takes care of the differences between API
	 * levels.
	 */
	@JvmStatic
	fun setTintMode(drawable:Drawable,mode:PorterDuff.Mode?){
		val v=Build.VERSION.SDK_INT
		DrawableApi21.setTintMode(drawable,mode)
	}

	/**
	 * Two-way sync of the logged-in user's reviews for the main voyage. Each stage stops as soon
	 * as worker.isRunning() turns false, so a cancelled worker can leave the sync half done, with
	 * downloads saved and uploads never sent. Each remote array element goes through the shared
	 * Jackson mapper, and a malformed element throws JsonProcessingException out of the whole
	 * call.
	 */
	@JvmStatic
	@Throws(JsonProcessingException::class)
	fun syncUserReviews(worker:BaseWorker,context:Context){
		val db=TravelDatabase.getInstance(context)
		val userId=SessionStore.getShareId(context)
		// Needs a share id of at least 1, a login and a running worker. If any check fails, the
		// whole sync does nothing.
		if(userId>=1&&SessionStore.isLoggedIn(context)&&worker.isRunning()){
			val voyageId=TripQueries.getMainVoyageId(db)
			if(voyageId<1){
				return
			}
			val settings=TripQueries.getTripSettings(db)
			if(settings!=null&&settings.reviewsEnabled&&worker.isRunning()){
				// The blocked check runs once, before any network call.
				if(TripQueries.isMainTripBlocked(true,db)){
					return
				}
				// Any exception from the request leaves response null, and HttpResult.isSuccessful
				// then decides whether to go on.
				var response:HttpResult?=null
				try{
					response=ApiClient.sendRequest("GET",
						String.format(LocaleConfig.locale,"%s://%s/%d/user_pois/reviews","https",ApiConfig.guidesPath,voyageId),
						com.bumptech.glide.d_2.O(context,true),"",true,context)
				}
				catch(e:Exception){}
				if(HttpResult.isSuccessful(response)&&worker.isRunning()){
					val remoteArray:JSONArray
					// An empty object, a blank body, a lone underscore and unparsable JSON all
					// become an empty array. In that case every local review with text is queued
					// for upload, because none of them finds a remote match.
					if((response!!.body as String).equals("{}",ignoreCase=true)){
						remoteArray=JSONArray()
					}
					else{
						val body=response.body as String
						if(!app.util5.AppUtils.isBlank(body)&&!"_".equals(body,ignoreCase=true)){
							remoteArray=try{
								JSONArray(body)
							}
							catch(e:JSONException){
								JSONArray()
							}
						}
						else{
							remoteArray=JSONArray()
						}
					}
					// Remote reviews are keyed by idShare, and a duplicate id keeps the later
					// array element. Entries are removed as local rows match them, so whatever
					// remains afterwards exists only on the server.
					val remoteById=HashMap<Int,UserReview>()
					// Position in the POST response items. It is advanced once per item in the
					// write-back loop.
					var index=0
					var i=0
					while(i<remoteArray.length()&&worker.isRunning()){
						val review=UserReviewDao.mapper.readValue(remoteArray.getString(i),UserReview::class.java)
						remoteById[review.idShare]=review
						i++
					}
					if(!worker.isRunning()){
						return
					}
					val localReviews=ArrayList<UserReview>()
					try{
						// Reads the main trip's reviews that have non-empty text and belong to
						// reviewable POIs; the review table join comes from buildUserReviewJoin.
						// If the query or a row read fails, localReviews keeps whatever was
						// collected before the failure.
						val cursor=db.rawQuery2(" select  ZUSERREVIEW.ZCREATEDAT as Z_ZCREATEDAT ,ZUSERREVIEW.ZUPDATEDAT as Z_ZUPDATEAT ,ZUSERREVIEW.zidshare as z_zidshare ,ZUSERREVIEW.ZPOIIDSHARE as z_ZPOIIDSHARE ,ZUSERREVIEW.ZRATING as z_ZRATING ,ZUSERREVIEW.ZTEXT as z_ZTEXT from ztrip   left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  left join zpoi on (zvisit.zpoiidshare>0 and zpoi.zidshare=zvisit.zpoiidshare or zvisit.zpoi>0 and zpoi.zidmtrip=zvisit.zpoi ) "
							+util.AppUtils.buildUserReviewJoin(context)
							+" where ztrip.zismain=1 and ZPOI.zreviewable=1  and ifnull(zUserReview.ZTEXT,'')!=''  ",
							null)
						cursor?.use{
							while(it.moveToNext()){
								val review=UserReview()
								// Both timestamps are converted so they can be compared with the
								// remote updatedAt values through isAfter and isBefore.
								review.createdAt=com.bumptech.glide.d_2.epochSecondsToUtcDateTime(CursorUtils.getTimestamp("Z_ZCREATEDAT",it))
								review.updatedAt=com.bumptech.glide.d_2.epochSecondsToUtcDateTime(CursorUtils.getTimestamp("Z_ZUPDATEAT",it))
								review.idShare=CursorUtils.getInt("z_zidshare",it)
								review.poiIdShare=CursorUtils.getInt("z_ZPOIIDSHARE",it)
								review.text=CursorUtils.getString("z_ZTEXT",it)
								review.rating=CursorUtils.getFloat("z_ZRATING",it)
								localReviews.add(review)
							}
						}
					}
					catch(e:Exception){}
					val toUpload=ArrayList<UserReview>()
					for(local in localReviews){
						if(!worker.isRunning()){
							return
						}
						// A local review without a share id (below 1) has no server counterpart
						// yet, so it is always uploaded.
						val idShare=local.idShare
						if(idShare<1){
							toUpload.add(local)
							continue
						}
						// Merge rule: if remote was updated at t=5 and local at t=3, with
						// differing content, the remote copy is saved locally. Remote t=3 against
						// local t=5 queues the local copy. Equal timestamps or equal objects
						// change nothing.
						val remote=remoteById.remove(idShare)
						if(remote!=null){
							if(remote.updatedAt.isAfter(local.updatedAt)&&remote!=local){
								UserReviewDao.getInstance(context).saveSafely(remote,true)
								continue
							}
							if(remote.updatedAt.isBefore(local.updatedAt)&&remote!=local){
								toUpload.add(local)
							}
							continue
						}
						toUpload.add(local)
					}
					// Reviews still in the map have no local counterpart, so they are saved
					// locally.
					for(remote in remoteById.values){
						if(!worker.isRunning()){
							return
						}
						UserReviewDao.getInstance(context).saveSafely(remote,true)
					}
					// Runs once, after every remote save and before uploading. It is skipped if
					// the worker stops during the saves, because those loops return first.
					UserReviewDao.getInstance(context).finishTransaction()
					val uploadArray=JSONArray()
					for(review in toUpload){
						if(!worker.isRunning()){
							return
						}
						// Upload items identify the POI, not the review. The response is then read
						// as one object per item that maps a POI share id to a review id.
						val item=JSONObject()
						item.put("user_poi_id",review.poiIdShare)
						item.put("text",review.text)
						item.put("return_review_id",true)
						item.put("rating",review.rating.toDouble())
						uploadArray.put(item)
					}
					if(uploadArray.length()>0){
						var postResponse:HttpResult?=null
						try{
							postResponse=ApiClient.sendRequest("POST",
								String.format(LocaleConfig.locale,"%s://%s/%d/user_pois/reviews","https",ApiConfig.guidesPath,voyageId),
								com.bumptech.glide.d_2.O(context,true),uploadArray.toString(),true,context)
						}
						catch(e:Exception){}
						if(postResponse!=null&&postResponse.isSuccessStatus()&&worker.isRunning()){
							val body=postResponse.body as String
							val tokener=JSONTokener(body)
							val items=ArrayList<Any?>()
							// reads the response as a JSON array
							val array=JSONArray(tokener)
							for(k in 0 until array.length()){
								items.add(array.opt(k))
							}
							val values=ContentValues()
							// Only the first key of each response object is read, taken as the POI
							// share id, and its int value is the server review id. A malformed
							// element throws inside the try and is skipped, while index still
							// advances.
							while(index<items.size&&worker.isRunning()){
								try{
									val o=if(index>=0&&index<items.size) items[index] else null
									val item=if(o is JSONObject) o else null
									val poiIdShare=item!!.keys().next() as String
									if(!app.util5.AppUtils.isBlank(poiIdShare)){
										val reviewId=app.util5.AppUtils.optIntFromJson(-1,poiIdShare,item)
										// Only ids of at least 1 are written back.
										if(reviewId>=1){
											values.put("zidshare",reviewId)
											// Sets the new share id on this user's review for that
											// POI in this voyage. The next sync then matches the
											// row against its remote copy instead of uploading it
											// again.
											db.update("ZUSERREVIEW",
												"ZPOIIDSHARE=? and ZUSERID="+userId+" and zvoyageid="+voyageId,
												values,arrayOf(poiIdShare))
										}
									}
								}
								catch(e:Throwable){}
								index++
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the same instance when no A–Z character is present. Otherwise it copies the string
	 * once, starting from the first uppercase character. Clearing bit 0x20 changes only ASCII
	 * letters, so "ÄbC" becomes "Äbc".
	 */
	@JvmStatic
	fun toLowerCaseAscii(s:String):String{
		val length=s.length
		var i=0
		while(i<length){
			val charAt=s[i]
			if(charAt>='A'&&charAt<='Z'){
				val chars=s.toCharArray()
				while(i<length){
					val c=chars[i]
					if(c>='A'&&c<='Z'){
						chars[i]=(c.code xor 0x20).toChar()
					}
					i++
				}
				return String(chars)
			}
			i++
		}
		return s
	}

	/**
	 * Mirror of toLowerCaseAscii. It returns the same instance when nothing is lowercase ASCII,
	 * and "a-Ä" becomes "A-Ä".
	 */
	@JvmStatic
	fun toUpperCaseAscii(s:String):String{
		val length=s.length
		var i=0
		while(i<length){
			val charAt=s[i]
			if(charAt>='a'&&charAt<='z'){
				val chars=s.toCharArray()
				while(i<length){
					val c=chars[i]
					if(c>='a'&&c<='z'){
						chars[i]=(c.code xor 0x20).toChar()
					}
					i++
				}
				return String(chars)
			}
			i++
		}
		return s
	}

	@JvmStatic
	fun unwrapDrawable(drawable:Drawable):Drawable?{
		// Wrapped drawables give their inner drawable, and any other drawable is returned as is.
		if(drawable is WrappedDrawable){
			drawable as WrappedDrawableBase
			return drawable.wrappedDrawable
		}
		return drawable
	}

	/**
	 * Bounds colour channels before they are packed: 300 becomes 255 and -4 becomes 0.
	 */
	@JvmStatic
	fun clampToByte(value:Int):Int{
		val intVal=value.coerceIn(0,255)
		return intVal
	}

	/**
	 * Accepts null and swallows only IOException; any other exception thrown by close still
	 * reaches the caller.
	 */
	@JvmStatic
	fun closeQuietly(s:Closeable?){
		if(s!=null){
			try{
				s.close()
			}
			catch(rethrown:IOException){}
		}
	}

	/**
	 * True only when the guide with this sku has a city with a non-empty station name. Any
	 * database error gives false, and LIMIT 1 keeps the check to a single row.
	 */
	@JvmStatic
	fun hasStationsForGuide(sku:String,db:TravelDatabase):Boolean{
		var result=false
		try{
			val sql=" select zstationname.z_pk  from zguide left join zcity city on city.zguide=zguide.zidmtrip  left join zstationname on zstationname.zcity=city.zidmtrip  where  zguide.zsku =?  AND ifnull( zstationname.zname , '') != ''  LIMIT 1 "
			val cr=db.rawQuery2(sql,arrayOf(sku))
			cr?.use{
				if(it.moveToFirst()){
					val stationId=it.getInt(0)
					// A positive primary key is required before true is reported.
					if(stationId>=1){
						result=true
					}
				}
			}
		}
		catch(e:Throwable){
			result=false
		}
		return result
	}

	/**
	 * Overwrites the file with the raw resource in 1 KiB chunks and returns false when reading or
	 * writing throws IOException. StrictMode disk writes are allowed only for the copy, and the
	 * previous policy is restored in finally on every path. Exceptions from opening the resource
	 * are not caught here and reach the caller.
	 */
	@JvmStatic
	fun copyRawResource(file:File,res:Resources,id:Int):Boolean{
		var inputStream:InputStream?=null
		try{
			inputStream=res.openRawResource(id)
			val policy=StrictMode.allowThreadDiskWrites()
			var outputStream:FileOutputStream?=null
			try{
				outputStream=FileOutputStream(file,false)
				val buffer=ByteArray(1024)
				while(true){
					val length=inputStream.read(buffer)
					if(length==-1){
						break
					}
					outputStream.write(buffer,0,length)
				}
				return true
			}
			catch(ex:IOException){
				val message=ex.message
				return false
			}
			finally{
				closeQuietly(outputStream)
				StrictMode.setThreadPolicy(policy)
			}
		}
		finally{
			closeQuietly(inputStream)
		}
	}

	/**
	 * Builds an emoji font config from the first system-installed provider that answers the
	 * LOAD_EMOJI_FONT intent. It returns null when no such provider exists or its package cannot
	 * be resolved. From API 28 on, signatures are read through the API 28 signature reader.
	 */
	@JvmStatic
	fun createEmojiConfig(context:Context):EmojiFontConfig?{
		val factory_:SignatureReader=if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) SignatureReaderApi28() else SignatureReader()
		val pm=context.packageManager
		Checks.requireNonNull(pm,"Package manager required to locate emoji font provider")
		val emojiProviderIntent=Intent("androidx.content.action.LOAD_EMOJI_FONT")
		val iterator=pm.queryIntentContentProviders(emojiProviderIntent,0).iterator()
		var providerInfo:ProviderInfo?
		// looks for a content provider installed as a system app
		while(true){
			if(!iterator.hasNext()){
				providerInfo=null
				break
			}
			providerInfo=iterator.next().providerInfo
			// Entries without provider info are skipped, and the search goes on.
			if(providerInfo==null){
				continue
			}
			val applicationInfo=providerInfo.applicationInfo
			if(applicationInfo!=null&&(applicationInfo.flags and 1)==1){
				break
			}
		}
		var config:EmojiFontRequest?=null
		if(providerInfo!=null){
			try{
				val providerAuthority=providerInfo.authority
				val providerPackage=providerInfo.packageName
				// Every signing certificate of the provider package goes in as one certificate
				// set, so the font request is checked against that package's signatures.
				val signatures:Array<Signature> = factory_.getSigningSignatures(pm,providerPackage)
				val signatureBytesList=ArrayList<ByteArray>()
				for(signature in signatures){
					signatureBytesList.add(signature.toByteArray())
				}
				val certs=Collections.singletonList<List<ByteArray>>(signatureBytesList)
				config=EmojiFontRequest(providerAuthority,providerPackage,"emojicompat-emoji-font",certs)
			}
			catch(e:PackageManager.NameNotFoundException){
				Log.wtf("emoji2.text.DefaultEmojiConfig",e)
				config=null
			}
		}
		return if(config!=null) EmojiFontConfig(context,config) else null
	}

	/**
	 * Builds a multipart part whose only header is Content-Disposition. The name, and the filename
	 * when one is given, are each quoted through HeaderQuoting. A null filename leaves out the
	 * filename clause entirely.
	 */
	@JvmStatic
	fun createFormDataPart(name: String, filename: String?, body: RequestContent): MultipartPart {
		val disposition=buildString{
			append("form-data; name=")
			HeaderQuoting.appendQuoted(name,this)
			if(filename!=null){
				append("; filename=")
				HeaderQuoting.appendQuoted(filename,this)
			}
		}
		val namesAndValues=ArrayList<String>(20)
		// Checks each of the header name's 19 characters against printable ASCII, '!' up to '~'.
		for(i in 0 until 19){
			val c="Content-Disposition"[i]
			if('!'>c||c>='\u007f'){
				val message=Formats.format("Unexpected char %#04x at %d in header name: %s",c.code,i,"Content-Disposition")
				throw IllegalArgumentException(message.toString())
			}
		}
		namesAndValues.add("Content-Disposition")
		namesAndValues.add(disposition.trim())
		val headers=HeaderList.of(*namesAndValues.toTypedArray())
		// Content-Type and Content-Length belong to the request body, so a part header that names
		// either one is refused.
		if(headers.get("Content-Type")!=null){
			throw IllegalArgumentException("Unexpected header: Content-Type")
		}
		if(headers.get("Content-Length")!=null){
			throw IllegalArgumentException("Unexpected header: Content-Length")
		}
		return MultipartPart.create(headers,body)
	}

	/**
	 * True when both values are equal. It is also true when currentValue is a single pair of
	 * parentheses around the whole string and the trimmed inside equals targetValue. "( x )"
	 * matches "x", while "((x))" is compared as "(x)" and does not match "x".
	 */
	@JvmStatic
	fun matchesWrappedValue(currentValue:String,targetValue:String?):Boolean{
		if(currentValue==targetValue){
			return true
		}
		else if(currentValue.isEmpty()){
			return false
		}
		else{
			var parenDepth=0
			for((i,char) in currentValue.withIndex()){
				// A string that does not start with '(' cannot be wrapped, for example "x)".
				if(i==0&&char!='('){
					return false
				}
				if(char=='('){
					parenDepth++
				}
				else if(char==')'){
					parenDepth--
					if(parenDepth==0&&i!=currentValue.length-1){
						return false
					}
				}
			}
			// An unbalanced string such as "(x" ends at depth 1 and fails.
			if(parenDepth==0){
				val unwrapped=currentValue.substring(1,currentValue.length-1)
				return unwrapped.trim()==targetValue
			}
			else{
				return false
			}
		}
	}

	/**
	 * Ignores case only for ASCII letters. OR-ing 32 maps uppercase onto lowercase, and
	 * subtracting 97 maps letters to 0..25, so any other differing pair lands at 26 or above as an
	 * unsigned Char. 'Q' and 'q' both become 16. '[' and '{' both become 26 and are rejected.
	 */
	@JvmStatic
	fun equalsIgnoreCaseAscii(a:String,b:String):Boolean{
		val lenA=a.length
		if(a===b){
			return true
		}
		else{
			if(lenA!=b.length){
				return false
			}
			for(i in 0 until lenA){
				val ca=a.get(i)
				val cb=b.get(i)
				if(ca!=cb){
					val caLower=((ca.code or 32)-97).toChar()
					val cbLower=((cb.code or 32)-97).toChar()
					if(caLower>='\u001a'||caLower!=cbLower){
						return false
					}
				}
			}
			return true
		}
	}

	@JvmStatic
	fun getPreCheckInTime(cityData:JSONObject):Int{
		// Falls back to 24 when transport_airline is absent, or when pre_check_in_time is missing,
		// zero or negative. A value of 3 is returned as 3, and 0 becomes 24.
		var result=24
		val airObj=cityData.optJSONObject("transport_airline")
		if(airObj!=null){
			result=airObj.optInt("pre_check_in_time");
		}
		if(result<1){
			result=24
		}
		return result
	}

	/**
	 * Looks up a station by key among the cities of the selected guide, binding the city id as a
	 * string argument. It returns the first name found, or an empty string when there is no row or
	 * the query throws.
	 */
	@JvmStatic
	fun getStationName(cityId:Int,database:TravelDatabase):String?{
		try{
			val sql=" SELECT ZSTATIONNAME.zname FROM ZSTATIONNAME LEFT JOIN zguide ON zguide.zisselected=1 LEFT JOIN zcity city ON zguide.zidmtrip=city.zguide WHERE  city.zidmtrip=ZSTATIONNAME.zcity  AND ZSTATIONNAME.ZKEY = ?"
			val args=arrayOf(""+cityId)
			val cr=database.rawQuery2(sql,args)
			cr?.use{
				if(it.moveToFirst()){
					return it.getString(0)
				}
			}
		}
		catch(e:Throwable){}
		return ""
	}

	/**
	 * Tries up to 100 names of the form .font<pid>-<tid>-<n> in the cache directory. It returns
	 * the first one that createNewFile creates, and an existing name or an IO error moves on to
	 * the next index. The pid and tid keep callers in other processes and threads on separate
	 * names.
	 */
	@JvmStatic
	fun createTempFontFile(context:Context):File?{
		val cacheDir=context.cacheDir ?: return null
		val prefix=".font" + Process.myPid() + "-" + Process.myTid() + "-"
		for(i in 0 until 100){
			val file=File(cacheDir,prefix+i)
			try{
				if(file.createNewFile()){
					return file
				}
			}
			catch(e:IOException){
			}
		}
		return null
	}

	/**
	 * Picks the link for the UI language, then "pt", then "en". With language "de" and keys pt and
	 * en, the result is the pt link. A missing or empty links object, or none of the three keys,
	 * gives null.
	 */
	@JvmStatic
	fun getCheckInLink(cityObj:JSONObject?,context:Context):String?{
		var result:String?=null
		if(cityObj==null||!cityObj.has("transport_airline_check_in_links")){
			return null
		}
		else{
			val linksObj=cityObj.optJSONObject("transport_airline_check_in_links")
			if(linksObj!=null&&linksObj.length()>0){
				val prefs=UserPrefs.getInstance(context).locale
				var lang=prefs.language
				if(!linksObj.has(lang)){
					lang="pt"
					if(!linksObj.has("pt")) lang="en"
				}
				if(linksObj.has(lang)){
					result=linksObj.optString(lang)
				}
				return result
			}
			return null
		}
	}

	/**
	 * Reads back what putSessionToken stores. It opens the nested bundle and unwraps the
	 * ParcelImpl under "a". Any RuntimeException, including the "Invalid parcel" case, gives null.
	 */
	@JvmStatic
	fun getSessionToken(bundle:Bundle):SessionToken?{
		try{
			val sessionToken2Bundle=bundle.getParcelable<Bundle>("android.support.v4.media.session.SESSION_TOKEN2") ?: return null
			// Without this class loader, unmarshalling the inner parcelable may fail to find its
			// class.
			sessionToken2Bundle.classLoader=AppUtils::class.java.classLoader
			val parcelable=sessionToken2Bundle.getParcelable<Parcelable>("a")
			if(parcelable !is ParcelImpl){
				throw IllegalArgumentException("Invalid parcel")
			}
			return parcelable.getVersionedParcel()
		}
		catch(e:RuntimeException){
			return null
		}
	}

	/**
	 * Returns current conditions and a forecast for a city, using a JSON cache file in the app
	 * files path and network requests. Request failures and blank responses end the call with
	 * weatherResult.error set instead of throwing. Cache entries are keyed with the cityId suffix,
	 * so one file can hold keys for several cities.
	 */
	@JvmStatic
	fun fetchWeather(location:Location?,cityId:String,db:TravelDatabase,context:Context):WeatherResult{
		val WEATHER_FORECAST_KEY_="weather_forcast_"
		val CURRENT_CONDITION_KEY_="current_condition_"
		val LAST_FETCH_KEY_="last_fetch_w"
		val RADIUS_THRESHOLD_METERS=20000.0
		val weatherResult=WeatherResult()
		val bounds:CityBounds?=CityBounds.findBySku(cityId,db)
		var liveLocation:Location?
		if(location==null||bounds!=null&&!bounds.contains(location.latitude,location.longitude)){
			val location2:SKCoordinate?=bounds?.getCenter()
			if(location2!=null){
				val fallbackLocation=Location("gps")
				fallbackLocation.latitude=location2.latitude
				fallbackLocation.longitude=location2.longitude
				liveLocation=fallbackLocation
			}
			else{
				liveLocation=location
			}
		}
		else{
			liveLocation=location
		}
		if(!MapUtils.isValidLocation(liveLocation)){
			weatherResult.error="wrong location"
			return weatherResult
		}
		val locationPoint=LocationPoint(liveLocation,LocationType.LOCATION_COORDINATE)
		val uiLanguage=UserPrefs.getInstance(context).locale.language
		val weatherRequest=LoadRequest(locationPoint,WeatherRequestType.CURRENT_CONDITIONS,uiLanguage)
		val appContext=AppContextHelper.getInstance(context)
		// The cache name is built from the cityId, "_weather_" and the language, so each UI
		// language keeps its own file.
		val cityWeatherFileName=com.velbevik.dao.model.container.travel.StringHelper.concatThree(cityId,"_weather_",uiLanguage)
		val cityWeatherFullFileName=android.support.v4.media.StringHelpers.appendAndBuild(StringBuilder(),appContext.filesPath,cityWeatherFileName)
		var data:JSONObject
		if(File(cityWeatherFullFileName).exists()){
			try{
				data=app.util5.AppUtils.parseJsonOrEmpty(app.util5.AppUtils.readFile(cityWeatherFullFileName))
				// A missing stamp drops the cache. A stamp 40 hours old is kept while offline but
				// dropped when online, and one 130 hours old is dropped either way.
				val lastFetch=data.optLong(LAST_FETCH_KEY_ + cityId)
				if(lastFetch>0L){
					val hoursSinceLastRequest=Helpers.durationBetweenEpochs(lastFetch,Helpers.currentEpochSeconds()).toHours()
					if(hoursSinceLastRequest>120L){
						data=JSONObject()
						File(cityWeatherFullFileName).delete()
					}
					else if(hoursSinceLastRequest>30L&&ApiClient.isOnline(context)){
						data=JSONObject()
						File(cityWeatherFullFileName).delete()
					}
					else{
						// If either stored coordinate is missing, the cached data is kept but
						// nothing is read from it, so both requests below run.
						val lastLat=data.optDouble("USER_LOCATION_LAT_KEY_"+cityId)
						val lastLon=data.optDouble("USER_LOCATION_LON_KEY_"+cityId)
						if(!lastLat.isNaN()&&!lastLon.isNaN()){
							val distanceMeters=MapUtils.distanceBetweenPoints(GeoPoint(lastLat,lastLon),GeoPoint(liveLocation))
							// A move of more than 20 km from the stored position drops the cache
							// and forces new requests.
							if(distanceMeters>RADIUS_THRESHOLD_METERS){
								data=JSONObject()
								File(cityWeatherFullFileName).delete()
							}
							else{
								if(data.has(CURRENT_CONDITION_KEY_+cityId)){
									weatherResult.current=WeatherUtils.parseCurrentWeather(data.optJSONObject(CURRENT_CONDITION_KEY_+cityId))
								}
								if(data.has(WEATHER_FORECAST_KEY_+cityId)){
									weatherResult.days=WeatherUtils.parseForecast(data.optJSONObject(WEATHER_FORECAST_KEY_+cityId),WeatherRequestType.FORECAST_FULL_DETAIL)
								}
							}
						}
					}
				}
				else{
					data=JSONObject()
					File(cityWeatherFullFileName).delete()
				}
			}
			catch(e:Exception){
				// An unreadable cache file is ignored but not deleted. It is overwritten after the
				// next successful fetch.
				data=JSONObject()
			}
		}
		else{
			data=JSONObject()
		}
		var weatherUpdated=false
		// A cache that holds current conditions but no forecast skips this request and goes
		// straight to the forecast request.
		if(weatherResult.current==null&&Helpers.isNetworkAvailable(context)){
			weatherRequest.type=WeatherRequestType.CURRENT_CONDITIONS
			val weatherResponse=TripBase.buildWeatherUrl(weatherRequest)
			if(weatherResponse.isFailure()){
				weatherResult.error=(weatherResponse.error as Exception).message
				return weatherResult
			}
			if(app.util5.AppUtils.isBlank(weatherResponse.data as String?)){
				weatherResult.error="Missing currentCondition data"
				return weatherResult
			}
			val weatherJson=JSONObject(weatherResponse.data as String)
			// The fetch stamp is renewed only together with current conditions, so a forecast-only
			// fetch does not reset the cache age.
			data.put(StringUtils.concat(LAST_FETCH_KEY_,cityId),Helpers.currentEpochSeconds())
			data.put(CURRENT_CONDITION_KEY_+cityId,weatherJson)
			weatherResult.current=WeatherUtils.parseCurrentWeather(weatherJson)
			weatherUpdated=true
		}
		// The forecast is requested only once current conditions exist, from the cache or from the
		// request above.
		if(weatherResult.current!=null&&weatherResult.days==null&&Helpers.isNetworkAvailable(context)){
			weatherRequest.type=WeatherRequestType.FORECAST_FULL_DETAIL
			val forecastResponse=TripBase.buildWeatherUrl(weatherRequest)
			if(forecastResponse.isFailure()){
				weatherResult.error=(forecastResponse.error as Exception).message
				return weatherResult
			}
			if(app.util5.AppUtils.isBlank(forecastResponse.data as String?)){
				weatherResult.error="Missing weatherForest data"
				return weatherResult
			}
			val forecastJson=JSONObject(forecastResponse.data as String)
			data.put(WEATHER_FORECAST_KEY_+cityId,forecastJson)
			weatherResult.days=WeatherUtils.parseForecast(forecastJson,weatherRequest.type as WeatherRequestType)
			weatherUpdated=true
		}
		// The file is written only when something was fetched. The language and the location used
		// are stored so the next call can apply the distance rule.
		if(weatherUpdated&&weatherResult.current!=null){
			data.put(StringUtils.concat("LANGUAGES_KEY_",cityId),weatherRequest.lang as String?)
			data.put("USER_LOCATION_LAT_KEY_"+cityId,liveLocation!!.latitude)
			data.put("USER_LOCATION_LON_KEY_"+cityId,liveLocation.longitude)
			app.util5.AppUtils.writeTextFile(cityWeatherFullFileName,data.toString())
		}
		return weatherResult
	}

	/**
	 * Links visit pk to the main trip role. The voyage and trip role columns are handed to
	 * buildInsertSql as subqueries on the main row of ZTI_TRIPROLE_RELATION. INSERT OR REPLACE
	 * overwrites any row that conflicts on a unique key, and the statement runs directly on the
	 * writable database.
	 */
	@JvmStatic
	fun insertVisitRelation(pk:Int,db:TravelDatabase){
		val wdb=(db.dbHolder.connection as app.database.DatabaseConnection).helper.writableDatabase
		val cv=ContentValues()
		cv.put("ZVISITPK",pk)
		val columnNames=arrayOf("ZVOYAGEID","ZTRIPROLEID")
		val columnValues=arrayOf("( SELECT ZTI_TRIPROLE_RELATION.ZVOYAGEID  FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 )","( SELECT ZTI_TRIPROLE_RELATION.ZTRIPROLEID  FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 )")
		val tableStmt=StringBuilder().append("INSERT OR replace into ")
				.append("ZTI_VISIT_RELATION").toString()
		val sql=TravelDatabase.buildInsertSql(tableStmt,cv,arrayOf(arrayOf(columnNames[0],columnValues[0]),
				arrayOf(columnNames[1],columnValues[1])))
		wdb.execSQL(sql)
	}

	/**
	 * Moves the work database and its companion files, named by the suffixes in
	 * WorkDatabaseFiles.extraFiles, from the default database directory into the no-backup
	 * directory. This happens only while the old main file still exists. Each source file that
	 * exists is renamed onto its target.
	 */
	@JvmStatic
	fun migrateWorkDatabase(context:Context){
		val workDbFile:File=context.getDatabasePath("androidx.work.workdb")
		val sdkInt=Build.VERSION.SDK_INT
		if(workDbFile.exists()){
			Logger.get()
			val oldDatabase1=context.getDatabasePath("androidx.work.workdb")
			val newDatabase=File(NoBackupPaths.instance.getDir(context),"androidx.work.workdb")
			val ioExtensions:Array<String> =WorkDatabaseFiles.extraFiles
			val capacity=MapSizing.capacityFor(ioExtensions.size)
			// The map is sized for the number of suffixes, but its capacity never drops below 16.
			val extraPaths=LinkedHashMap<File,File>(if(capacity<16) 16 else capacity)
			for(ioExtension in ioExtensions){
				extraPaths[File(oldDatabase1.path+ioExtension)]=File(newDatabase.path+ioExtension)
			}
			val migrationPaths:Map<File,File>
			if(extraPaths.isEmpty()){
				migrationPaths=Collections.singletonMap(oldDatabase1,newDatabase)
			}
			else{
				// The main file is added after its companions, so the LinkedHashMap moves the
				// companions first.
				val allPaths=LinkedHashMap<File,File>(extraPaths)
				allPaths[oldDatabase1]=newDatabase
				migrationPaths=allPaths
			}
			for((databaseFile,targetFile) in migrationPaths){
				if(databaseFile.exists()){
					if(targetFile.exists()){
						Logger.get()
					}
					databaseFile.renameTo(targetFile)
					Logger.get()
				}
			}
		}
	}

	/**
	 * Memory-maps the whole content read-only. It returns null when the resolver gives no
	 * descriptor or when opening or mapping throws IOException. The mapping stays valid after use
	 * closes the stream and the descriptor.
	 */
	@JvmStatic
	fun mapFile(context:Context,uri:Uri):MappedByteBuffer?{
		val contentResolver=context.contentResolver
		try{
			contentResolver.openFileDescriptor(uri,"r",null).use{descriptor ->
				if(descriptor==null){
					return null
				}
				FileInputStream(descriptor.fileDescriptor).use{stream ->
					val channel=stream.channel
					val size=channel.size()
					return channel.map(FileChannel.MapMode.READ_ONLY,0L,size)
				}
			}
		}
		catch(e:IOException){
			return null
		}
	}

	/**
	 * Expects a first byte of 0, skips 7 bytes and reads a 4-byte compression tag. A deflated
	 * payload is inflated as raw deflate into a new buffer before the boxes are walked. A bad
	 * size, an unknown tag, an oversized count or an out-of-range index makes the whole call
	 * return null, never a partial list.
	 */
	@JvmStatic
	fun parseBoxes(input:ParsableBuffer):ArrayList<Mesh>?{
		var source=input
		if(input.readUnsignedByte()!=0){
			return null
		}
		input.skipBytes(7)
		val compressionType=input.readInt()
		// 'dfl8': deflate-compressed payload
		if(compressionType==1684433976){
			source=ParsableBuffer()
			val inflater=Inflater(true)
			try{
				if(!Util.inflate(input,source,inflater)){
					return null
				}
			}
			finally{
				inflater.end()
			}
		}
		// 'raw ': uncompressed payload
		else if(compressionType!=1918990112){
			return null
		}
		val boxes=ArrayList<Mesh>()
		var lastStart=source.position
		val dataEnd=source.limit()
		//iterate through boxes
		while(lastStart<dataEnd){
			// A box size counts from the box start. At offset 16, a size of 40 puts the next box
			// at 56. A size of 0, or one that runs past the data end, fails.
			val nextStart=source.readInt()+lastStart
			if(nextStart<=lastStart||nextStart>dataEnd){
				return null
			}
			// only 'mesh' boxes are decoded
			if(source.readInt()!=1835365224){
				source.setPosition(nextStart)
				lastStart=nextStart
				continue
			}
			val coordinateCount=source.readInt()
			// Any failed check inside this block returns null for the mesh, and the loop below
			// then returns null for the whole parse.
			val mesh:Mesh?=run decode@{
				if(coordinateCount>10000){
					return@decode null
				}
				val ref=FloatArray(coordinateCount)
				for(i in 0 until coordinateCount){
					ref[i]=java.lang.Float.intBitsToFloat(source.readInt())
				}
				val vertexCount=source.readInt()
				if(vertexCount>32000){
					return@decode null
				}
				val log2=Math.log(2.0)
				// Index deltas are read with enough bits for twice the coordinate count. For
				// example, 600 coordinates gives ceil(log2(1200)) = 11 bits.
				val refIndexBits=Math.ceil(Math.log(coordinateCount*2.0)/log2).toInt()
				val data=source.data
				val din=BitReader(data,data.size)
				// Bit reading starts at the byte just after the vertex count and shares the
				// buffer's backing array.
				din.setPosition(source.position*8)
				val decoded=FloatArray(vertexCount*5)
				// Each of the five per-vertex fields, three position values and two texture
				// values, keeps its own previous index.
				val lastRefIndex=IntArray(5)
				var decodeIdx=0
				for(vIdx in 0 until vertexCount){
					for(fIdx in 0 until 5){
						val previous=lastRefIndex[fIdx]
						val bits=din.readBits(refIndexBits)
						// zigzag-encoded delta to the previous index
						val nextRef=(bits shr 1 xor -(bits and 1))+previous
						// A read of 5 means -3 and a read of 4 means +2 from the previous index. A
						// result outside the coordinate table ends the mesh.
						if(nextRef>=coordinateCount||nextRef<0){
							return@decode null
						}
						decoded[decodeIdx]=ref[nextRef]
						lastRefIndex[fIdx]=nextRef
						decodeIdx++
					}
				}
				// align to the next byte
				din.setPosition((din.getPosition()+7) and 7.inv())
				// After alignment come a 32-bit face count, then for each face an 8-bit material
				// id, 8-bit flags and a 32-bit index count.
				val faceCount=din.readBits(32)
				val faces=arrayOfNulls<SubMesh>(faceCount)
				var fc=0
				while(fc<faceCount){
					val materialId=din.readBits(8)
					val subMeshFlags=din.readBits(8)
					val idxCount=din.readBits(32)
					if(idxCount>128000){
						return@decode null
					}
					// Face indices use the same zigzag delta scheme, sized by the vertex count,
					// and the running index starts again at 0 for each face.
					val faceRefBits=Math.ceil(Math.log(vertexCount*2.0)/log2).toInt()
					val rawVerts=FloatArray(idxCount*3)
					val rawUvs=FloatArray(idxCount*2)
					var last_vi=0
					for(vi in 0 until idxCount){
						val dec=din.readBits(faceRefBits)
						//decode ref index by delta
						last_vi=(dec shr 1 xor -(dec and 1))+last_vi
						if(last_vi<0||last_vi>=vertexCount){
							return@decode null
						}
						// Each index expands into three position floats and two UV floats, copied
						// from the decoded vertex table.
						val vertexOffset=vi*3
						val decodedOffset=last_vi*5
						rawVerts[vertexOffset]=decoded[decodedOffset]
						rawVerts[vertexOffset+1]=decoded[decodedOffset+1]
						rawVerts[vertexOffset+2]=decoded[decodedOffset+2]
						val uvOffset=vi*2
						rawUvs[uvOffset]=decoded[decodedOffset+3]
						rawUvs[uvOffset+1]=decoded[decodedOffset+4]
					}
					faces[fc]=SubMesh(materialId,rawVerts,rawUvs,subMeshFlags)
					fc=fc+1
				}
				Mesh(faces)
			}
			if(mesh==null){
				return null
			}
			boxes.add(mesh)
			// Jumps to the next box by its size prefix, however many bits the mesh used.
			source.setPosition(nextStart)
			lastStart=nextStart
		}
		return boxes
	}

	/**
	 * Stores the token, wrapped in a ParcelImpl, under "a" in a nested bundle, which is the layout
	 * getSessionToken reads. A null token leaves the bundle unchanged.
	 */
	@JvmStatic
	fun putSessionToken(bundle:Bundle,token:SessionToken?){
		if(token==null){
			return
		}
		else{
			val sessionToken2Bundle=Bundle()
			sessionToken2Bundle.putParcelable("a",ParcelImpl(token))
			bundle.putParcelable("android.support.v4.media.session.SESSION_TOKEN2",sessionToken2Bundle)
			return
		}
	}

	@JvmStatic
	fun setViewTreeSavedStateRegistryOwner(view:View,owner:SavedStateOwner?){
		// Passing null clears the tag.
		view.setTag(R.id.view_tree_saved_state_registry_owner,owner)
	}

	@JvmStatic
	fun setHotspot(drawable:Drawable,x:Float,y:Float){
		val v=Build.VERSION.SDK_INT
		DrawableApi21.setHotspot(drawable,x,y)
	}

	@JvmStatic
	fun setHotspotBounds(drawable:Drawable,left:Int,top:Int,right:Int,bottom:Int){
		val v=Build.VERSION.SDK_INT
		DrawableApi21.setHotspotBounds(drawable,left,top,right,bottom)
	}

	/**
	 * Applies an interpolated custom attribute by reflectively calling set<name> on the view, with
	 * a parameter type chosen from the attribute type. Scalars use values[0], and colours use four
	 * linear components r, g, b and a in the range 0..1. If the setter is missing or fails, the
	 * view keeps its old value.
	 */
	@JvmStatic
	fun setInterpolatedValue(attribute:CustomAttribute,view:View,values:FloatArray){
		val viewClass=view.javaClass
		val methodName="set"+attribute.name
		try{
			when(attribute.type){
				AttributeType.INT_TYPE -> {
					viewClass.getMethod(methodName,Int::class.javaPrimitiveType).invoke(view,values[0].toInt())
				}
				AttributeType.FLOAT_TYPE -> {
					viewClass.getMethod(methodName,Float::class.javaPrimitiveType).invoke(view,values[0])
				}
				AttributeType.COLOR_DRAWABLE_TYPE -> {
					val method=viewClass.getMethod(methodName,Drawable::class.java)
					// converts linear components back to gamma-encoded 0..255
					val r=clampToByte((Math.pow(values[0].toDouble(),0.45454545454545453).toFloat()*255.0f).toInt())
					val g=clampToByte((Math.pow(values[1].toDouble(),0.45454545454545453).toFloat()*255.0f).toInt())
					val b=clampToByte((Math.pow(values[2].toDouble(),0.45454545454545453).toFloat()*255.0f).toInt())
					// Alpha stays linear, so values (1, 0, 0, 0.5) pack to 0x7FFF0000.
					val color=(clampToByte((values[3]*255.0f).toInt()) shl 24) or (r shl 16) or (g shl 8) or b
					val drawable=ColorDrawable()
					drawable.color=color
					method.invoke(view,drawable)
				}
				AttributeType.COLOR_TYPE -> {
					val method=viewClass.getMethod(methodName,Int::class.javaPrimitiveType)
					val r=clampToByte((Math.pow(values[0].toDouble(),0.45454545454545453).toFloat()*255.0f).toInt())
					val g=clampToByte((Math.pow(values[1].toDouble(),0.45454545454545453).toFloat()*255.0f).toInt())
					val b=clampToByte((Math.pow(values[2].toDouble(),0.45454545454545453).toFloat()*255.0f).toInt())
					val color=(clampToByte((values[3]*255.0f).toInt()) shl 24) or (r shl 16) or (g shl 8) or b
					method.invoke(view,color)
				}
				AttributeType.STRING_TYPE -> throw RuntimeException("unable to interpolate strings "+attribute.name)
				AttributeType.BOOLEAN_TYPE -> {
					// A boolean is true only above the 0.5 midpoint.
					viewClass.getMethod(methodName,Boolean::class.javaPrimitiveType).invoke(view,values[0]>0.5f)
				}
				AttributeType.DIMENSION_TYPE -> {
					viewClass.getMethod(methodName,Float::class.javaPrimitiveType).invoke(view,values[0])
				}
				else -> {}
			}
		}
		catch(e:NoSuchMethodException){
			// A reflection failure only looks up the view's id name.
			WeatherUtils.getViewIdName(view)
		}
		catch(e:IllegalAccessException){
			WeatherUtils.getViewIdName(view)
		}
		catch(e:InvocationTargetException){
			WeatherUtils.getViewIdName(view)
		}
	}

	@JvmStatic
	fun setLayoutDirection(drawable:Drawable,direction:Int){
		val v=Build.VERSION.SDK_INT
		// Delegates the layout direction to DrawableCompat.
		DrawableApi23.setLayoutDirection(drawable,direction)
	}

	@JvmStatic
	fun setTintColor(drawable:Drawable,color:Int){
		val v=Build.VERSION.SDK_INT
		// Sets one tint colour through DrawableCompat.
		DrawableApi21.setTint(drawable,color)
	}

	@JvmStatic
	fun setTintList(drawable:Drawable,tint:ColorStateList?){
		val v=Build.VERSION.SDK_INT
		// Sets a state-based tint list through DrawableCompat; the list may be null.
		DrawableApi21.setTintList(drawable,tint)
	}
}
