/*
 * Wraps one target object with an int kind tag and implements several unrelated callback
 * interfaces, each method casting target to the one type it needs, so a holder works only for the
 * methods that match what it was built with. Decryption runs a ZIP keystream over a byte range in
 * place, and encode copies an InputStream to a file through a pooled buffer. Several methods drive
 * the profile, accommodation and flight-search fragments, with getValue building the accommodation
 * JSON, sending it and returning an HttpResult, the type consume casts its argument to.
 * onElementStart, onIntElement and readBlock fill shared state on a MatroskaParser target, such as
 * the current TrackEntry, the cue lists, the segment offset and a block state that readBlock
 * advances across calls. The constructors set kind and target, and kind then chooses the branches
 * in isPending, cancelLoad and toString.
 */
package app.content.wrapper;

import android.content.ClipData;
import android.content.Context;
import android.location.Geocoder;
import android.os.Build;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.LatLng;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;
import com.velbevik.view.travel.segment.flight.SearchFlightFragment;

import app.action.ResultAction;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import net.lingala.zip4j.exception.ZipException;
import app.checksum.ZipKeyStream;
import compat.ContentInfoSupport;
import compat.InsetsControllerCompat;
import x1.MapActionHandler;
import app.config.ApiConfig;
import app.config.ImageUrls;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import app.core.BundleUtil;
import core.ByteReader;
import net.lingala.zip4j.crypto.Decrypter;
import app.database2.TravelDataHelper;
import app.database.DelegatingHandler;
import app.database.TravelDatabase;
import di.AccountProvider;
import di.ConfigProvider;
import di.ServiceLocator;
import di.SessionProvider;
import androidx.media3.common.ColorInfo;
import format.FormatException;
import app.guide.action.NavigationHelper;
import common.CommonUtils;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import io.DataException;
import io.ExtractionException;
import io.ParsingException;
import io.PositionException;
import io.SourceException;
import io.TrackException;
import app.guide3.LoginViewActions;
import matroska.EbmlReader;
import matroska.MatroskaParser;
import matroska.TrackEntry;
import worker.observer.WorkListObserver;
import app.date.picker.DateRangeState;
import app.poi2.Accommodation;
import app.profile2.UserProfileFragment;
import app.login.session.LocationRequestCallback;
import app.trip.support.TripHelper;
import app.sync.SyncScheduler;
import app.task4.TaskChangeObserver;
import timing.ThrottleTimer;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import ui.ImageLoadCallback;
import utils.AppUtils;
import app.waiting.WaitingDialogFragment;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

/**
 * target is public and not final, so it can be replaced after construction, while kind is fixed by
 * the constructor.
 */
