package app.trip.model3;

import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.HashSet;

/**
 * State of a guide download: what the request found on the device, and, once the download runs
 * as work, the state, data and tags of that work.
 */
public class LoadResult {
    public String sku;
    public String downloadId;
    public String downloadKey;
    public String downloadTarget;
    public String cityCode;
    public String url;
    public int destinationId = -1;
    public int voyageId = -1;

    public boolean downloaded;
    public boolean completed;
    public boolean current;
    public boolean transport;
    public boolean update;
    public boolean showGuideList;
    public boolean pending;
    public boolean skipMaps;
    public boolean periodic;
    public boolean local;
    public boolean online;
    public boolean canOpen;
    public boolean fresh;
    public boolean loaded;
    public boolean openMap;
    public boolean metro;
    public boolean pictures;
    public boolean pictureSync;
    public boolean weatherPending;
    public boolean skipDownloads;
    public boolean success;
    public boolean hasTrips;
    public boolean hasPois;
    public boolean hasSubjects;
    public boolean hasMap;
    public boolean hasPictures;
    public boolean hasGuide;
    public boolean hasAttributes;
    public boolean hasDescriptions;

    public WorkInfo.State state;
    public Data outputData = Data.EMPTY;
    public Data progressData = Data.EMPTY;
    public Data progress = Data.EMPTY;
    public HashSet<String> tags = new HashSet<>();
    public boolean mapPack;
    public boolean ghostMaps;

    /** The guide's maps come as one pack rather than map ids. */
    public final boolean isMapPack() {
        return mapPack;
    }

    /** The guide's maps are the ghost maps of its map package. */
    public final boolean hasGhostMaps() {
        return ghostMaps;
    }

    /** A preview download: its logs and files carry the "pre" mark. */
    public final boolean isPreview() {
        return periodic;
    }

    public static LoadResult fromWork(WorkInfo info) {
        LoadResult result = new LoadResult();
        result.state = info.getState();
        result.outputData = info.getOutputData();
        result.progressData = info.getProgress();
        result.progress = result.progressData;
        result.tags = new HashSet<>(info.getTags());
        result.success = result.state == WorkInfo.State.SUCCEEDED;
        result.completed = result.state.isFinished();
        return result;
    }

    public static boolean shouldDownload(LoadResult result) {
        return result != null && !result.downloaded;
    }

    public static boolean needsDownload(LoadResult result) {
        return shouldDownload(result);
    }

    public static boolean hasDownload(LoadResult result) {
        return shouldDownload(result);
    }

    public static boolean needsNetwork(LoadResult result) {
        return shouldDownload(result) && !result.local;
    }

    public final boolean isAlreadyDownloaded() {
        return downloaded;
    }

    public final boolean isCached() {
        return local;
    }

    public final boolean isComplete() {
        return downloaded || completed;
    }

    public final boolean isLoading() {
        return pending;
    }

    public final boolean isReady() {
        return downloaded && !update;
    }

    public final boolean isDownloadRequired() {
        return !downloaded;
    }

    public final boolean isSuccessful() {
        return success;
    }

    @Override
    public String toString() {
        return sku + (downloaded ? " downloaded" : " pending");
    }
}
