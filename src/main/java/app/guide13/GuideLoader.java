/*
 * Runs one of two background jobs for the guide fragment and applies the result to its views, with
 * the job chosen by kind. Kind 0 queries the favorite points and reports whether any exist. Its
 * post step then opens the favorite list or shows an error, and in either case restores the
 * favorite button. Other kinds read the upper-cased country code and whether location permission,
 * camera, gyroscope and compass are all present. The post step then puts that code in the local
 * label and enables or disables the AR button.
 */
package app.guide13;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.OnClickWhenDisableLinearLayout;
import com.velbevik.view.guide.GuideActivityFragment;

import java.util.Locale;

import app.database.TravelDatabase;
import itinerary.model.PoiSourceScreen;
import app.poi2.AppSettings;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.util5.AppUtils;

/**
 * Kind 0 checks whether favorites exist; any other kind reads the country code and AR support. onPostExecute
 * expects the shape that doInBackground returns for the same kind.
 */
public final class GuideLoader extends BaseTask {
    /**
     * Chooses the branch in both doInBackground and onPostExecute. Because it is final, the post
     * step always reads the shape its own background step built.
     */
    public final int kind;
    public final GuideActivityFragment fragment;

    public GuideLoader(int kind, GuideActivityFragment guideActivityFragment) {
        this.kind = kind;
        this.fragment = guideActivityFragment;
    }

    @Override
    public final void onPostExecute(Object obj) {
        GuideActivityFragment guideActivityFragment = this.fragment;
        switch (this.kind) {
          case 0:
              // whether any favorites exist
              Boolean bool = (Boolean) obj;
              // The result is dropped once the fragment is unavailable, so a job finishing after
              // the screen is gone touches no views.
              if (!TravelUtils.isFragmentUnavailable(guideActivityFragment)) {
                  if (AppUtils.unboxBoolean(bool)) {
                      FragmentActivity activity = guideActivityFragment.getActivity();
                      TravelUtils.openFavoriteBrowser(PoiSourceScreen.FAVORITE_LIST, true, activity);
                  } else {
                      TripHelper.showErrorResource(R.string.No_Favorites, guideActivityFragment);
                  }
                  // Runs on both outcomes, whether favorites were found or not.
                  guideActivityFragment.favoriteButton.runWaitingTask(true);
              }
              break;
          default:
              // local label text and whether the AR button can be enabled
              Object[] objectArray = (Object[]) obj;
              if (!TravelUtils.isFragmentUnavailable(guideActivityFragment)) {
                  View view = guideActivityFragment.getView();
                  if (view != null) {
                      TextView textView = view.findViewById(R.id.localTV);
                      if (textView != null) {
                          // Index 0 holds the label text and index 1 the Boolean built in doInBackground. A
                          // null label leaves the text view unchanged.
                          Object firstValue = objectArray[0];
                          if (firstValue != null) {
                              String firstString = firstValue.toString();
                              textView.setText(firstString);
                              // 0 is View.VISIBLE, so the label appears only once text has
                              // arrived.
                              textView.setVisibility(0);
                          }
                      }
                      OnClickWhenDisableLinearLayout onClickWhenDisableLinearLayout = guideActivityFragment.arButton;
                      if (onClickWhenDisableLinearLayout != null) {
                          Object boolValue = objectArray[1];
                          if (boolValue != null) {
                              // A missing view, text view or AR button skips only that part of the
                              // update. The Boolean from the background step decides the enabled
                              // state.
                              onClickWhenDisableLinearLayout.setEnabled(AppUtils.parseBooleanValue(boolValue));
                          }
                      }
                  }
              }
              break;
      }
    }

    @Override
    public final Object doInBackground() {
        GuideActivityFragment guideActivityFragment = this.fragment;
        switch (this.kind) {
          case 0:
              // The query result is used only for its row count and is closed right away.
              Cursor cursor = app.util3.AppUtils.queryPoiCursor(
                  900001,
                  false,
                  false,
                  null,
                  null,
                  null,
                  null,
                  false,
                  null,
                  TravelDatabase.getInstance(guideActivityFragment.getContext())
              );
              // A null cursor and an empty cursor both give false.
              boolean hasFavorites = (cursor != null && cursor.getCount() > 0);
              if (cursor != null) {
                  cursor.close();
              }
              return hasFavorites;
          default:
              Context context = guideActivityFragment.getContext();
              String countryCode = AppSettings.getCountryCode(true, TravelDatabase.getInstance(context));
              Locale defaultLocale = Locale.getDefault();
              // Upper-casing uses the default locale, so for example "fr" becomes "FR".
              countryCode = countryCode.toUpperCase(defaultLocale);
              // The && chain stops at the first missing capability, so later checks run only when
              // earlier ones pass. All four must hold for the AR button to be enabled.
              boolean hasRequiredFeatures = app.util3.AppUtils.hasLocationPermission(context)
                      && app.util3.AppUtils.hasCamera(context)
                      && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
                      && app.util3.AppUtils.hasCompassAndLocation(context);
              // Index 0 holds the label and index 1 the flag, in the order onPostExecute reads
              // them.
              return new Object[] { countryCode, Boolean.valueOf(hasRequiredFeatures) };
        }
    }
}
