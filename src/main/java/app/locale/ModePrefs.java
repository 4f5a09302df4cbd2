/*
 * Two preference-store singletons share this class and are told apart by mode. The data-library
 * one holds the UTA value, the per-UTA timestamps and the tk entries, and the migration one holds
 * the saved app version code. Static helpers fetch the right instance lazily and read or write
 * fixed keys, and r0 picks the resource array that matches the mode.
 */
package app.locale;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import app.common.CommonUtils;
import app.util5.AppUtils;

/**
 * The subclass of a {@link androidx.camera.core.impl.BaseTask}.
 */
public final class ModePrefs extends BaseTask {

    public final int mode;
    
    public ModePrefs(Context context, int mode, String prefFile) {
        super(context, prefFile);
        this.mode = mode;
    }

    public static ModePrefs dlInstance;
    public static ModePrefs getDlInstance(Context context) {
        if (dlInstance == null) {
            dlInstance = new ModePrefs(context, MODE_DATA_LIBRARY, context.getString(R.string.dl_private_pref));
        }
        return dlInstance;
    }

    public static ModePrefs mgInstance;
    public static ModePrefs getMgInstance(Context context) {
        if (mgInstance == null) {
            mgInstance = new ModePrefs(context, MODE_MIGRATION, context.getString(R.string.mg_private_pref));
        }
        return mgInstance;
    }

    /**
     * Gives false when the stored code is -1 or any value ≤ 0, so a launch with nothing saved does
     * not count as a change; saved 12 with current 13 gives true, and saved 13 with current 13
     * gives false.
     */
    public static boolean hasAppVersionChanged(Context context) {
       int lastSavedVersion = getMgInstance(context).getInt(-1, "app_version_code");
       int currentVersionCode = AppUtils.getVersionCode(context);
       return  currentVersionCode != lastSavedVersion && lastSavedVersion > 0;
    }

    public static void setTimestamp(int uta, long time, Context context) {
        // Keys are per UTA: uta 5 writes "lt_time_2001_5", which is the same key getTimestamp
        // reads.
        getDlInstance(context).putLong(time, "lt_time_2001_"+uta);
    }

    public static long getTimestamp(int uta, Context context) {
        return getDlInstance(context).getLong(-1, "lt_time_2001_"+uta);
    }

    public static void markTimeExecuted(Context context) {
        getDlInstance(context).putLong(CommonUtils.currentEpochSeconds(), "lt_time_executed1");
    }

    public static int  getUta(Context context) {
        return getDlInstance(context).getInt(-1, "UTA");
    }

    public static void setHasTkOn(Context context, boolean hasTkOn) {
        getDlInstance(context).putBoolean("has_tk_on", hasTkOn);
    }

    /**
     * Sets has_tk_on before removing "kttssl1"; UserPrefs.resetData removes both of these keys
     * plus "UTA".
     */
    public static void enableTk(Context context) {
        ModePrefs instance = getDlInstance(context);
        setHasTkOn(context, true);
        instance.removeKey("kttssl1");
    }

    @Override
    public final int r0() {
        // Any mode other than 0 or 1 falls back to the data-library array.
        switch (mode){
            case MODE_DATA_LIBRARY: return R.array.dl_salt;
            case MODE_MIGRATION: return R.array.mg_salt;
            default: return R.array.dl_salt;
        }
    }

    private static final int MODE_DATA_LIBRARY = 1;
    private static final int MODE_MIGRATION = 0;
}
