/*
 * Prepares offline map data for a MapLoadingFragment in the background and applies the outcome on
 * the fragment. Mode 0 initialises the map engine and makes sure the chosen city package is
 * installed. On success the loading screen is swapped for the subclass's map fragment; on failure
 * a retry dialog appears whose buttons come back to MapLoadingFragment. Mode 1 wipes the map root
 * directory and reopens the splash screen.
 */
package app.map.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.zentatec.ngx.SKFileManager;
import com.zentatec.ngx.packages.SKPackageManager;

import app.poi2.AppSettings;

import java.io.File;

import app.database.TravelDatabase;

import app.util5.MapUtils;
import app.util5.AppUtils;
import app.travel.util.TravelUtils;
import app.dialog2.MessageDialog;
import app.guide.action.NavigationHelper;
import app.guide7.CityBounds;

public final class OfflineMapTask extends BaseTask {
    private final int mode;
    private final MapLoadingFragment fragment;

    public OfflineMapTask(MapLoadingFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public Object doInBackground() {
        switch (mode) {
            case 0: {
                MapLoadingFragment f = fragment;
                Context context = f.getContext();
                // If initialisation fails, the task returns false at once and the error dialog
                // follows.
                boolean success = AppUtils.initSkMaps(context);

                if (success) {
                    if (!f.isCustomFragment()) {
                        CityBounds selectedMapData = f.getSelectedMapData();
                        // When no bounds are selected, both names come from the current city, so
                        // the choice below gets the same value twice.
                        String currentPackage = selectedMapData != null ? selectedMapData.mapPackage : TravelUtils.resolveSkuName(context, AppSettings.getCurrentCity(TravelDatabase.getInstance(context)));
                        String defaultMapPackage = TravelUtils.resolveSkuName(context, AppSettings.getCurrentCity(TravelDatabase.getInstance(context)));
                        String downloadedCityName = AppUtils.stringOrDefault(currentPackage, defaultMapPackage);

                        // With no package name there is nothing to install, so loading counts as
                        // successful and the map fragment is still shown.
                        if (AppUtils.isBlank(downloadedCityName)) {
                            return true;
                        }

                        // Register the offline package when it is on disk but not yet installed
                        if (!SKPackageManager.a.isInstalledPackages(downloadedCityName)) {
                            String mapPackagePath = MapUtils.getMapPackagePath(context);

                            // The package is registered only if its files are found at the package
                            // path. For example, if initialisation succeeds but an uninstalled
                            // package has no files there, added stays false, the task returns
                            // false and the corrupted-data dialog appears.
                            boolean added = SKFileManager.hasPackage(downloadedCityName, mapPackagePath);
                            if (added) {
                                added = SKPackageManager.isSuccess(SKPackageManager.a.addOfflinePackage(downloadedCityName, mapPackagePath));
                            }

                            // The install result replaces the init result only when the package
                            // was not yet installed; an installed package keeps true.
                            success = added;
                        }
                    }

                    return success;
                } else {
                    return false;
                }
            }
            default: {
                File mapRootDir = new File(MapUtils.getMapRootDir(fragment.getContext()));
                // Deletes everything under the map root, so the next load starts from no local map
                // data.
                AppUtils.deleteRecursive(mapRootDir);
                return true;
            }
        }
    }

    @Override
    public void onPostExecute(Object res) {
        switch (mode) {
            case 0: {
                Boolean initResult = (Boolean) res;
                MapLoadingFragment f = fragment;
                if (TravelUtils.isFragmentUnavailable(f)) {
                    return;
                }
                // The timeout is no longer needed once a result arrives; the null checks cover a
                // fragment whose fields onDestroy has cleared.
                if (f.handler != null && f.timeoutRunnable != null) {
                    f.handler.removeCallbacks(f.timeoutRunnable);
                }

                if (AppUtils.unboxBoolean(initResult)) {
                    Fragment mapFragment = f.createMapFragment();
                    Bundle args = f.getArguments();
                    // The map fragment receives the same arguments this loading fragment was
                    // started with.
                    mapFragment.setArguments(args);
                    FragmentManager fm = null;

                    // A nested loading fragment swaps the map in through its parent's child
                    // manager; a top-level one uses the manager found for its activity.
                    if (f.getParentFragment() == null) {
                        fm = f.findSupportFragmentManager();
                    }
                    else {
                        fm = f.getParentFragment().getChildFragmentManager();
                    }

                    if (fm == null) {
                        // With no manager to commit through, only the spinner is hidden and the
                        // loading screen stays.
                        f.progressBar.setVisibility(View.GONE);
                    }
                    else {
                        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                        // The tag lets other code find the active map fragment by name.
                        ft.replace(R.id.map_fragment_container, mapFragment, "CURRENT_FRAGMENT_MAP");
                        ft.commit();
                    }
                }
                else {
                    f.progressBar.setVisibility(View.GONE);
                    // The request id set here is what MapLoadingFragment's button handlers match
                    // to choose between wipe-and-retry and the splash screen.
                    MessageDialog.showAlertWithData(R.string.The_map_data_is_corrupted, f.getString(R.string.Whoops__),
                            f.getString(R.string.Cancel), f.getString(R.string.Retry), f.getString(R.string.An_error_has_occured__please_try_later),
                            null, f.getChildFragmentManager());
                }
                return;
            }
            default: {
                // The result is always true and is not used; only the fragment's availability
                // decides whether the splash screen opens.
                Boolean isChecked = (Boolean) res;
                Fragment f = fragment;
                if (TravelUtils.isFragmentUnavailable(f)) {
                    return;
                }
                NavigationHelper.openSplashScreen(f.getActivity());
                return;
            }
        }
    }
}
