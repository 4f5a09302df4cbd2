package work;

import android.content.Context;

import java.io.File;

/**
 * The app's no-backup files folder, where the work database is moved to.
 */
public class NoBackupPaths {
    public static final NoBackupPaths instance = new NoBackupPaths();

    public File getDir(Context context) {
        return context.getNoBackupFilesDir();
    }
}