public final class TypedHolder
implements ImageLoadCallback,ContentInfoSupport,LoginViewActions,ResultAction,Encoder,Decrypter 
{
 /**
  * Branch selector read by isPending, cancelLoad and toString; the other methods ignore it and
  * depend only on the runtime type of target.
  */
 public final int kind;
 public Object target;

 /**
  * Decrypts instance_0 from arg0 for arg1 bytes in place and returns arg1; target must be a
  * ZipKeyStream.
  */
 @Override
 public int decryptData(byte[]instance_0,int arg0,int arg1)
 throws ZipException
{
		// Only a negative offset or length is rejected here; a zero length returns 0 without
		// advancing the keys.
		if(arg0<0||arg1<0)
				throw new ZipException("one of the input parameters were null in standard decrypt data");
		for(int i=arg0;i<(arg0+arg1);i=i+1)
		{
			 byte tmp = instance_0[i];
			 // Masking keeps the value in 0..255, so byte -1 becomes 255 rather than a
			 // sign-extended -1 before the XOR.
			 final int unsigned = tmp & 0xFF;
			 // The plain byte is the cipher byte XOR the next keystream byte, and the keys are
			 // then updated with that plain byte, so bytes must be processed in order and each
			 // call continues the stream where the previous one stopped.
			 byte tmp2 = (byte)((unsigned ^ ((ZipKeyStream)target).nextByte()) & 0xFF);
			 ((ZipKeyStream)target).updateKeys(tmp2);
			 instance_0[i]=tmp2;
		}
		return arg1;
  }@Override
 public boolean encode(Object stream,File arg1,Options arg2)
 {
   // Glide encoder: stream must be an InputStream and target an ArrayPool; returns true once the
   // whole stream is written to arg1, and false on any IOException, including a failure to open
   // the file.
   InputStream objectalias0=(InputStream)stream;
   final ArrayPool bufferPool=(ArrayPool)target;
   // Borrows a byte array of at least 65536 bytes; the finally block hands it back to the pool on
   // every path, so it must not be kept after return.
   final byte[]buffer=bufferPool.get(65536,byte[].class);
   OutputStream output=null;
   try
   {
     output=new FileOutputStream(arg1);
     int l;
     // Copies until read returns -1; a read of 0 bytes writes nothing and loops again.
     while((l=objectalias0.read(buffer))!=(-1))
     {output.write(buffer,0,l);}
     // Closing inside the try lets a flush or close failure count as a failed encode instead of
     // being ignored in finally.
     output.close();
     return true;
   }
   catch(IOException oe)
   {return false;}
   finally
   {
     // Covers the exception path; errors from this close are ignored because the result is already
     // decided.
     if(output!=null)
     {
       try{output.close();}
       catch(IOException e)
       {}
     }
     bufferPool.put(buffer);
   }
 }@Override
 public void showLoading()
 {
   // Target must be a UserProfileFragment; nothing happens when TravelUtils reports the fragment
   // unavailable.
   final UserProfileFragment fragment=(UserProfileFragment)target;
   if(TravelUtils.isFragmentUnavailable(fragment))
     return;
   // Any waiting dialog is dismissed before navigating to the splash screen through the fragment's
   // activity.
   WaitingDialogFragment.dismissExisting(fragment);
   NavigationHelper.openSplashScreen(fragment.getActivity());
   // The avatar view may be null, so its bitmap is cleared only when it exists.
   AppCompatImageView localAppCompatImageView=fragment.avatarView;
   if(localAppCompatImageView!=null)
   {localAppCompatImageView.setImageBitmap(null);}
 }
 @Override
 public void hideLoading()
 {
   final UserProfileFragment fragment=(UserProfileFragment)target;
   // The root view is disabled before the waiting dialog appears, so the screen takes no input
   // while it shows.
   fragment.rootView.setEnabled(false);
   WaitingDialogFragment.showForType(56500,fragment);
 }
 /**
  * The ContentInfo accessors need target to be a ContentInfo, as the kind 2 constructor sets;
  * getClip returns the wrapped object itself and getClip2 its ClipData.
  */
 @Override
 public ClipData getClip2()
 {return((ContentInfo)target).getClip();}
 @Override
 public ContentInfo getClip()
 {return(ContentInfo)target;}
@Override
 public int getFlags()
 {return((ContentInfo)target).getFlags();}@Override
 public int getSource()
 {return((ContentInfo)target).getSource();}
 /**
  * Disables the accommodation form fields; consume enables them again when a request fails.
  */
 @Override
 public void reset()
 {AddAccommodationFragment.setFieldsEnabled((AddAccommodationFragment)target,false);}
@Override
 public boolean consume(Object o)
 {
   // Does nothing when the fragment is unavailable, and returns false on every path.
   final HttpResult result=(HttpResult)o;
   final AddAccommodationFragment fragment=(AddAccommodationFragment)target;
   if(!TravelUtils.isFragmentUnavailable(fragment))
   {
  // On success the validation button keeps its spinner and the fragment observes the sync
  // scheduler's work infos through a TaskChangeObserver that wraps this holder; the observation is
  // bound to the view lifecycle, so it ends with the view.
  if(HttpResult.isSuccessful(result))
   {
     fragment.waitingValidationButton.setAutoEndLoading(false);
     fragment.waitingValidationButton.showLoading();
     SyncScheduler.getInstance(fragment.getContext(),false).getWorkInfos()
         .observe(fragment.getViewLifecycleOwner(),new WorkListObserver(new TaskChangeObserver(this,15)));
   }
   else
   {
     // On failure the fields are usable again and a cancelable connection error message is shown
     // over the activity.
     AddAccommodationFragment.setFieldsEnabled(fragment,true);
     TripHelper.showCancelableMessage(TravelDataHelper.getConnectionErrorMessage(fragment.getContext()),fragment.getActivity());
   }
   }
   return false;
 }@Override
 public Object getValue()
 {
 // Builds the accommodation JSON from the form, then PUTs it for an existing accommodation or
 // POSTs a new one; the response is returned directly, so the request completes within this call.
 final org.json.JSONObject jsonObject=new org.json.JSONObject();
   final AddAccommodationFragment fragment=(AddAccommodationFragment)target;
   try
   {
     jsonObject.put("name",fragment.depCityField.getText().toString());
     jsonObject.put("address",fragment.addressField.getText().toString());
     // addressField's tag, when set, is sent unchanged as utc_offset; with no tag the key is left
     // out.
     final Object tagsGetTags=fragment.addressField.getTag();
     if(tagsGetTags!=null)
       jsonObject.put("utc_offset",tagsGetTags);
     jsonObject.put("active_for_every_traveler",false);
     // Both dates go out as year-month-day with zero-padded month and day, formatted in the app's
     // locale; isReady has already checked that both are set.
     final DateTimeFormatter isoDate=DateTimeFormatter.ofPattern("yyyy-MM-dd",ImageUrls.locale);
     jsonObject.put("from_date",fragment.placePresenter.startTime.format(isoDate));
     jsonObject.put("to_date",fragment.placePresenter.endTime.format(isoDate));
     jsonObject.put("phone",fragment.phoneField.getText().toString());
     // The city comes from the depCityField tag stored under R.string.place_city, as an empty
     // string when that tag is absent.
     String location=AppUtils.toStringOrEmpty(fragment.depCityField.getTag(R.string.place_city));
     // The plain depCityField tag holds the chosen LatLng; any other object there would fail this
     // cast.
     final LatLng latLng=(LatLng)fragment.depCityField.getTag();
     // location is sent only for coordinates TravelDataHelper accepts, and only then can the
     // geocoder fill in a blank city.
     if(latLng!=null&&TravelDataHelper.isValidCoordinate(latLng.latitude,latLng.longitude))
     {
       final org.json.JSONObject objectLatitudeLongitude=new org.json.JSONObject();
       objectLatitudeLongitude.put("latitude",latLng.latitude);
       objectLatitudeLongitude.put("longitude",latLng.longitude);
       jsonObject.put("location",objectLatitudeLongitude);
       if(AppUtils.isBlank(location))
        {
         // the geocoder is created lazily and kept on the fragment
         if(fragment.geocoder==null)
         {
           FragmentActivity activity=fragment.getActivity();
           fragment.geocoder=new Geocoder(activity,Locale.getDefault());
         }
         // Reverse-geocodes the coordinates into a city name, which is sent below only if it is
         // not blank.
         location=AppUtils.getCityName(latLng.latitude,latLng.longitude,fragment.geocoder);
        }
     }
     if(!AppUtils.isBlank(location))
     {jsonObject.put("city",location);}
     final String booking_number=fragment.reservationField.getText().toString();
     jsonObject.put("booking_number",booking_number);
     final String room_type=fragment.typeOfRoomField.getText().toString();
     jsonObject.put("type_of_room",room_type);
     final String info=fragment.commentField.getText().toString();
     jsonObject.put("info",info);
     final org.json.JSONArray array=new org.json.JSONArray();
     // travelers_details always holds exactly one object: the three detail fields when any of them
     // is non-blank, otherwise an empty object.
     if(!AppUtils.isBlank(booking_number)||!AppUtils.isBlank(room_type)||!AppUtils.isBlank(info))
      {
       final org.json.JSONObject obj=new org.json.JSONObject();
       obj.put("booking_number",booking_number);
       obj.put("type_of_room",room_type);
       obj.put("info",info);
       array.put(obj);
     }
     else
       array.put(new org.json.JSONObject());
     jsonObject.put("travelers_details",array);
   }
   catch(org.json.JSONException e)
   {throw new RuntimeException(e);}
   final TravelDatabase travelDatabase=TravelDatabase.getInstance(fragment.getContext());
   // The trip id in the URL is the first voyage in the local database, not a value taken from the
   // fragment arguments.
   final int idVoyage=TripQueries.getFirstVoyageId(travelDatabase);
   // A positive ID_POI_KEY argument means an existing accommodation is being edited; zero or below
   // means a new one is created.
   final int id=TravelUtils.getIntCompat(fragment.getArguments(),"ID_POI_KEY");
   final Context context=fragment.getContext();
   HttpResult fResponse=null;
   // request failures are swallowed and leave the result null
   if(id>0)
   {
     // The local id is mapped to the server-side id; if that lookup gives 0 or less, no request is
     // sent and null is returned.
     final int mtripId=Accommodation.findMtripId(id,travelDatabase);
     if(mtripId>0)
     {
       try
       {
         fResponse=ApiClient.sendRequestWithBody("PUT",String.format(ImageUrls.locale,
             "%s://%s/%d/accommodations/%d","https",ApiConfig.guidesPath,Integer.valueOf(idVoyage),Integer.valueOf(mtripId)),
             com.bumptech.glide.d_2.O(context,true),jsonObject,true,context);
       }
       catch(Throwable temp){}
     }
     
   }
   else
    {
     try
     {
       // Creation posts to the collection URL, which carries no accommodation id.
       fResponse=ApiClient.sendRequestWithBody("POST",String.format(ImageUrls.locale,
           "%s://%s/%d/accommodations","https",ApiConfig.guidesPath,Integer.valueOf(idVoyage)),
           com.bumptech.glide.d_2.O(context,true),jsonObject,true,context);
     }
     catch(Throwable temp){}
    }
   // null when no request was sent or the request threw.
   return fResponse;
 }
 @Override
 public boolean isReady()
 {
   // Validates the form before submission, hiding the keyboard first; each failing check shows its
   // own message and returns false.
   final AddAccommodationFragment fragment=(AddAccommodationFragment)target;
   fragment.hideKeyboard();
    String text=fragment.depCityField.getText().toString();
   // A blank place name puts the error on depCityField and skips the date checks.
   if(AppUtils.isBlank(text))
   {
     fragment.depCityField.setError(fragment.getString(R.string.Please_fill_every_fields));
     return false;
   }
   else
   {
     // Once the dates pass, the result depends on TripHelper.ensureNetworkWithLater with the
     // not-connected message.
     DateRangeState dateRangeState=fragment.placePresenter;
     final OffsetDateTime startTime=dateRangeState.startTime;
     final OffsetDateTime endTime=dateRangeState.endTime;
     // Both dates must be chosen before the order check.
     if(startTime==null||endTime==null)
     {
       CommonUtils.showSnackbarRes(fragment.feedbackMessageLayout,R.string.Please_select_your_trip_start_date_and_end_date);
       return false;
     }
     else if(endTime!=null&&(startTime.isAfter(endTime)||CommonUtils.truncateOffsetToDay(startTime).equals(CommonUtils.truncateOffsetToDay(endTime))))
     {
       // Reached when start is after end, or when both fall on the same day after CommonUtils
       // truncates them, so a stay must span at least two calendar days even if the times differ.
       CommonUtils.showSnackbarRes(fragment.feedbackMessageLayout,R.string.Your_departure_date_must_be_after_your_arrival_date);
       return false;
     }
     else return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet,fragment);
   }
 }

 @Override
 public boolean isPending()
 {
   // kind picks the target type: 0 expects a UrlEntry, 10 a SearchFlightFragment and any other
   // kind a DelegatingHandler; every path returns false.
   switch(kind)
   {
     case 0:
       final UrlEntry imageLoaderTask=(UrlEntry)target;
       // Kind 0 shows the handler and puts the failed-image drawable into its
       // ImageViewWithCallBack.
       imageLoaderTask.handler.setVisibilityState(View.VISIBLE);
        ((ImageViewWithCallBack)imageLoaderTask.handler.target).setImageResource(R.drawable.img_failed);
       return false;
     case 10:
       final SearchFlightFragment fragment=(SearchFlightFragment)target;
       // Skipped when the binding is gone or the fragment is unavailable, so a late callback after
       // the view is destroyed changes nothing.
       if(fragment.binding!=null&&!TravelUtils.isFragmentUnavailable(fragment))
       {
         // Hides the search controller and shows the icon; cancelLoad reverses this.
         fragment.flightSearchController.setVisibilityState(View.GONE);
         ((IconTextView)fragment.binding.iconView).setVisibility(View.VISIBLE);
       }
       return false;
   }
   ((DelegatingHandler)target).setVisibilityState(View.GONE);
   return false;
 }
 private final void consumeCopy(){}
 /**
  * Handles one unsigned integer element for a MatroskaParser target by checking a value the parser
  * supports, storing a parser-level value, or setting a field on the current TrackEntry; ids not
  * listed are ignored.
  */
 public void onIntElement(int id,long value)
  throws FormatException
 {
   final MatroskaParser instance=(MatroskaParser)target;
   // Dereferences target, so a null parser fails here with NullPointerException before any branch
   // runs.
   instance.getClass();
   // The version and encoding checks throw FormatException with the rejected value in the message;
   // 21420 stores seekPosition as an absolute offset by adding segmentOffset, and the 155 and 231
   // values pass through scaleTimecode before they are stored.
   if(id==20529)
   {if(value!=0)
      throw FormatException.create(null,"ContentEncodingOrder "+value+" not supported");}
   else if(id==20530)
   {if(value!=1)
      throw FormatException.create(null,"ContentEncodingScope "+value+" not supported");}
   else if(id==17143)
   {if(value!=1)
      throw FormatException.create(null,"EBMLReadVersion "+value+" not supported");}
   else if(id==17029)
   {if(value<1||value>2)
      throw FormatException.create(null,"DocTypeReadVersion "+value+" not supported");}
   else if(id==21420){instance.seekPosition=value+instance.segmentOffset;}
   else if(id==2807729)
     {instance.timecodeScale=value;}
   else if(id==155)
   {instance.defaultDurationUs=instance.scaleTimecode(value);}
   else if(id==231)
   {instance.clusterTimeUs=instance.scaleTimecode(value);}
   else if(id==251)
   {instance.blockHasReference=true;}
   else if(id==238){instance.codecTypeValue=(int)value;}
   else if(id==16980)
   {if(value!=3)
     {throw FormatException.create(null,"ContentCompAlgo "+value+" not supported");}}
   else if(id==18401)
   {if(value!=5)
     {throw FormatException.create(null,"ContentEncAlgo "+value+" not supported");}}
   else if(id==18408)
   {if(value!=1)
     {throw FormatException.create(null,"AESSettingsCipherMode "+value+" not supported");}}
   else if(id==179)
   {
     // A cue time first makes sure the cue lists exist, then the scaled time is appended.
     instance.ensureCueList(id);
     instance.cueTimes.appendLong(instance.scaleTimecode(value));
   }
   else if(id==241)
   {
     // Only the first position in each cue point is kept; onElementStart clears cuePositionAdded
     // for id 187, so later positions inside the same point are dropped.
     if(!instance.cuePositionAdded)
     {
       instance.ensureCueList(id);
       instance.cuePositions.appendLong(value);
       instance.cuePositionAdded=true;}
   }
   else if(id==131)
     {
       // Each track field goes through ensureTrack with the element id before writing to
       // currentTrack, the TrackEntry that onElementStart creates for id 174.
       instance.ensureTrack(id);
       // The (int) casts keep only the low 32 bits, so for example 4294967301 becomes 5.
       instance.currentTrack.trackType=(int)value;}
   else if(id==136)
   {
     instance.ensureTrack(id);
     // The flag is true only for exactly 1; 0 or any other value gives false.
     instance.currentTrack.flagEnabled=value==1;}
   else if(id==159)
   {
     instance.ensureTrack(id);
     instance.currentTrack.channelCount=(int)value;
   }
   else if(id==2352003)
   {
     instance.ensureTrack(id);
     // Stored as read; readBlock multiplies it by the lace index and divides by 1000 to offset
     // each lace of a simple block.
     instance.currentTrack.defaultSampleDurationUs=(int)value;
     }
   else if(id==215)
   {
     instance.ensureTrack(id);
     instance.currentTrack.trackId=(int)value;
   }
   else if(id==21930)
  {
     instance.ensureTrack(id);
     instance.currentTrack.flagForced=value==1;}
   else if(id==176)
     {
       instance.ensureTrack(id);
       instance.currentTrack.width=(int)value;}
   else if(id==186)
   {
     instance.ensureTrack(id);
     instance.currentTrack.height=(int)value;
   }
   else if(id==21680)
  {
     instance.ensureTrack(id);
     instance.currentTrack.displayWidth=(int)value;
     }
   else if(id==21690)
   {
     instance.ensureTrack(id);
     instance.currentTrack.displayUnit=(int)value;
   }
   else if(id==21682)
  {
     instance.ensureTrack(id);
     instance.currentTrack.displayHeight=(int)value;
   }
   else if(id==21938)
   {
     instance.ensureTrack(id);
     // Setting the bit depth also marks the track as carrying color info.
     instance.currentTrack.hasColorInfo=true;
     instance.currentTrack.bitsPerChannel=(int)value;
   }
   else if(id==21945)
   {
     instance.ensureTrack(id);
     // Swaps the values, 1 to colorRange 2 and 2 to 1; other values keep the -1 set when the track
     // was created.
     switch((int)value)
     {
       case 1:
         instance.currentTrack.colorRange=2;
         break;
       case 2:
         instance.currentTrack.colorRange=1;
         break;
       default:
         break;}
   }
   else if(id==21946)
   {
     instance.ensureTrack(id);
     // Converted through media3 ColorInfo; an unmapped value, -1, leaves the previous colorSpace
     // in place.
     final int colorSpace=ColorInfo.isoColorPrimariesToColorSpace((int)value);
     if(colorSpace!=-1)
     {
       instance.currentTrack.colorSpace=colorSpace;
     }
   }
   else if(id==21947)
   {
     instance.ensureTrack(id);
     // hasColorInfo is set even when the transfer value cannot be mapped.
     instance.currentTrack.hasColorInfo=true;
     final int colorTransfer=ColorInfo.isoTransferCharacteristicsToColorTransfer((int)value);
     if(colorTransfer!=-1)
     {
       instance.currentTrack.colorTransfer=colorTransfer;
     }
   }
   else if(id==21949)
   {
     instance.ensureTrack(id);
     instance.currentTrack.chromaSitingVert=(int)value;
   }
   else if(id==21948)
   {
     instance.ensureTrack(id);
     instance.currentTrack.chromaSitingHorz=(int)value;
   }
   else if(id==16871)
   {
     instance.ensureTrack(id);
     instance.currentTrack.fourcc=(int)value;
   }
   else if(id==30114)
   {instance.discardPadding=value;}
   else if(id==21432)
   {
     int layout=(int)value;
     instance.ensureTrack(id);
     // Maps 0, 1, 3 and 15 to stereoMode 0, 2, 1 and 3; any other value keeps -1.
     switch(layout)
     {
       case 0:
           instance.currentTrack.stereoMode=0;
           break;
       case 1:
           instance.currentTrack.stereoMode=2;
           break;
       case 3:
           instance.currentTrack.stereoMode=1;
           break;
       case 15:
           instance.currentTrack.stereoMode=3;
           break;
       default:
         break;}
   }
   else if(id==22186)
   {
     instance.ensureTrack(id);
     // Stored as a long without narrowing, like maxFrameLight below.
     instance.currentTrack.maxContentLight=value;
   }
   else if(id==22203)
   {
     instance.ensureTrack(id);
     instance.currentTrack.maxFrameLight=value;
   }
   else if(id==30321)
   {
     instance.ensureTrack(id);
     int layout=(int)value;
     // Values 0 to 3 are copied unchanged; anything else leaves stereoLayout at -1.
     switch(layout)
     {
       case 0:
         instance.currentTrack.stereoLayout=0;
         break;
       case 1:
           instance.currentTrack.stereoLayout=1;
           break;
       case 2:
           instance.currentTrack.stereoLayout=2;
           break;
       case 3:
           instance.currentTrack.stereoLayout=3;
           break;
       default:
         break;}
   }
   else if(id==21998)
   {
     instance.ensureTrack(id);
     instance.currentTrack.colorPrimaries=(int)value;
   }
   else if(id==25188)
     {
       instance.ensureTrack(id);
       instance.currentTrack.projectionType=(int)value;}
  }public void onElementStart(int id,long start,long length)
  throws FormatException
 {
   // Runs when an element starts, with its absolute start and its size; the parser output is
   // passed to BundleUtil.release before any branch, for every element id.
   final MatroskaParser instance=(MatroskaParser)target;
   BundleUtil.release(instance.output);
   if(id==524531317)
   {
     // With lazy cues and a known cues offset the seek map is only flagged as pending; otherwise
     // an unseekable map with the current duration is emitted, and seekMapEmitted stops a second
     // one.
     if(!instance.seekMapEmitted)
     {
       if(instance.lazyCues&&instance.cuesOffset!=-1)
       {
         instance.pendingSeekMap=true;}
       else
       {
         instance.output.seekMap(new SeekMap.Unseekable(instance.durationUs));
         instance.seekMapEmitted=true;}
     }
   }
   else if(id==160)
   {
     // Resets per-group values so a reference flag or padding from the previous group does not
     // carry over.
     instance.blockHasReference=false;
     instance.discardPadding=0;
   }
   else if(id==475249515)
   {
     // Fresh cue lists replace any earlier ones, so a second cues element starts over.
     instance.cueTimes=new LocationRequestCallback(4);
     instance.cuePositions=new LocationRequestCallback(4);
   }
   else if(id==187)
   {instance.cuePositionAdded=false;}
   else if(id==19899)
   {
     // -1 marks both values as unset until the following elements fill them.
     instance.scratchInt=-1;
     instance.seekPosition=-1L;
   }
   else if(id==21968)
   {
     instance.ensureTrack(id);
     instance.currentTrack.hasColorInfo=true;
   }
   else if(id==20533)
   {
     instance.ensureTrack(id);
     instance.currentTrack.hasContentEncoding=true;
   }
   else if(id==408125543)
   {
     // A second segment start is accepted only at the same offset; a different start throws, so
     // the same segment can be read again.
     if(instance.segmentOffset!=-1)
     {if(instance.segmentOffset!=start)
     {throw FormatException.create(null,"Multiple Segment elements not supported");}}
     instance.segmentOffset=start;
     instance.segmentSize=length;
   }
   else if(id==174)
   {
    // Starts a new track with defaults: -1 marks unset sizes and color values, and the audio
    // fields start at one channel, sampleRate 8000 and language eng; the entry then replaces
    // currentTrack.
    final TrackEntry track=new TrackEntry();
    track.width=-1;
    track.height=-1;
    track.bitsPerChannel=-1;
    track.displayWidth=-1;
    track.displayUnit=-1;
    track.displayHeight=0;
    track.stereoLayout=-1;
    track.projectionPoseYaw=0.0F;
    track.projectionPosePitch=0.0F;
    track.projectionPoseRoll=0.0F;
    track.projectionData=null;
    track.stereoMode=-1;
    track.hasColorInfo=false;
    track.colorTransfer=-1;
    track.colorSpace=-1;
    track.colorRange=-1;
    track.chromaSitingHorz=1000;
    track.chromaSitingVert=200;
    track.primaryRChromaticityX=-1.0F;
    track.primaryRChromaticityY=-1.0F;
    track.primaryGChromaticityX=-1.0F;
    track.primaryGChromaticityY=-1.0F;
    track.primaryBChromaticityX=-1.0F;
    track.primaryBChromaticityY=-1.0F;
    track.whitePointChromaticityX=-1.0F;
    track.whitePointChromaticityY=-1.0F;
    track.maxMasteringLuminance=-1.0F;
    track.minMasteringLuminance=-1.0F;
    track.channelCount=1;
    track.projectionType=-1;
    track.sampleRate=8000;
    track.maxContentLight=0L;
    track.maxFrameLight=0L;
    track.flagEnabled=true;
    track.language="eng";
    instance.currentTrack=track;
  }
 }
 @Override
 public String toString()
 {
   // Kind 2, the kind the ContentInfo constructor sets, prints the wrapped object as
   // ContentInfoCompat{...}; other kinds use Object.toString.
   switch(kind)
   {
     case 2:
       return"ContentInfoCompat{"+(ContentInfo)target+'}';
     default:
       return super.toString();
   }
 }
 public TypedHolder(WindowInsetsController paramWindowInsetsController)
 {
   // Kind 3 from an existing controller: the compat wrapper is built without a view and given the
   // controller directly.
   this.kind=3;
   InsetsControllerCompat insetsCompat=new InsetsControllerCompat(null,1);
   insetsCompat.controller=paramWindowInsetsController;
   this.target=insetsCompat;
 }
 public TypedHolder(Context context)
 {
   // Kind 1 holds an OverScroller for the context.
   this.kind=1;
   this.target=new OverScroller(context);
 }
 public TypedHolder(View view)
 {
   this.kind=3;
   // From API 30 the compat wrapper keeps the view; older versions wrap it in a MapActionHandler
   // instead, so the type of a kind 3 target depends on the SDK level.
   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
    {
     InsetsControllerCompat insetsCompat=new InsetsControllerCompat(view,1);
     insetsCompat.view=view;
     this.target=insetsCompat;
    }
   else
   {this.target=new MapActionHandler(view,1);}
 }
 public TypedHolder(ContentInfo paramContentInfo)
 {
   this.kind=2;
   // Rejects null up front, so a missing ContentInfo fails here rather than in a later getter.
   Objects.requireNonNull(paramContentInfo);
   this.target=paramContentInfo;
 }
