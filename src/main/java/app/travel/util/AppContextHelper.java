package app.travel.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders on the device, one instance per process: guides, images (the journal's pictures too), documents, media
 * and the per-voyage folders, all under the app's external files folder.
 */
public final class AppContextHelper {

    private static final String DATABASE_FILE = "mtrip.sqlite";
    private static final String DEFAULT_GUIDE = "alive_travel_app";
    private static AppContextHelper instance;

    public final Context context;
    public final String rootDir;
    public final String basePath;
    public final String directory;
    public final String dataDir;
    public final String filesRoot;
    public final String appFolder;
    public final String baseUrl;
    public final String filesPath;
    public final String journalFolder;
    public final String compressedPath;
    public final String productFile;
    public final String downloadDir;
    public final String cacheDir;
    public final String imageCacheDir;
    public final String imageOptions;
    public final String localPath;

    private AppContextHelper(Context context) {
        this.context = context.getApplicationContext();
        File external = this.context.getExternalFilesDir(null);
        rootDir = (external != null ? external : this.context.getFilesDir()).getAbsolutePath();
        basePath = rootDir;
        directory = rootDir;
        dataDir = rootDir + "/data";
        filesRoot = rootDir;
        appFolder = rootDir;
        baseUrl = "file://" + rootDir;
        filesPath = rootDir + "/files/";
        compressedPath = rootDir + "/compressed";
        productFile = rootDir + "/product.json";
        downloadDir = rootDir + "/documents";
        cacheDir = this.context.getCacheDir().getAbsolutePath();
        imageCacheDir = rootDir + "/img";
        journalFolder = imageCacheDir;
        imageOptions = imageCacheDir;
        localPath = imageCacheDir;
    }

    public static synchronized AppContextHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppContextHelper(context);
        }
        return instance;
    }

    public static AppContextHelper get(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper instance(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper forContext(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper getHelper(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper from(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper getImageConfig(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper getFileHelper(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper getStorage(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper getAppStorage(Context context) {
        return getInstance(context);
    }

    public static AppContextHelper getAppDirectory(Context context) {
        return getInstance(context);
    }

    public static String getDatabaseFileName(Context context) {
        return DATABASE_FILE;
    }

    public static String databaseAssetName(Context context) {
        return DATABASE_FILE;
    }

    // ---- file names ----

    public static boolean isValidFileName(String name) {
        return name != null && !name.trim().isEmpty() && !name.contains("..");
    }

    public static boolean isCacheable(String name) {
        return isValidFileName(name) && !name.contains("/");
    }

    public static boolean isDownloadable(String name) {
        return isCacheable(name) && name.lastIndexOf('.') > 0;
    }

    public static boolean isImageFileName(String name) {
        if (!isValidFileName(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp");
    }

    /** True when the fragment can no longer show a download's result. */
    public static boolean isDownloadComplete(Fragment fragment) {
        return TravelUtils.isFragmentUnavailable(fragment);
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }

    public String toFileName(String value) {
        return value == null ? "" : value.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public String getSuffix(String name) {
        return name + "_" + context.getResources().getDisplayMetrics().densityDpi;
    }

    public String resolveGuideSku(String sku) {
        return sku == null || sku.isEmpty() ? DEFAULT_GUIDE : sku;
    }

    // ---- root ----

    public String getRootPath() { return rootDir; }
    public String getBasePath() { return rootDir; }
    public String getBaseDirectory() { return rootDir; }
    public String getStoragePath() { return rootDir; }
    public String getContentPath() { return rootDir; }
    public String getPath() { return imageFolder(); }
    public String getKey() { return dir(rootDir + "/guides"); }
    public String dataFolder() { return dir(dataDir); }
    public String packageFolder(String name) { return dir(rootDir + "/packages") + "/" + name; }
    public String resolve(String name) { return dir(rootDir + "/cache") + "/" + name; }
    public String resolvePath(String name) { return imageFolder() + "/" + name; }
    public String getCacheDir() { return cacheDir; }
    public String getDirectory() { return dir(rootDir + "/cache"); }
    public String getFileName(String id) { return toFileName(id) + ".json"; }
    public String getDataDir() { return rootDir; }
    public String getExternalDir() { return imageFolder(); }
    public String getBaseUrl() { return imageFolder(); }
    public String getLocale() { return imageFolder(); }
    public String getImageOptions() { return imageFolder(); }
    public String getMapDir() { return dir(rootDir + "/maps"); }
    public String getDownloadDir() { return dir(downloadDir); }
    public String getServiceUrl() { return dir(downloadDir); }

    // ---- images ----

    public String imageFolder() { return dir(imageCacheDir); }
    public String remoteUrl() { return imageFolder(); }
    public String getImageConfig() { return imageFolder(); }
    public String getImageFolder() { return imageFolder(); }
    public String getImageDirectory() { return imageFolder(); }
    public String getImageCache() { return imageFolder(); }
    public String getImageCachePath() { return imageFolder(); }
    public String getImagePath() { return imageFolder(); }
    public String getImageStorage() { return imageFolder(); }
    public String getImageAuth() { return imageFolder(); }
    public String getImageFetcher() { return imageFolder(); }
    public String getDefaultSize() { return imageFolder(); }
    public String getLargeSize() { return imageFolder(); }
    public String getPlaceholder() { return imageFolder(); }
    public String getRequestManager() { return imageFolder(); }
    public String getPrimaryColor() { return imageFolder(); }
    public String getRegion() { return imageFolder(); }
    public String getPictureDirectory() { return imageFolder(); }
    public String getThumbnailDirectory() { return dir(imageCacheDir + "/thumbnails"); }
    public String getLogoCache() { return dir(imageCacheDir + "/logos"); }
    public String getLogoDir() { return getLogoCache(); }
    public String getMapCacheDir() { return dir(imageCacheDir + "/map"); }
    public String getImagePath(String name) { return toFileName(name); }
    public String getPicturePath(String name) { return imageFolder() + "/" + name; }
    public String getImageDir(int index) { return dir(imageCacheDir + "/" + index); }
    public String resolveUrl(String url) {
        return url == null ? null : imageFolder() + "/" + toFileName(url.substring(url.lastIndexOf('/') + 1));
    }

    public String getTravelTypeImage(String travelType) {
        return "ic_travel_type_" + (travelType == null ? "default" : travelType.toLowerCase(Locale.US));
    }

    // ---- documents and media ----

    public String getDocumentsDirectory() { return dir(downloadDir); }
    public String getDocumentsPath() { return dir(downloadDir); }
    public String getDownloadPath() { return dir(downloadDir); }
    public String getMimeType() { return dir(downloadDir); }
    public String getTripClientStore() { return dir(downloadDir); }
    public String getTextSize() { return dir(downloadDir); }
    public String getDirectoryPath() { return dir(downloadDir); }
    public String getMediaDir() { return dir(rootDir + "/media"); }
    public String getMediaPath() { return getMediaDir(); }
    public String getFilePath(String name) { return imageFolder() + "/" + name; }
    public String journalFile(String name) { return dir(journalFolder) + "/" + name; }
    public String getAbsolutePath(String localPath) { return journalFile(localPath); }

    // ---- voyages ----

    public String voyageDir(int voyageId) { return dir(rootDir + "/voyages/" + voyageId); }
    public String getTripDirectory(int voyageId) { return voyageDir(voyageId); }
    public String getTravelPath(int voyageId) { return voyageDir(voyageId); }
    public String getShardDirectory(int shard) { return dir(rootDir + "/ch/" + shard); }
    public String getGroupPicturesDir(int groupId, int voyageId) { return dir(voyageDir(voyageId) + "/groups/" + groupId); }
    public String getImageDirectory(int shareId, int groupId) { return dir(rootDir + "/groups/" + groupId + "/" + shareId); }
    public String getPictureDirectory(int itemId, int voyageId) { return getReceiptDirectory(itemId, voyageId); }
    public String getPicturesDirectory(int itemId, int voyageId) { return getPictureDirectory(itemId, voyageId); }
    public String getReceiptDirectory(int itemId, int voyageId) { return dir(voyageDir(voyageId) + "/receipts/" + itemId); }
    public String buildPath(int itemId, int voyageId) { return getReceiptDirectory(itemId, voyageId); }
    public String buildSignature(int userId, int voyageId) { return getReceiptDirectory(userId, voyageId); }
    public String getWayFilePath(int tripShareId, int day, String guideSku) {
        return voyageDir(tripShareId) + "/way_" + day + "_" + toFileName(guideSku) + ".json";
    }

    // ---- guides ----

    public String getGuidePath(String sku) { return dir(rootDir + "/guides/" + sku); }
    public String getGuideDirPath(String sku) { return rootDir + "/guides/" + sku; }
    public String getGuideFilePath(String sku) { return rootDir + "/guides/" + sku + ".zip"; }
    public String findGuidePicture(String sku) { return getGuideDirPath(sku) + "/picture.jpg"; }
    public String getGraphicsFileUrl(String sku) { return "file://" + getGuideDirPath(sku) + "/graphics"; }
    public String getContentGraphicsDirectory() { return dir(rootDir + "/graphics"); }
    public String getMapDirectory() { return getMapDir(); }
    public String getRouteDirectory(String city) { return dir(rootDir + "/routes/" + city); }
    public String getPicturesDirectory() { return getPictureDirectory(); }
}
