// Stand-in for the com.zentatec.ngx map SDK's SKPackageManager: keeps the offline map packages added from disk.
package com.zentatec.ngx.packages;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class SKPackageManager {
    public static final int ADD_SUCCESS = 0, ADD_MISSING_FILE = 1;

    public static final SKPackageManager a = new SKPackageManager();
    public static final SKPackageManager instance = a;

    private final Map<String, String> installed = new LinkedHashMap<>();

    public static boolean isSuccess(int result) {
        return result == ADD_SUCCESS;
    }

    public synchronized int addOfflinePackage(String name, String path) {
        if (!new File(path, name + ".skm").exists()) {
            return ADD_MISSING_FILE;
        }
        installed.put(name, path);
        return ADD_SUCCESS;
    }

    public synchronized boolean isInstalledPackages(String name) {
        return installed.containsKey(name);
    }

    public synchronized boolean deleteOfflinePackage(String name) {
        return installed.remove(name) != null;
    }

    public synchronized SKPackage[] getInstalledPackages() {
        SKPackage[] packages = new SKPackage[installed.size()];
        int i = 0;
        for (String name : installed.keySet()) {
            packages[i++] = new SKPackage(name);
        }
        return packages;
    }
}
