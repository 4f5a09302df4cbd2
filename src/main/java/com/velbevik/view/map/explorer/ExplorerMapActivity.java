/*
 * Hosts the explorer map. onCreateValidate sets the layout, and when isPreview is true it shows or
 * adds the offline-maps banner fragment, tagged with its class name, in the previousBarLL_ref
 * container. A back press is first passed to the fragment in map_ex_fragment. The trip entry
 * screen opens when that fragment is missing or its handleBackPressed returns false.
 */
package com.velbevik.view.map.explorer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.location5.Activatable;
import app.offlinemaps.OfflineMapsBannerFragment;
import app.util5.AppSettings;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

public class ExplorerMapActivity extends BaseActivity {

  public static final int DEFAULT_INDEX = 0;

  @Override
  public final void backButton() {

    // check child fragment: allow back via navigation
    Activatable fragment = (Activatable) getSupportFragmentManager().findFragmentById(R.id.map_ex_fragment);
    if (fragment == null || !fragment.handleBackPressed()) {// not processed
      getApplicationContext();
      // The trip entry screen opens with flags true and false.
      TripEntryActivity.startTripEntry(this, true, false);
    }
  }

  @Override
  public final void onCreateValidate(Bundle savedInstanceState) {
    super.onCreateValidate(savedInstanceState);

    setContentView(R.layout.explorer_map_activity);

    // banner
    if (BaseInAppActivity.isPreview(getApplicationContext())) {
      String fragName = OfflineMapsBannerFragment.class.getName();
      // The banner is looked up by tag so that a fragment already held by the manager is reused
      // rather than added a second time. An added fragment is only shown.
      Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragName);
      if (fragment == null) {
        fragment = new OfflineMapsBannerFragment();
      }
      FragmentManager fm = getSupportFragmentManager();
      androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(fm, fm);
      if (fragment.isAdded()) {
        transaction.show(fragment);
      } else {
        transaction.add(R.id.previousBarLL_ref, fragment, fragName);
      }
      transaction.commit();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    AppSettings.getInstance(getApplicationContext());
  }

}
