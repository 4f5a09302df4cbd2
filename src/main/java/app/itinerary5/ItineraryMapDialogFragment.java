/*
 * Hosts a map screen inside a dialog. It reuses the child fragment tagged "CURRENT_FRAGMENT_MAP"
 * or creates one, whose class depends on AppSettings.isFeatureEnabled. A newly created child gets
 * this dialog's arguments. It is then added to the map container, or shown if already added, and
 * the transaction is committed and run at once.
 */
package app.itinerary5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;

import app.dialog2.BaseDialog;

import app.util5.AppSettings;

import app.map.marker.SafetyPoiGoogleFragment;
import app.map.marker.SafetyPoiSkFactory;

public class ItineraryMapDialogFragment extends BaseDialog {

  @Override 
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.cruise_itinerary_map_dialog, viewGroup, false);
  }

  @Override 
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    FragmentManager childFragmentManager = getChildFragmentManager();
    androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(childFragmentManager, childFragmentManager);
    // Looking up the tag first means a child that the child manager restored after recreation is
    // reused rather than a second map being added to the container.
    Fragment fragment = childFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP");
    if (fragment == null) {
      if (AppSettings.isFeatureEnabled(getContext())) {
        fragment = new SafetyPoiGoogleFragment();
      } else {
        fragment = new SafetyPoiSkFactory();
      }
      fragment.setArguments(getArguments());
    }
    if (fragment.isAdded()) {
      transaction.show(fragment);
    } else {
      transaction.add(R.id.map_fragment_container, fragment, "CURRENT_FRAGMENT_MAP");
    }
    transaction.commit();
    // Running the pending transactions here attaches the map child before onViewCreated returns.
    childFragmentManager.executePendingTransactions();
  }
}
