package app.media.bundle;

import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;

import app.core.BundleUtil;
import androidx.media3.common.util.Util;
import app.guide.action.Action;
import app.messages2.ViewUtils;
import app.util.OutputConfig;
import app.util.SurfaceListener;

import callback.Callback;

import com.google.common.collect.ImmutableList;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import util.AppUtils;

import concurrent.ExecutorUtil;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import fallback.FallbackExtractor;

import listener.Listener;

import media.AdGroup;
import media.AdPlaybackState;
import media.ClippingConfig;
import media.ColorInfo;
import androidx.media3.common.MediaItem;
import media.Counters;
import media.Format;
import media.LocationRepository;
import media.MediaMetadataBuilder;
import media.MimeTypes;
import media.PeriodWindow;
import media.PictureInfo;
import media.PlaylistEntry;
import media.PlaylistEntryBuilder;
import media.PoiBase;
import media.StringPair;
import media.TimelineState;
import media.TrackGroupState;

import app.task.Observer;

import primary.PrimaryExtractor;

import runtime.RuntimeConfig;

import surface.SurfaceCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * A single class implements many callback interfaces. classId picks the branch inside each method,
 * so an id is only meaningful for the methods that switch on it, and all other ids fall to each
 * method's default branch.
 */
public final class BundleCodec implements SurfaceListener, Callback, OnSuccessListener, OnFailureListener, OnCompleteListener, Action, Listener, Observer, ExtractorsFactory {
    public final int classId;

    public BundleCodec(int classId) {
        this.classId = classId;
    }

    private void consumeTask(Task task) {
    }

