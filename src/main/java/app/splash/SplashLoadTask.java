/*
 * Runs the splash screen's background work, chosen by kind. Kind 0 clears caches, applies one-time
 * migrations keyed by stored markers, and makes sure the bundled database file exists and needs no
 * airline refresh. It also aligns the app language and returns a LoadState whose count is -1 on
 * success or a failure code. Its onPostExecute either shows an error dialog with that code or
 * continues through UrlEntry. Any other kind builds a download request and starts the download
 * when the result is complete and not loading.
 */
package app.splash;

import android.content.Context;
import android.webkit.WebView;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.view.splashscreen.SplashScreenFragment;
import com.velbevik.workers.BaseWorker;

import java.io.File;

import app.airline.AirlineImporter;
import app.core.MultiSourceCache;
import app.holder.ResultHolder;
import app.language.LanguageHelper;
import app.retry.RetryAction;
import app.style.StyleRegistry;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.trip.model3.LoadResult;
import app.executor.UrlEntry;
import app.trip.support.TripHelper;
import journal.LoadState;
import app.locale.ModePrefs;
import app.locale.UserPrefs;

public final class SplashLoadTask extends BaseTask {
  public final int kind;
  public final SplashScreenFragment fragment;

  public SplashLoadTask(SplashScreenFragment f, int k) {
    super();
    kind = k;
    fragment = f;
  }

  // creates and destroys a WebView once
  @Override
  public void onPreExecute() {
    // Only kind 0 does this; a failure here is ignored so loading still runs.
    switch (kind) {
      case 0:
        Context context = fragment.getContext();
        try {
          new WebView(context).destroy();
        } catch (Exception ignored) {}
        break;
      default: break;
    }
  }

