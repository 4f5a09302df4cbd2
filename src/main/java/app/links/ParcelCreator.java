/*
 * A single Parcelable.Creator that serves many unrelated types, chosen by the classId fixed at
 * construction. createFromParcel switches on that id and either reads fields one by one in a fixed
 * order, hands the parcel to a type's constructor, or delegates to a library type's own CREATOR.
 * newArray uses the same id-to-type table, so each instance builds objects and arrays of one type.
 * Any id other than 0 through 28, negatives included, falls through to ArchiveData in both
 * methods.
 */
package app.links;

import android.media.MediaDescription;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.versionedparcelable.ParcelImpl;

import org.json.JSONObject;

import app.guide4.GuideItem;
import com.google.android.material.internal.ParcelableSparseArray;
import app.ui.holder.AppSettings;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.MediaSessionCompat;
import app.poi.model.PoiListItem;
import app.route3.RouteStep;
import app.visit.VisitItem;
import app.chat7.ChatEntry;
import android.support.v4.media.MediaDescriptionCompat;
import app.util5.AppUtils;
import itinerary.model.TransportMode;
import itinerary.model.TurnDirection;
import geo.GeoPoint;
import list.model.ContactInfo;
import saved.SavedEntry;
import records.StateRecord;
import records.ListRecord;
import records.ItemRecord;
import selection.Selection;
import pairs.IntPair;
import named.NamedId;
import requests.RequestData;
import style.StyleState;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import archive.ArchiveData;

import java.util.Locale;
import java.util.Objects;