    @Override
    public Extractor[] createExtractors() {
        // Only classId 28 uses PrimaryExtractor. Every other id, including ones meant for other
        // interfaces, gets FallbackExtractor.
        switch (this.classId) {
            case 28:
                return new Extractor[]{new PrimaryExtractor()};
            default:
                return new Extractor[]{new FallbackExtractor()};
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.classId) {
            case 3: {
                Bundle bundle = (Bundle) obj;
                String first = bundle.getString(StringPair.KEY_FIRST);
                String second = bundle.getString(StringPair.KEY_SECOND);
                // Only the second value is required. getClass() throws NullPointerException when
                // it is missing, while a missing first value passes through as null.
                second.getClass();
                return new StringPair(first, second);
            }
            case 4: {
                Counters counters = (Counters) obj;
                counters.getClass();
                Bundle bundle = new Bundle();
                int first = counters.first;
                // Zero counters are left out of the bundle. A decoder reading with a default of 0
                // gets the same values back, so an all-zero Counters encodes to an empty bundle.
                if (first != 0) {
                    bundle.putInt(Counters.KEY_FIRST, first);
                }
                int second = counters.second;
                if (second != 0) {
                    bundle.putInt(Counters.KEY_SECOND, second);
                }
                int third = counters.third;
                if (third != 0) {
                    bundle.putInt(Counters.KEY_THIRD, third);
                }
                return bundle;
            }
            case 5: {
                PlaylistEntry playlistEntry = (PlaylistEntry) obj;
                playlistEntry.getClass();
                Bundle bundle = new Bundle();
                // The uri is always written, even when null, while the optional strings and the
                // zero ints are left out. The decoder in case 6 rejects a bundle without a uri.
                bundle.putParcelable(PlaylistEntry.KEY_URI, playlistEntry.uri);
                String title = playlistEntry.title;
                if (title != null) {
                    bundle.putString(PlaylistEntry.KEY_TITLE, title);
                }
                String artist = playlistEntry.artist;
                if (artist != null) {
                    bundle.putString(PlaylistEntry.KEY_ARTIST, artist);
                }
                int trackNumber = playlistEntry.trackNumber;
                if (trackNumber != 0) {
                    bundle.putInt(PlaylistEntry.KEY_TRACK_NUMBER, trackNumber);
                }
                int duration = playlistEntry.duration;
                if (duration != 0) {
                    bundle.putInt(PlaylistEntry.KEY_DURATION, duration);
                }
                String album = playlistEntry.album;
                if (album != null) {
                    bundle.putString(PlaylistEntry.KEY_ALBUM, album);
                }
                String genre = playlistEntry.genre;
                if (genre != null) {
                    bundle.putString(PlaylistEntry.KEY_GENRE, genre);
                }
                return bundle;
            }
            case 6: {
                Bundle bundle = (Bundle) obj;
                Uri uri = (Uri) bundle.getParcelable(PlaylistEntry.KEY_URI);
                // getClass() throws NullPointerException when the bundle has no uri, so a
                // PlaylistEntry is never built without one. Missing strings stay null and missing
                // ints become 0.
                uri.getClass();
                String title = bundle.getString(PlaylistEntry.KEY_TITLE);
                String artist = bundle.getString(PlaylistEntry.KEY_ARTIST);
                int trackNumber = bundle.getInt(PlaylistEntry.KEY_TRACK_NUMBER, 0);
                int duration = bundle.getInt(PlaylistEntry.KEY_DURATION, 0);
                String album = bundle.getString(PlaylistEntry.KEY_ALBUM);
                String genre = bundle.getString(PlaylistEntry.KEY_GENRE);
                PlaylistEntryBuilder playlistEntryBuilder = new PlaylistEntryBuilder();
                playlistEntryBuilder.uri = uri;
                playlistEntryBuilder.title = MimeTypes.normalize(title);
                playlistEntryBuilder.artist = artist;
                playlistEntryBuilder.trackNumber = trackNumber;
                playlistEntryBuilder.duration = duration;
                playlistEntryBuilder.album = album;
                playlistEntryBuilder.genre = genre;
                return new PlaylistEntry(playlistEntryBuilder);
            }
            case 7: {
                Bundle bundle = (Bundle) obj;
                Bundle contentUrlBundle = bundle.getBundle(TimelineState.KEY_CONTENT_URL);
                MediaItem contentUrl = MediaItem.EMPTY;
                if (contentUrlBundle != null) {
                    contentUrl = MediaItem.fromBundle(contentUrlBundle);
                }
                // When a key is absent, the time fields default to -9223372036854775807L
                // (Long.MIN_VALUE + 1), not 0. The default position and period indexes default to
                // 0, so the two groups cannot be read the same way.
                long presentationStartTimeMs = bundle.getLong(TimelineState.KEY_PRESENTATION_START_TIME_MS, -9223372036854775807L);
                long windowStartTimeMs = bundle.getLong(TimelineState.KEY_WINDOW_START_TIME_MS, -9223372036854775807L);
                long elapsedRealtimeEpochMs = bundle.getLong(TimelineState.KEY_ELAPSED_REALTIME_EPOCH_MS, -9223372036854775807L);
                boolean isSeekable = bundle.getBoolean(TimelineState.KEY_IS_SEEKABLE, false);
                boolean isDynamic = bundle.getBoolean(TimelineState.KEY_IS_DYNAMIC, false);
                Bundle clippingBundle = bundle.getBundle(TimelineState.KEY_CLIPPING_CONFIGURATION);
                // A missing clipping bundle leaves clippingConfig null. A missing content url
                // bundle gives MediaItem.EMPTY instead.
                ClippingConfig clippingConfig = clippingBundle != null ? ClippingConfig.fromBundle(clippingBundle) : null;
                boolean isPlaceholder = bundle.getBoolean(TimelineState.KEY_IS_PLACEHOLDER, false);
                long defaultPositionUs = bundle.getLong(TimelineState.KEY_DEFAULT_POSITION_US, 0L);
                long durationUs = bundle.getLong(TimelineState.KEY_DURATION_US, -9223372036854775807L);
                int firstPeriodIndex = bundle.getInt(TimelineState.KEY_FIRST_PERIOD_INDEX, 0);
                int lastPeriodIndex = bundle.getInt(TimelineState.KEY_LAST_PERIOD_INDEX, 0);
                long positionInFirstPeriodUs = bundle.getLong(TimelineState.KEY_POSITION_IN_FIRST_PERIOD_US, 0L);
                TimelineState timelineState = new TimelineState();
                timelineState.init(TimelineState.PLACEHOLDER_UID, contentUrl, null, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochMs, isSeekable, isDynamic, clippingConfig, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                // The placeholder flag is assigned after init, which does not take it as an
                // argument.
                timelineState.isPlaceholder = isPlaceholder;
                return timelineState;
            }
            case 8: {
                Bundle bundle = (Bundle) obj;
                int windowIndex = bundle.getInt(PeriodWindow.KEY_WINDOW_INDEX, 0);
                long durationUs = bundle.getLong(PeriodWindow.KEY_DURATION_US, -9223372036854775807L);
                long positionInWindowUs = bundle.getLong(PeriodWindow.KEY_POSITION_IN_WINDOW_US, 0L);
                boolean isPlaceholder = bundle.getBoolean(PeriodWindow.KEY_IS_PLACEHOLDER, false);
                Bundle adStateBundle = bundle.getBundle(PeriodWindow.KEY_AD_PLAYBACK_STATE);
                // With no ad state bundle, the period gets AdPlaybackState.NONE. With a bundle,
                // missing group, state and duration arrays each become empty rather than null.
                AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
                if (adStateBundle != null) {
                    ArrayList adGroupBundles = adStateBundle.getParcelableArrayList(AdPlaybackState.KEY_AD_GROUPS);
                    AdGroup[] adGroups;
                    if (adGroupBundles == null) {
                        adGroups = new AdGroup[0];
                    } else {
                        adGroups = new AdGroup[adGroupBundles.size()];
                        for (int groupIndex = 0; groupIndex < adGroupBundles.size(); groupIndex++) {
                            Bundle groupBundle = (Bundle) adGroupBundles.get(groupIndex);
                            long timeUs = groupBundle.getLong(AdGroup.KEY_TIME_US);
                            int count = groupBundle.getInt(AdGroup.KEY_COUNT);
                            int originalCount = groupBundle.getInt(AdGroup.KEY_ORIGINAL_COUNT);
                            ArrayList uris = groupBundle.getParcelableArrayList(AdGroup.KEY_URIS);
                            ArrayList contentUrlBundles = groupBundle.getParcelableArrayList(AdGroup.KEY_CONTENT_URLS);
                            int[] states = groupBundle.getIntArray(AdGroup.KEY_STATES);
                            long[] durationsUs = groupBundle.getLongArray(AdGroup.KEY_DURATIONS_US);
                            long contentResumeOffsetUs = groupBundle.getLong(AdGroup.KEY_CONTENT_RESUME_OFFSET_US);
                            boolean isServerSideInserted = groupBundle.getBoolean(AdGroup.KEY_IS_SERVER_SIDE_INSERTED);
                            if (states == null) {
                                states = new int[0];
                            }
                            // The array length follows whichever list gets decoded.
                            // KEY_CONTENT_URLS wins over KEY_URIS when both are present, and it is
                            // empty when neither is. A null element in either list stays null in
                            // the array rather than being skipped.
                            MediaItem[] contentUrls = contentUrlBundles != null ? new MediaItem[contentUrlBundles.size()] : uris != null ? new MediaItem[uris.size()] : new MediaItem[0];
                            if (contentUrlBundles != null) {
                                for (int urlIndex = 0; urlIndex < contentUrlBundles.size(); urlIndex++) {
                                    Bundle contentUrlBundle = (Bundle) contentUrlBundles.get(urlIndex);
                                    contentUrls[urlIndex] = contentUrlBundle == null ? null : MediaItem.fromBundle(contentUrlBundle);
                                }
                            } else if (uris != null) {
                                for (int urlIndex = 0; urlIndex < uris.size(); urlIndex++) {
                                    Uri uri = (Uri) uris.get(urlIndex);
                                    contentUrls[urlIndex] = uri == null ? null : MediaItem.fromUri(uri);
                                }
                            }
                            if (durationsUs == null) {
                                durationsUs = new long[0];
                            }
                            adGroups[groupIndex] = new AdGroup(timeUs, count, originalCount, states, contentUrls, durationsUs, contentResumeOffsetUs, isServerSideInserted);
                        }
                    }
                    // Without their keys, the resume position defaults to 0, the content duration
                    // to -9223372036854775807L, and the removed group count to 0.
                    adPlaybackState = new AdPlaybackState(adGroups, adStateBundle.getLong(AdPlaybackState.KEY_AD_RESUME_POSITION_US, 0L), adStateBundle.getLong(AdPlaybackState.KEY_CONTENT_DURATION_US, -9223372036854775807L), adStateBundle.getInt(AdPlaybackState.KEY_REMOVED_AD_GROUP_COUNT, 0));
                }
                PeriodWindow periodWindow = new PeriodWindow();
                periodWindow.set(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackState, isPlaceholder);
                return periodWindow;
            }
            case 9: {
                Bundle bundle = (Bundle) obj;
                Format format = Format.DEFAULT;
                MediaMetadataBuilder mediaMetadataBuilder = new MediaMetadataBuilder();
                if (bundle != null) {
                    ClassLoader classLoader = BundleUtil.class.getClassLoader();
                    int sdkInt = Util.SDK_INT;
                    // The class loader is set before any getParcelable call so that the app's
                    // Parcelable types can be unmarshalled.
                    bundle.setClassLoader(classLoader);
                }
                String id = bundle.getString(Format.KEY_ID);
                Format defaultFormat = Format.DEFAULT;
                if (id == null) {
                    id = defaultFormat.id;
                }
                mediaMetadataBuilder.id = id;
                String label = bundle.getString(Format.KEY_LABEL);
                if (label == null) {
                    label = defaultFormat.label;
                }
                mediaMetadataBuilder.label = label;
                ArrayList stringPairBundles = bundle.getParcelableArrayList(Format.KEY_STRING_PAIRS);
                // String pairs are decoded by a second codec built with classId 3, so case 3 must
                // keep reading the same keys that the encoder writes for StringPair.
                mediaMetadataBuilder.stringPairs = ImmutableList.copyOf(stringPairBundles == null ? ImmutableList.of() : BundleUtil.mapToList(new BundleCodec(3), stringPairBundles));
                String language = bundle.getString(Format.KEY_LANGUAGE);
                if (language == null) {
                    language = defaultFormat.language;
                }
                mediaMetadataBuilder.language = language;
                mediaMetadataBuilder.selectionFlags = bundle.getInt(Format.KEY_SELECTION_FLAGS, defaultFormat.selectionFlags);
                mediaMetadataBuilder.roleFlags = bundle.getInt(Format.KEY_ROLE_FLAGS, defaultFormat.roleFlags);
                mediaMetadataBuilder.averageBitrate = bundle.getInt(Format.KEY_AVERAGE_BITRATE, defaultFormat.averageBitrate);
                mediaMetadataBuilder.peakBitrate = bundle.getInt(Format.KEY_PEAK_BITRATE, defaultFormat.peakBitrate);
                String codecs = bundle.getString(Format.KEY_CODECS);
                if (codecs == null) {
                    codecs = defaultFormat.codecs;
                }
                mediaMetadataBuilder.codecs = codecs;
                // Every absent key falls back to the matching field of Format.DEFAULT, so a partly
                // filled bundle still produces a complete Format.
                LocationRepository locationRepository = (LocationRepository) bundle.getParcelable(Format.KEY_METADATA);
                if (locationRepository == null) {
                    locationRepository = defaultFormat.metadata;
                }
                mediaMetadataBuilder.metadata = locationRepository;
                String containerMimeType = bundle.getString(Format.KEY_CONTAINER_MIME_TYPE);
                if (containerMimeType == null) {
                    containerMimeType = defaultFormat.containerMimeType;
                }
                mediaMetadataBuilder.containerMimeType = MimeTypes.normalize(containerMimeType);
                String sampleMimeType = bundle.getString(Format.KEY_SAMPLE_MIME_TYPE);
                if (sampleMimeType == null) {
                    sampleMimeType = defaultFormat.sampleMimeType;
                }
                mediaMetadataBuilder.sampleMimeType = MimeTypes.normalize(sampleMimeType);
                mediaMetadataBuilder.maxInputSize = bundle.getInt(Format.KEY_MAX_INPUT_SIZE, defaultFormat.maxInputSize);
                ArrayList initializationData = new ArrayList();
                int index = 0;
                // Initialization data entries are stored under indexed keys until the first missing one.
                while (true) {
                    // Each initialization entry sits under its own key, the base key plus "_" and
                    // the index in base 36, so index 10 reads "..._a" and index 36 reads "..._10".
                    // Reading stops at the first missing index, so entries after a gap are never
                    // read.
                    byte[] byteArray = bundle.getByteArray(Format.KEY_INITIALIZATION_DATA + "_" + Integer.toString(index, 36));
                    if (byteArray == null) {
                        mediaMetadataBuilder.initializationData = initializationData;
                        mediaMetadataBuilder.pictureInfo = (PictureInfo) bundle.getParcelable(Format.KEY_PICTURE_INFO);
                        mediaMetadataBuilder.subsampleOffsetUs = bundle.getLong(Format.KEY_SUBSAMPLE_OFFSET_US, defaultFormat.subsampleOffsetUs);
                        mediaMetadataBuilder.width = bundle.getInt(Format.KEY_WIDTH, defaultFormat.width);
                        mediaMetadataBuilder.height = bundle.getInt(Format.KEY_HEIGHT, defaultFormat.height);
                        mediaMetadataBuilder.frameRate = bundle.getFloat(Format.KEY_FRAME_RATE, defaultFormat.frameRate);
                        mediaMetadataBuilder.rotationDegrees = bundle.getInt(Format.KEY_ROTATION_DEGREES, defaultFormat.rotationDegrees);
                        mediaMetadataBuilder.pixelWidthHeightRatio = bundle.getFloat(Format.KEY_PIXEL_WIDTH_HEIGHT_RATIO, defaultFormat.pixelWidthHeightRatio);
                        mediaMetadataBuilder.projectionData = bundle.getByteArray(Format.KEY_PROJECTION_DATA);
                        mediaMetadataBuilder.stereoMode = bundle.getInt(Format.KEY_STEREO_MODE, defaultFormat.stereoMode);
                        Bundle colorInfoBundle = bundle.getBundle(Format.KEY_COLOR_INFO);
                        if (colorInfoBundle != null) {
                            ColorInfo colorInfo = ColorInfo.DEFAULT;
                            // Each missing color field defaults to -1 rather than to a value from
                            // ColorInfo.DEFAULT. A missing color bundle leaves the builder's
                            // colorInfo untouched.
                            mediaMetadataBuilder.colorInfo = new ColorInfo(colorInfoBundle.getInt(ColorInfo.KEY_COLOR_SPACE, -1), colorInfoBundle.getByteArray(ColorInfo.KEY_HDR_STATIC_INFO), colorInfoBundle.getInt(ColorInfo.KEY_COLOR_RANGE, -1), colorInfoBundle.getInt(ColorInfo.KEY_COLOR_TRANSFER, -1), colorInfoBundle.getInt(ColorInfo.KEY_LUMA_BITDEPTH, -1), colorInfoBundle.getInt(ColorInfo.KEY_CHROMA_BITDEPTH, -1));
                        }
                        mediaMetadataBuilder.channelCount = bundle.getInt(Format.KEY_CHANNEL_COUNT, defaultFormat.channelCount);
                        mediaMetadataBuilder.sampleRate = bundle.getInt(Format.KEY_SAMPLE_RATE, defaultFormat.sampleRate);
                        mediaMetadataBuilder.pcmEncoding = bundle.getInt(Format.KEY_PCM_ENCODING, defaultFormat.pcmEncoding);
                        mediaMetadataBuilder.encoderDelay = bundle.getInt(Format.KEY_ENCODER_DELAY, defaultFormat.encoderDelay);
                        mediaMetadataBuilder.encoderPadding = bundle.getInt(Format.KEY_ENCODER_PADDING, defaultFormat.encoderPadding);
                        mediaMetadataBuilder.accessibilityChannel = bundle.getInt(Format.KEY_ACCESSIBILITY_CHANNEL, defaultFormat.accessibilityChannel);
                        mediaMetadataBuilder.cryptoType = bundle.getInt(Format.KEY_CRYPTO_TYPE, defaultFormat.cryptoType);
                        mediaMetadataBuilder.tileCountHorizontal = bundle.getInt(Format.KEY_TILE_COUNT_HORIZONTAL, defaultFormat.tileCountHorizontal);
                        mediaMetadataBuilder.tileCountVertical = bundle.getInt(Format.KEY_TILE_COUNT_VERTICAL, defaultFormat.tileCountVertical);
                        return new Format(mediaMetadataBuilder);
                    }
                    initializationData.add(byteArray);
                    index++;
                }
            }
            case 10: {
                TrackGroupState trackGroupState = (TrackGroupState) obj;
                trackGroupState.getClass();
                Bundle bundle = new Bundle();
                // poiBase is dereferenced here, so a TrackGroupState without one cannot be
                // encoded. The two arrays are stored as given, without a length check against
                // poiBase.
                bundle.putBundle(TrackGroupState.KEY_POI_BASE, trackGroupState.poiBase.toBundle());
                bundle.putIntArray(TrackGroupState.KEY_TRACK_TYPES, trackGroupState.trackTypes);
                bundle.putBooleanArray(TrackGroupState.KEY_TRACK_SUPPORT, trackGroupState.trackSupport);
                bundle.putBoolean(TrackGroupState.KEY_ADAPTIVE_SUPPORTED, trackGroupState.adaptiveSupported);
                return bundle;
            }
            case 11: {
                Bundle bundle = (Bundle) obj;
                Bundle poiBaseBundle = bundle.getBundle(TrackGroupState.KEY_POI_BASE);
                // The poi base is required, and getClass() throws NullPointerException when it is
                // absent. The track arrays are optional, and their fallbacks are zero and false
                // arrays sized to poiBase.size.
                poiBaseBundle.getClass();
                PoiBase poiBase = PoiBase.fromBundle(poiBaseBundle);
                int[] trackTypes = bundle.getIntArray(TrackGroupState.KEY_TRACK_TYPES);
                int size = poiBase.size;
                return new TrackGroupState(poiBase, bundle.getBoolean(TrackGroupState.KEY_ADAPTIVE_SUPPORTED, false), (int[]) ViewUtils.orDefault(trackTypes, new int[size]), (boolean[]) ViewUtils.orDefault(bundle.getBooleanArray(TrackGroupState.KEY_TRACK_SUPPORT), new boolean[size]));
            }
            default:
                // Any classId not listed above treats obj as a Cursor, and the result is a Boolean
                // that is true when it has at least one row.
                return ((Cursor) obj).getCount() > 0;
        }
    }

    @Override
    public void configureSurface(OutputConfig outputConfig) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The buffer size is set to the requested resolution before the Surface wraps the texture.
        surfaceTexture.setDefaultBufferSize(outputConfig.resolution.getWidth(), outputConfig.resolution.getHeight());
        // The texture is detached from the current GL context, so whoever receives it through the
        // callback can attach it to its own context.
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        outputConfig.provideSurface(surface, ExecutorUtil.executor(), new SurfaceCallback(surface, surfaceTexture, 0));
    }