  @Override
  public final Object doInBackground() {
    switch (kind) {
      case 0:
        final SplashScreenFragment f = fragment;
        final Context aCtx = f.getContext();
        try {
          // The cleanup and migration steps share one try block, so an exception skips the steps
          // after it, including the marker writes below.
          StyleRegistry.getInstance().setFlag(true);
          AppUtils.deleteRecursive(MultiSourceCache.getCacheDirectory(aCtx));
          ModePrefs.hasAppVersionChanged(aCtx);
          // need_migration2
          if (ModePrefs.hasAppVersionChanged(aCtx)
              && ModePrefs.getMgInstance(aCtx).getInt(10, "need_migration2") != 10) {
            // The branches are exclusive: when the need_migration2 marker differs from 10, this
            // fuller cleanup runs and the need_migration3 check is skipped for this launch.
            com.bumptech.glide.d_2.deleteMapFiles(AppContextHelper.getHelper(aCtx).getMapDir());
            com.bumptech.glide.d_2.migratePackageFolders(aCtx);
            com.bumptech.glide.d_2.deleteNonImageFiles(aCtx);
          } else if (ModePrefs.hasAppVersionChanged(aCtx)
              && ModePrefs.getMgInstance(aCtx).getInt(12, "need_migration3") != 12) {
            com.bumptech.glide.d_2.deleteMapFiles(AppContextHelper.getHelper(aCtx).getMapDir());
          } else if (ModePrefs.hasAppVersionChanged(aCtx)){
          }

          // Not tied to a version change: it runs on any launch until the marker holds 15, and the
          // marker is written right after the delete.
          if (ModePrefs.getMgInstance(aCtx).getInt(15, "need_migration_2023") != 15) {
            com.bumptech.glide.d_2.deleteMapFiles(AppContextHelper.getHelper(aCtx).getDownloadDir());
            ModePrefs.getMgInstance(aCtx).putInt(15, "need_migration_2023");
          }

          // Written after the checks above on each launch that reaches this line, so later
          // launches fail the marker comparisons for need_migration2 and need_migration3.
          ModePrefs.getMgInstance(aCtx).putInt(12, "need_migration3");
          ModePrefs.getMgInstance(aCtx).putInt(10, "need_migration2");
          // chi khi version update
          if (ModePrefs.hasAppVersionChanged(aCtx)) {
            UserPrefs.getInstance(aCtx).removeKey("userErrorRequest");
          }
          AppUtils.migrateCache(aCtx);
        } catch (Exception ignored) {}

        final RetryAction action = new RetryAction(this, 3);
        Context taskContext = f.getContext();
        final LoadState state = new LoadState();
        // -1 is the success value that onPostExecute checks. Every failure path overwrites it.
        state.count = -1;

        final ResultHolder holder = new ResultHolder();

        try {
          final Context context = taskContext;
          final AppContextHelper acHelper = AppContextHelper.getHelper(context);
          final String rootDir = acHelper.rootDir;
          final String dbPath = rootDir + "/" + AppContextHelper.getDatabaseFileName(context);
          File dbFile = new File(dbPath);

          if (!dbFile.exists()) {
            com.bumptech.glide.d_2.extractBundledDatabase(rootDir, dbPath, action, holder, context);
          }

          TravelDatabase database = TravelDatabase.getInstance(context);
          // A database that still needs an airline refresh is replaced: workers are cancelled, the
          // file is deleted, the instance is closed, the bundled copy is extracted again and the
          // database is fetched again for the checks below.
          if (TravelDatabase.needsAirlineRefresh(database)) {
            BaseWorker.cancelAllWorkers(context);
            dbFile.delete();
            database.closeDatabase();
            com.bumptech.glide.d_2.extractBundledDatabase(rootDir, dbPath, action, holder, context);
            database = TravelDatabase.getInstance(context);
          }
          // Rechecks the path after any extraction. If the file is still missing the result is
          // 505. If it still needs a refresh the result is 506, after the file is deleted, user
          // data is reset and a non-fatal event is reported. Otherwise setup continues.
          File checkModel = new File(dbPath);
          if (!checkModel.exists()) {
            state.count = 505;
          } else if (TravelDatabase.needsAirlineRefresh(database)) {
            BaseWorker.cancelAllWorkers(context);
            dbFile.delete();
            database.closeDatabase();

            UserPrefs.getInstance(context).resetData(context);
            state.count = 506;

            EventReporter.reportNonFatal("Can't fix corrupted db ");
          } else {
            boolean deviceLanguageChanged = false;
            // dat language theo cai dat may
            final String deviceLang = UserPrefs.getLanguageCode(context);
            final String newLang = LanguageHelper.queryDefaultLanguage(database);
            if (LanguageHelper.needsLanguageUpdate(newLang, database)) {
              UserPrefs.getInstance(context).applyLanguage(context, newLang);
            }
            // True when applying the default changed the stored code, e.g. "en" before and "fr"
            // after; a null earlier code compares as an empty string.
            deviceLanguageChanged = !AppUtils.stringOrDefault(deviceLang, "").equalsIgnoreCase(UserPrefs.getLanguageCode(context));

            // need_migration5
            if (ModePrefs.hasAppVersionChanged(context)
                && ModePrefs.getMgInstance(context).getInt(24, "need_migration5") != 24) {
              AirlineImporter.importAirlines(action, GuideStore.getInstance(context), context);
            }

            // Written whether or not the import ran, once this success path is reached.
            ModePrefs.getMgInstance(context).putInt(24, "need_migration5");

            ModePrefs.getMgInstance(context).putInt(AppUtils.getVersionCode(context), "app_version_code");

            AppUtils.clearMapCache(context);

            // The loading field carries the language-changed flag; onPostExecute re-applies the
            // locale when it is set.
            state.loading = deviceLanguageChanged;
          }
        } catch (Exception e) {
          // Any exception during database setup gives 507.
          state.count = 507;
        }
        return state;
      // Other kinds build a download request with their own RetryAction and the current
      // connectivity.
      default:
        final SplashScreenFragment sf = fragment;
        final Context context = sf.getContext();
        return TravelUtils.createDownloadRequest("alive_travel_app", sf.isForceDownload(), -1,
            -1, false, util.AppUtils.hasInternetConnection(context),
            true,
            false,
            true,
            false,
            new RetryAction(this, 4),
            context);
    }
  }

  @Override
  public final void onPostExecute(Object result) {
    switch (kind) {
      case 0:
        LoadState state = (LoadState) result;
        final SplashScreenFragment fragment = this.fragment;
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
          // Any count other than -1 is a failure, and a null result is shown as 508. The code is
          // appended in parentheses to the server error message, and returning here stops the flow
          // from going on.
          if (state == null || state.count != -1) {
            TripHelper.showLoadingDialog(
                57200,
                fragment.getString(R.string.Contact_us),
                fragment.getString(R.string.try_again),
                TravelDataHelper.getServerErrorMessage(fragment.getContext()) + "(" + (state != null ? state.count : 508) + ")",
                null,
                fragment);
            return;
          }
          if (state.loading) {
            UserPrefs.applyLocale(UserPrefs.getLocale(fragment.getContext()), fragment.getContext());
          }

          UrlEntry.proceedWithDialog(true, fragment.dialogHelper, fragment);
        }

        break;
      default:
        final LoadResult f = (LoadResult) result;
        final SplashScreenFragment downloadF = this.fragment;
        if (!TravelUtils.isFragmentUnavailable(downloadF)) {
          // A null result shows the download error; the download starts only for a result that is
          // complete and not loading.
          if (f == null) {
            TripHelper.showDownloadError(null, downloadF);
          } else if (!f.isLoading() && f.isComplete() && !f.isLoading()) {
            Context context = downloadF.getContext();
            TravelUtils.startDownload("alive_travel_app", -1, util.AppUtils.hasInternetConnection(context), context);
          }
        }
        break;
    }
  }
}