import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.MediaMetadataCompat;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Set once and never changed, so both methods of one instance always agree on the type they
     * produce.
     */
    public final int classId;

    public ParcelCreator(int i) {
        this.classId = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        VisitItem visitItem;
        DocumentLink documentLink;
        switch (this.classId) {
            case 0:
                // The order here mirrors DocumentLink.writeToParcel: id, defaultValue, title,
                // link, extra text, params text, enabled flag, subtitle, iconUrl, user-link flag.
                documentLink = new DocumentLink(-1, 0);
                // Reset before reading and then overwritten from the parcel, so the result does
                // not depend on the constructor's defaults.
                documentLink.enabled = true;
                documentLink.id = parcel.readInt();
                documentLink.defaultValue = parcel.readString();
                documentLink.title = parcel.readString();
                documentLink.link = parcel.readString();
                // The string is read before parsing, so a malformed JSON text only leaves
                // extraJson null while the later reads stay aligned with the writer.
                try {
                    String extraText = parcel.readString();
                    if (!AppUtils.isBlank(extraText)) {
                        documentLink.extraJson = new org.json.JSONArray(extraText);
                    }
                } catch (Exception ignored) {
                }
                // Same pattern as the array: an empty or unparsable text leaves params null, and
                // the parcel position has already moved past it.
                try {
                    String paramsText = parcel.readString();
                    if (!AppUtils.isBlank(paramsText)) {
                        documentLink.params = new JSONObject(paramsText);
                    }
                } catch (Exception ignored) {
                }
                // Any stored value other than 1 gives false; DocumentLink writes 1 for true and 0
                // for false.
                documentLink.enabled = parcel.readInt() == 1;
                documentLink.subtitle = parcel.readString();
                documentLink.iconUrl = parcel.readString();
                documentLink.isUserLink = parcel.readInt() == 1;
                return documentLink;
            case 1:
                // Reads six fields in a fixed order: two strings, an int, a string, then two ints.
                // The writer must produce them in the same order.
                GuideItem guideItem = new GuideItem();
                guideItem.guideSku = parcel.readString();
                guideItem.title = parcel.readString();
                guideItem.travelId = parcel.readInt();
                guideItem.note = parcel.readString();
                guideItem.kind = parcel.readInt();
                guideItem.order = parcel.readInt();
                return guideItem;
            case 2:
                return new SavedEntry(parcel);
            case 3:
                return new StateRecord(parcel);
            case 4:
                return new ListRecord(parcel);
            case 5:
                return new ItemRecord(parcel);
            case 6:
                Selection selection = new Selection();
                selection.index = parcel.readInt();
                // The Selection class loader is passed so the nested parcelable can be resolved
                // when it is unmarshalled.
                selection.handlerData = (ParcelableSparseArray) parcel.readParcelable(Selection.class.getClassLoader());
                return selection;
            case 7:
                // The constructor consumes its own part of the parcel first; the fields below
                // follow it, so their order depends on how much that constructor reads.
                visitItem = new VisitItem(parcel);
                visitItem.extraText = parcel.readString();
                visitItem.travelType = parcel.readString();
                visitItem.travelDetail = parcel.readString();
                visitItem.extraInfo = parcel.readString();
                visitItem.index = parcel.readInt();
                visitItem.priority2 = parcel.readInt();
                visitItem.averageRating = parcel.readDouble();
                visitItem.ratingCount = parcel.readDouble();
                visitItem.isPartial = parcel.readInt() == 1;
                visitItem.endIndex = parcel.readInt();
                return visitItem;
            case 8:
                IntPair intPair = new IntPair();
                intPair.first = parcel.readInt();
                intPair.second = parcel.readInt();
                return intPair;
            case 9:
                // The three location indexes start at -1 and isSelected at false before the reads
                // replace them.
                RouteStep routeStep = new RouteStep(0);
                routeStep.startingLocationIndex = -1;
                routeStep.endingLocationIndex = -1;
                routeStep.viaLocationIndex = -1;
                routeStep.isSelected = false;
                routeStep.index = parcel.readInt();
                // valueOf needs the exact constant name; an unknown name throws
                // IllegalArgumentException and a null string throws NullPointerException.
                routeStep.mode = TransportMode.valueOf(parcel.readString());
                routeStep.turn = TurnDirection.valueOf(parcel.readString());
                routeStep.routeLength = parcel.readDouble();
                // Java evaluates arguments left to right, so the first double read becomes
                // GeoPoint's first argument and the second double its second.
                routeStep.location = new GeoPoint(parcel.readDouble(), parcel.readDouble());
                routeStep.startingLocationIndex = parcel.readInt();
                routeStep.endingLocationIndex = parcel.readInt();
                routeStep.viaLocationIndex = parcel.readInt();
                routeStep.isSelected = parcel.readInt() == 1;
                routeStep.line = parcel.readInt();
                routeStep.direction = parcel.readInt();
                routeStep.stopCount = parcel.readInt();
                return routeStep;
            case 10:
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            case 11:
                // The name is stored in the parcel before the int, while NamedId takes the int
                // first, so the name is read into a local and checked for null first.
                String name = parcel.readString();
                Objects.requireNonNull(name);
                return new NamedId(parcel.readInt(), name);
            case 12:
                return MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(parcel);
            case 13: {
                int sdkInt = Build.VERSION.SDK_INT;
                // A null result from the library creator is rejected at once with
                // NullPointerException.
                MediaDescriptionCompat openingPeriod = MediaDescriptionCompat.CREATOR.createFromParcel(parcel);
                Objects.requireNonNull(openingPeriod);
                return openingPeriod;
            }
            case 14:
                return MediaMetadataCompat.CREATOR.createFromParcel(parcel);
            case 15:
                return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel);
            case 16:
                AppSettings appSettings = new AppSettings();
                // The wrapper keeps only the ResultReceiver; nothing else is read for this id.
                appSettings.resultReceiver = ResultReceiver.CREATOR.createFromParcel(parcel);
                return appSettings;
            case 17: {
                int sdkInt = Build.VERSION.SDK_INT;
                return MediaSessionCompat.Token.CREATOR.createFromParcel(parcel);
            }
            case 18:
                return ParcelableVolumeInfo.CREATOR.createFromParcel(parcel);
            case 19:
                return PlaybackStateCompat.CREATOR.createFromParcel(parcel);
            case 20:
                return PlaybackStateCompat.CustomAction.CREATOR.createFromParcel(parcel);
            case 21:
                return RatingCompat.CREATOR.createFromParcel(parcel);
            case 22:
                return new PoiListItem(parcel);
            case 23:
                return new RequestData(parcel);
            case 24:
                // Placeholders are set before reading: alpha 255, the three count fields -2,
                // visibility true. Each is then replaced by a value from the parcel.
                StyleState styleState = new StyleState(0);
                styleState.alpha = 255;
                styleState.number = -2;
                styleState.maxCharacterCount = -2;
                styleState.maxNumber = -2;
                styleState.isVisible = Boolean.TRUE;
                styleState.id = parcel.readInt();
                // Boxed fields go through readSerializable, so a null written by the sender comes
                // back as null. A value of another type throws ClassCastException at the cast.
                styleState.backgroundColor = (Integer) parcel.readSerializable();
                styleState.backgroundAppearance = (Integer) parcel.readSerializable();
                styleState.textColor = (Integer) parcel.readSerializable();
                styleState.textAppearance = (Integer) parcel.readSerializable();
                styleState.outlineColor = (Integer) parcel.readSerializable();
                styleState.outlineAppearance = (Integer) parcel.readSerializable();
                styleState.strokeColor = (Integer) parcel.readSerializable();
                styleState.alpha = parcel.readInt();
                styleState.text = parcel.readString();
                styleState.number = parcel.readInt();
                styleState.maxCharacterCount = parcel.readInt();
                styleState.maxNumber = parcel.readInt();
                styleState.contentDescription = parcel.readString();
                styleState.pluralDescription = parcel.readString();
                styleState.pluralResource = parcel.readInt();
                styleState.gravity = (Integer) parcel.readSerializable();
                styleState.horizontalOffset = (Integer) parcel.readSerializable();
                styleState.verticalOffset = (Integer) parcel.readSerializable();
                styleState.horizontalTextOffset = (Integer) parcel.readSerializable();
                styleState.verticalTextOffset = (Integer) parcel.readSerializable();
                styleState.extraHorizontalOffset = (Integer) parcel.readSerializable();
                styleState.extraVerticalOffset = (Integer) parcel.readSerializable();
                styleState.largeHorizontalOffset = (Integer) parcel.readSerializable();
                styleState.horizontalPadding = (Integer) parcel.readSerializable();
                styleState.verticalPadding = (Integer) parcel.readSerializable();
                // Visibility and auto-adjust are boxed Booleans read the same way, so either can
                // also come back null.
                styleState.isVisible = (Boolean) parcel.readSerializable();
                styleState.locale = (Locale) parcel.readSerializable();
                styleState.autoAdjust = (Boolean) parcel.readSerializable();
                return styleState;
            case 25:
                ContactInfo contactInfo = new ContactInfo();
                // verified becomes true only when the stored int is exactly 1; key is read after
                // the flag.
                boolean isVerified = false;
                contactInfo.verified = false;
                contactInfo.firstName = parcel.readString();
                contactInfo.email = parcel.readString();
                contactInfo.lastName = parcel.readString();
                contactInfo.phone = parcel.readString();
                if (parcel.readInt() == 1) {
                    isVerified = true;
                }
                contactInfo.verified = isVerified;
                contactInfo.key = parcel.readInt();
                return contactInfo;
            case 26:
                return ActivityResult.CREATOR.createFromParcel(parcel);
            case 27:
                return IntentSenderRequest.CREATOR.createFromParcel(parcel);
            case 28:
                ChatEntry chatThread = new ChatEntry();
                // checked is not in the parcel; every restored entry starts unchecked, and only
                // the two strings are read.
                chatThread.checked = false;
                chatThread.chatName = parcel.readString();
                chatThread.imageFileName = parcel.readString();
                return chatThread;
            default:
                // Reached for every id outside 0 through 28, not only one reserved value.
                return new ArchiveData(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // The element type matches the branch createFromParcel takes for the same id, so typed
        // arrays hold the objects it returns; i is the requested length.
        switch (this.classId) {
            case 0:
                return new DocumentLink[i];
            case 1:
                return new GuideItem[i];
            case 2:
                return new SavedEntry[i];
            case 3:
                return new StateRecord[i];
            case 4:
                return new ListRecord[i];
            case 5:
                return new ItemRecord[i];
            case 6:
                return new Selection[i];
            case 7:
                return new VisitItem[i];
            case 8:
                return new IntPair[i];
            case 9:
                return new RouteStep[i];
            case 10:
                return new ParcelImpl[i];
            case 11:
                return new NamedId[i];
            case 12:
                return new MediaBrowserCompat.MediaItem[i];
            case 13:
                return new MediaDescriptionCompat[i];
            case 14:
                return new MediaMetadataCompat[i];
            case 15:
                return new MediaSessionCompat.QueueItem[i];
            case 16:
                return new AppSettings[i];
            case 17:
                return new MediaSessionCompat.Token[i];
            case 18:
                return new ParcelableVolumeInfo[i];
            case 19:
                return new PlaybackStateCompat[i];
            case 20:
                return new PlaybackStateCompat.CustomAction[i];
            case 21:
                return new RatingCompat[i];
            case 22:
                return new PoiListItem[i];
            case 23:
                return new RequestData[i];
            case 24:
                return new StyleState[i];
            case 25:
                return new ContactInfo[i];
            case 26:
                return new ActivityResult[i];
            case 27:
                return new IntentSenderRequest[i];
            case 28:
                return new ChatEntry[i];
            default:
                // Mirrors the default branch of createFromParcel, so unlisted ids get ArchiveData
                // arrays.
                return new ArchiveData[i];
        }
    }
}
