/*
 * Dialog fragment that inflates the filter_btn layout and then hides the inflated view. It also
 * drops its reference to the action dispatcher when it is destroyed.
 */
package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.location5.BaseDialogFragment;
import app.ui.ActionDispatcher;
import app.util5.AppSettings;

import com.alivetravel.app.R;

public class FilterFragment extends BaseDialogFragment {
  public ActionDispatcher filter;

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Passing false leaves attaching the view to the fragment machinery.
    return layoutInflater.inflate(R.layout.filter_btn, viewGroup, false);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    ActionDispatcher actionDispatcher = this.filter;
    if (actionDispatcher != null) {
      this.filter = null;
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    AppSettings.getInstance(getContext()).getClass();
    // 8 is View.GONE, so the view is hidden and takes no layout space.
    view.setVisibility(8);
  }
}
