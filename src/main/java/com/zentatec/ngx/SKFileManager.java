/*
 * Prepares and checks offline map data on disk. copyTextureFile copies the SKMaps.zip asset into
 * the target folder, unzips it and deletes the zip. It then reports whether the PreinstalledMaps
 * text file and the required meta and cache files all exist. hasPackage and deletePackage work on
 * the files that share one resource name and take each suffix listed in a.
 */
package com.zentatec.ngx;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.media.StringHelpers;

import com.velbevik.dao.model.container.travel.StringHelper;

import app.util5.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class SKFileManager {
    /**
     * These suffixes make up one map package: hasPackage needs all of them, and deletePackage
     * removes whichever exist.
     */
    public static final String[] a = {
            ".skm", ".ngi", ".ngi.dat"
    };

    public static boolean copyTextureFile(String out, Context context) {
        try {
            // A trailing slash is added so that out followed by a file name forms a child path.
            // The text file path adds its own slash as well, and File collapses the resulting
            // double slash.
            out = out.endsWith("/") ? out : out.concat("/");
            File file = new File(out + "/PreinstalledMaps/v1/version3_android_3_1_https.txt");
            // Copying runs only when the text file or some required data file is missing;
            // otherwise the method only repeats the data check at the end.
            if (!file.exists() || hasMissingMetaMiscData(out)) {
                File outDir = new File(out);
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }

                // A failed copy deletes the text file, so the next call tries the whole copy
                // again.
                if (!copyFromAsset("SKMaps.zip", out, context.getAssets())) {
                    file.delete();
                    return false;
                }

                try {
                    AppUtils.unzipFile(out + "SKMaps.zip", out);
                    // The unzip counts as complete only if the .Routing entry now exists.
                    if (!new File(out + ".Routing").exists()) {
                        file.delete();
                        return false;
                    }
                } catch (Exception e) {
                    file.delete();
                    return false;
                } finally {
                    // Once unzipping has been attempted, the zip is deleted whether it succeeded
                    // or failed.
                    new File(out + "SKMaps.zip").delete();
                }

                // The text file is expected to come out of the archive, so if it is still absent
                // the copy counts as failed.
                if (!file.exists()) return false;
            }
            return !hasMissingMetaMiscData(out);
        } catch (Exception e) {
            return false;
        }
    }


    private static boolean copyFromAsset(final String filename, final String toPath,
            AssetManager assetManager) throws IOException {
        try (InputStream inputStream = assetManager.open(filename)) {
            // Writes to toPath + filename, so toPath must already end with a separator.
            // Try-with-resources closes the asset stream.
            return AppUtils.writeStreamToFile(inputStream, toPath + filename);
        }
    }


    public static boolean hasPackage(final String mapResource, final String path) {
        // for each possible file type (suffix)
        for (String suffix : a) {
            // For path /maps and resource ab the files checked are /maps/ab.skm, /maps/ab.ngi and
            // /maps/ab.ngi.dat. The first missing one returns false.
            File tmpFile = new File(StringHelper.concatFour(path, "/", mapResource, suffix));
            // check if the file exists
            if (!tmpFile.exists()) {
                return false;
            }
        }
        return true;
    }


    public static boolean deletePackage(final String mapResource, final String path) {
        for (String suffix : a) {
            File tmpFile = new File(StringHelper.concatFour(path, "/", mapResource, suffix));
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
        // Returns true whether or not any file existed or was deleted.
        return true;
    }

    public static String[] getSkMetaFiles() {
        return new String[]{"attributes", "bikeAttributes", "elevations", "pois", "roads", "shapes"};
    }

    public static String[] getSkMiscFiles() {
        return new String[]{"1.spt", "226.spt", "227.spt", "228.spt", "19767.rng", "19768.rng", "19966.rng", "19967.rng", "19971.rng", "19975.rng", "19977.rng", "19978.rng", "19980.rng", "19982.rng", "19984.rng", "19986.rng", "19988.rng", "19993.rng", "19995.rng", "19999.rng", "52496.sng", "74553.sng", "75977.sng", "76459.sng", "76474.sng", "76475.sng", "76481.sng", "76482.sng"};
    }

    private static boolean hasMissingMetaMiscData(String path) {
        path = path.endsWith("/") ? path : path.concat("/");
        File metaFile = new File(StringHelpers.concat(path, ".Routing"));
        File miscFile = new File(StringHelpers.concat(path, ".Shaders"));
        File miscFile2 = new File(StringHelpers.concat(path, ".Common"));
        // .Shaders, .Common and .Routing must all exist before the per-file checks run; if any of
        // them is missing, the data counts as missing.
        if ((miscFile.exists() && miscFile2.exists()) ? metaFile.exists() : false) {
            String meta = StringHelpers.concat(path, "/Maps/v1/20150413");

            // The six meta files are checked under meta, then each listed file under cache, and
            // the first absent file returns true.
            for (String m : getSkMetaFiles()) {
                if (!new File(StringHelper.concatThree(meta, "/meta/", m)).exists()) {
                    return true;
                }
            }

            for (String m : getSkMiscFiles()) {
                if (!new File(StringHelper.concatThree(meta, "/cache/", m)).exists()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