public TypedHolder(Object paramObject, int paramInt)
 {
   // Pairs any object with any kind unchecked; the caller must match them so the casts in the
   // methods succeed.
   this.kind = paramInt;
   this.target = paramObject;
 }
public TypedHolder(int paramInt)
 {
   this.kind=paramInt;
   // Kinds 13, 14 and 15 take a provider from the ServiceLocator, 12 leaves target null, and every
   // other kind gets a ThrottleTimer built with 500.
   switch(paramInt)
   {
     default:
       this.target=new ThrottleTimer(500L);
       return;
     case 15:
       this.target=(AccountProvider)ServiceLocator.instance.get(AccountProvider.class);
       return;
     case 14:
       this.target=(SessionProvider)ServiceLocator.instance.get(SessionProvider.class);
       return;
     case 13:
       this.target=(ConfigProvider)ServiceLocator.instance.get(ConfigProvider.class);
       return;
     case 12:
       return;
   }
 }
public static TypedHolder obtainCollectionInfo(int paramInt1,int paramInt2,int paramInt3)
 {
   // Wraps a CollectionInfo built from the row count, column count, hierarchical false and the
   // selection mode, as kind 6.
   return new TypedHolder(AccessibilityNodeInfo.CollectionInfo.obtain(paramInt1,paramInt2,false,paramInt3),6);
 }@Override
 public void cancelLoad() 
 { 
   // Reverses isPending: kind 0 does nothing, kind 10 shows the search controller and hides the
   // icon with INVISIBLE so it keeps its layout space, and any other kind makes the
   // DelegatingHandler visible.
   switch(kind)
   {
     case 0: 
       break;
     case 10: 
       final SearchFlightFragment fragment=(SearchFlightFragment)target;
       if(fragment.binding!=null&&!TravelUtils.isFragmentUnavailable(fragment))
       {
         fragment.flightSearchController.setVisibilityState(View.VISIBLE);
         ((IconTextView)fragment.binding.iconView).setVisibility(View.INVISIBLE);
       }
       break;
     default:
       ((DelegatingHandler)target).setVisibilityState(View.VISIBLE); 
       }
 }
 public void readBlock(int id,int contentSize,ExtractorInput input)
  throws IOException,FormatException,EOFException,DataException,PositionException,ExtractionException,SourceException,TrackException,ParsingException
 {
   // Reads block and simple block payloads (ids 161 and 163) lace by lace, plus a few binary
   // elements into parser or track fields; any other id throws.
   final MatroskaParser instance=(MatroskaParser)target;
   final SparseArray<TrackEntry>tracks=instance.tracks;
   // read position inside the block header while parsing lace sizes
   int headerPosition=4;
   // blockState records progress: 0 reads the track number, 1 parses the header and lace sizes, 2
   // writes samples, so a call made in state 1 or 2 skips the steps already done.
   if(id==161||id==163)
   {
     final ByteReader blockHeader=instance.blockHeader;
     if(instance.blockState==0)
     {
       final EbmlReader reader=instance.ebmlReader;
       // The track number is an EBML varint of at most 8 bytes; reader.length is the number of
       // bytes it took, and that count is subtracted from contentSize below.
       instance.trackNumber=(int)reader.readVarint(input,false,true,8);
       instance.headerSize=reader.length;
       instance.defaultDurationUs=-9223372036854775807L;
        instance.blockState=1;
       // Resetting blockHeader lets the following ensureBytes calls fill it from the start.
       blockHeader.reset(0);
     }
     final TrackEntry track=tracks.get(instance.trackNumber);
     // Blocks for tracks that were never declared are skipped whole, and the state returns to 0
     // for the next block.
     if(track==null)
     {
       input.skipFully(contentSize-instance.headerSize);
       instance.blockState=0;
       return;
     }
     // Known tracks must have formatInfo set; a null throws NullPointerException.
     Objects.requireNonNull(track.formatInfo);
     if(instance.blockState==1)
     {
       instance.ensureBytes(input,3);
       // The third header byte holds the lacing mode in bits 1 and 2; for example flags 0x06 give
       // 3 and 0x02 give 1.
       int lacing=(blockHeader.data[2]&0x06)>>1;
       if(lacing==0)
       {
         instance.laceCount=1;
         int[]iArr=instance.laceSizes;
         // laceSizes is reused across blocks and only ever grows.
         if(iArr==null)
         {iArr=new int[1];}
         else if(iArr.length<1)
         {
           iArr=new int[Math.max(iArr.length*2,1)];}
         instance.laceSizes=iArr;
         // Without lacing the payload is one sample: content minus the track-number bytes and the
         // 3 fixed header bytes, so 100 bytes with a 1-byte track number give 96.
         iArr[0]=(contentSize-instance.headerSize)-3;
       }
       else
       {
         instance.ensureBytes(input,4);
         // The fourth byte stores the lace count minus one, so 0 means 1 lace and 255 means 256.
         instance.laceCount=(blockHeader.data[3]&255)+1;
         int[]iArr=instance.laceSizes;
         if(iArr==null)
         {iArr=new int[instance.laceCount];}
         else if(iArr.length<instance.laceCount)
         {
           // Grows to the larger of double the old length and the lace count.
           iArr=new int[Math.max(iArr.length*2,instance.laceCount)];}
         instance.laceSizes=iArr;
         if(lacing==2)
         {
           // all laces share the same size
           int laceCount=instance.laceCount;
           // For example 100 content bytes, a 1-byte track number and 3 laces give (100-1-4)/3 =
           // 31 each.
           Arrays.fill(iArr,0,laceCount,((contentSize-instance.headerSize)-4)/laceCount);
         }
         else if(lacing==1)
         {
           // each lace size is a run of bytes, continued while a byte equals 255
           int index=0;
           int total=0;
           int lastIndex;
           while(true)
           {
             // Only the first laceCount-1 sizes are coded; the last lace takes what remains.
             lastIndex=instance.laceCount-1;
             if(index>=lastIndex)
             {break;}
             instance.laceSizes[index]=0;
             while(true)
             {
               int next=headerPosition+1;
               instance.ensureBytes(input,next);
               int byteValue=blockHeader.data[headerPosition]&255;
               // For example the bytes 255, 255, 10 add up to 520 for this lace.
               int size=instance.laceSizes[index]+=byteValue;
               headerPosition=next;
               if(byteValue!=255)
               {
                 total+=size;
                 index++;
                 break;
               }
             }
           }
           // The last lace gets what is left after the header bytes read so far and the coded
           // sizes; with 1000 content bytes, a 1-byte track number and two size bytes coding 300
           // and 200, that is 1000-1-6-500 = 493.
           instance.laceSizes[lastIndex]=(contentSize-instance.headerSize)-headerPosition-total;
         }
         else if(lacing==3)
         {
           // EBML lacing: first size is a varint, the others are signed differences
           int index=0;
           int total=0;
           int lastIndex;
           while(true)
           {
             lastIndex=instance.laceCount-1;
             if(index>=lastIndex)
             {break;}
             instance.laceSizes[index]=0;
             int next=headerPosition+1;
             instance.ensureBytes(input,next);
              // A zero first byte has no marker bit, so no varint length can be found.
              if(blockHeader.data[headerPosition]==0)
              {throw FormatException.create(null,"No valid varint length mask found");}
             int bit=0;
             long objectValue;
             while(true)
             {
               if(bit>=8)
               {
                 objectValue=0L;
                 headerPosition=next;
                 break;
               }
               // The position of the first set bit from the top gives the length: bit 0 means 1
               // byte, bit 1 means 2 bytes, and so on.
               int mask=1<<(7-bit);
               if((blockHeader.data[headerPosition]&mask)==0)
               {
                 bit++;
                 continue;
               }
               // Reads bit more bytes after the first, with the marker bit masked off the first
               // byte.
               int end=next+bit;
               instance.ensureBytes(input,end);
               objectValue=blockHeader.data[headerPosition]&255&~mask;
               for(;next<end;next++)
               {objectValue=objectValue<<8|blockHeader.data[next]&255;}
               if(index>0)
               {objectValue-=(1L<<(bit*7+6))-1L;}
               headerPosition=end;
               break;
             }
              // The size must fit in an int before it is narrowed.
              if(objectValue<-2147483648L||objectValue>2147483647L)
              {throw FormatException.create(null,"EBML lacing sample size out of range.");}
             int size=(int)objectValue;
             int[]sizes=instance.laceSizes;
              // Each later size is the previous size plus the difference, so 500 followed by -62
              // gives 438.
              if(index!=0)
               {size=size+sizes[index-1];}
              sizes[index]=size;
              total+=size;
              index++;
           }
           instance.laceSizes[lastIndex]=(contentSize-instance.headerSize)-headerPosition-total;
         }
         else
         {throw FormatException.create(null,"Unexpected lacing value: "+lacing);}
       }
       byte[]bArr=blockHeader.data;
       // Block time is the cluster time plus the scaled 16-bit big-endian relative timecode, whose
       // first byte keeps its sign; for example the bytes 0xFF, 0xFE give -2.
       instance.blockTimeUs=instance.clusterTimeUs+instance.scaleTimecode(bArr[1]&255|(bArr[0]<<8));
       // Sample flags are 1 for track type 2, or for a simple block whose flags byte has its top
       // bit set; otherwise 0.
       instance.sampleFlags=(track.trackType==2||(id==163&&(blockHeader.data[2]&128)==128))?1:0;
       // State 2 with laceIndex 0 marks the header as done, so sample writing can resume from the
       // saved lace.
       instance.blockState=2;
       instance.laceIndex=0;
     }
     if(id==163)
     {
       // Simple blocks write and commit each lace at once; lace 2 with defaultSampleDurationUs
       // 20000 is timed 40 after the block time.
       while(instance.laceIndex<instance.laceCount)
       {
         int intValue=instance.writeSampleData(input,track,instance.laceSizes[instance.laceIndex],false);
          instance.commitSample(track,instance.blockTimeUs+((instance.laceIndex * track.defaultSampleDurationUs)/1000),instance.sampleFlags,intValue,0);
          instance.laceIndex=1+instance.laceIndex;
       }
       // Back to state 0 once every lace is committed.
       instance.blockState=0;
       return;
     }
     // Blocks inside a group only write their samples, replacing each lace size with what
     // writeSampleData returns; the state stays 2 and nothing is committed here.
     while(instance.laceIndex<instance.laceCount)
     {
       int[]iArr99=instance.laceSizes;
       int i9=instance.laceIndex;
       iArr99[i9]=instance.writeSampleData(input,track,iArr99[i9],true);
       instance.laceIndex=1+instance.laceIndex;
     }
     return;
   }
   if(id==165)
   {
     // Additions are handled only while blockState is 2.
     if(instance.blockState==2)
     {
       final TrackEntry entry=tracks.get(instance.trackNumber);
       // Data is kept in blockBuffer only when codecTypeValue is 4 and the track codec is V_VP9;
       // otherwise it is skipped.
       if(instance.codecTypeValue==4&&"V_VP9".equals(entry.codecId))
        {
         ByteReader blockData=instance.blockBuffer;
         blockData.reset(contentSize);
         input.readFully(blockData.data,0,contentSize,false);
       }
       else
       {input.skipFully(contentSize);}
     }
   }
   else if(id==21419)
   {
      ByteReader scratch3=instance.scratch;
     // The id is right-aligned into a zeroed 4-byte buffer and read as unsigned, so the two bytes
     // 0x12 0x34 give 4660; sizes below 0 or above 4 are rejected.
     if(contentSize<0||contentSize>4)
     {throw FormatException.create(null,"SeekID size "+contentSize+" not supported");}
     Arrays.fill(scratch3.data,(byte)0);
     input.readFully(scratch3.data,4-contentSize,contentSize,false);
     scratch3.setPosition(0);
     instance.scratchInt=(int)scratch3.readUnsignedInt();
   }
   else if(id==18402)
   {
      byte[] bArr21=new byte[contentSize];
      input.readFully(bArr21,0,contentSize,false);
     instance.ensureTrack(id);
     // The whole payload becomes a TrackOutput.CryptoData with mode 1 and both block counts 0.
     instance.currentTrack.drmInit=new TrackOutput.CryptoData(1,bArr21,0,0);
   }
   else if(id==30322)
   {
    instance.ensureTrack(id);
     TrackEntry track=instance.currentTrack;
     byte[]bArr18=new byte[contentSize];
     // The array is attached to the track before it is filled from the input.
     track.projectionData=bArr18;
     input.readFully(bArr18,0,contentSize,false);
   }
   else
   {
     if(id==16981)
     {
       instance.ensureTrack(id);
     byte[]contentEncKeyId=new byte[contentSize];
       instance.currentTrack.contentEncKeyId=contentEncKeyId;
       input.readFully(contentEncKeyId,0,contentSize,false);
     }
     else if(id==16877)
      {
       instance.ensureTrack(id);
       TrackEntry track=instance.currentTrack;
       int fourcc=track.fourcc;
       // The payload is kept only for the two fourcc values checked here; any other value is
       // skipped.
       if(fourcc!=1685485123&&fourcc!=1685480259)
        {input.skipFully(contentSize);}
      else
      {
        byte[]privateCodec=new byte[contentSize];
         track.pendingData=privateCodec;
         input.readFully(privateCodec,0,contentSize,false);
        }
     }
     else if(id==25506)
     {
       instance.ensureTrack(id);
       byte[]codecPrivate=new byte[contentSize];
       instance.currentTrack.codecPrivate=codecPrivate;
       input.readFully(codecPrivate,0,contentSize,false);
     }
     else
     {
       // Any other id reaching this method is treated as a format error.
       throw FormatException.create(null,"Unexpected id: "+id);}
   }
 }
}