    public Constructor<? extends Extractor> getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (this.classId) {
            case 0:
                // The FLAC constructor is returned only when FlacLibrary.isAvailable() returns
                // exactly Boolean.TRUE. Otherwise the result is null, and callers must handle
                // that.
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
                    // The FLAC extractor is looked up with a single int parameter, while the MIDI
                    // extractor below is looked up with no parameters. Class.forName throws
                    // ClassNotFoundException when the extension is not on the classpath.
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return null;
            default:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
        }
    }

    @Override
    public void execute() {
        int value = RuntimeConfig.value;
    }

    @Override
    public boolean isRunning() {
        // This always reports running, regardless of classId.
        return true;
    }

    @Override
    public void onComplete(Task task) {
        switch (this.classId) {
            case 14:
                if (!task.isSuccessful() && task.getException() != null) {
                    task.getException();
                }
                return;
            case 21:
                if (!task.isSuccessful() && task.getException() != null) {
                    task.getException();
                }
                return;
            case 22:
                if (task.isSuccessful()) {
                    // getResult() is only reached after isSuccessful(), because on a failed Task
                    // it throws instead of returning. Each returned document is marked read by its
                    // id, and a failed query marks nothing.
                    for (QueryDocumentSnapshot queryDocumentSnapshot : (QuerySnapshot) task.getResult()) {
                        AppUtils.markNotificationRead(queryDocumentSnapshot.getId());
                    }
                }
                return;
            case 23:
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : (QuerySnapshot) task.getResult()) {
                        AppUtils.markNotificationRead(queryDocumentSnapshot.getId());
                    }
                }
                return;
            case 24:
                return;
            case 25:
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : (QuerySnapshot) task.getResult()) {
                        AppUtils.markNotificationRead(queryDocumentSnapshot.getId());
                    }
                }
                return;
            default:
                if (task.isSuccessful()) {
                    return;
                }
                task.getException();
                return;
        }
    }

    @Override
    public void onFailure(Exception exc) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
