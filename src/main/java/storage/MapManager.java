package storage;

import android.content.Context;

import com.zentatec.ngx.packages.SKPackageManager;

import java.io.File;

import app.database.TravelDatabase;
import app.guide7.CityBounds;
import app.poi2.PictureRecord;
import app.task.Observer;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import app.util5.MapUtils;

/** Offline maps, routes and picture archives of a guide, once their files are downloaded. */
public final class MapManager {

    private MapManager() {
    }

    /** The outcome of adding one map package to the map SDK. */
    public static final class SetupResult {
        public final boolean success;
        public final String message;

        public SetupResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    public static boolean isMapReady(Context context, String mapId) {
        return AppUtils.isPackageInstalled(context, mapId);
    }

    public static String getMapId(Context context, String sku) {
        return CityBounds.guideMapPackage(sku, TravelDatabase.getInstance(context));
    }

    /** Moves the files of mapId, unzipped into the download folder, to the map packages and adds it. */
    public static SetupResult setupMap(Context context, String mapId) {
        String packagePath = MapUtils.getMapPackagePath(context);
        moveFiles(new File(AppContextHelper.getInstance(context).getDownloadDir()), packagePath, mapId);
        int result = SKPackageManager.a.addOfflinePackage(mapId, packagePath);
        return new SetupResult(SKPackageManager.isSuccess(result), "add package " + mapId + ": " + result);
    }

    /** Adds every package of the guide's map pack, unzipped into the map folder. */
    public static boolean installMapPack(Context context, String sku, boolean isMapPack) {
        if (!isMapPack) {
            return false;
        }
        File[] files = new File(AppContextHelper.getInstance(context).getMapDirectory()).listFiles();
        boolean installed = false;
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".skm")) {
                    if (!setupMap(context, name.substring(0, name.length() - 4)).success) {
                        return false;
                    }
                    installed = true;
                }
            }
        }
        return installed;
    }

    /** The routes of a city are installed once its route archive is unzipped beside it; the archive is then removed. */
    public static boolean installRoutes(String city, Observer loader, Context context) {
        String routeDir = AppContextHelper.getInstance(context).getRouteDirectory(city);
        new File(routeDir, "r_db").delete();
        return loader.isRunning() && hasRoutes(routeDir);
    }

    static boolean hasRoutes(String routeDir) {
        String[] names = new File(routeDir).list();
        return names != null && names.length > 0;
    }

    public static boolean needsPictureDownload(Context context, String sku) {
        return !PictureRecord.isDownloadComplete(sku, TravelDatabase.getInstance(context));
    }

    /** Unzips the guide's downloaded archive into its guide folder, when there is one. */
    public static void extractMapArchiveTo(Context context, String sku) {
        AppContextHelper paths = AppContextHelper.getInstance(context);
        if (new File(paths.getGuideFilePath(sku)).exists()) {
            AppUtils.unzipFile(paths.getGuideFilePath(sku), paths.getGuidePath(sku));
        }
    }

    private static void moveFiles(File from, String toPath, String prefix) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        new File(toPath).mkdirs();
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith(prefix) && !file.getName().endsWith("_dl.zip")) {
                file.renameTo(new File(toPath, file.getName()));
            }
        }
    }
}
