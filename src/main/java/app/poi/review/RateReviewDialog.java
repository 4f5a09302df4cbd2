/*
 * Full-screen dialog that hosts RateReviewFragment for one POI and, as a ReviewRefreshListener,
 * relays refresh after a save. showRateDialog stores the POI id and whether to show the review
 * list afterwards. refresh first notifies the parent fragment or, failing that, the activity, then
 * opens PoiReviewDialog when that flag is set.
 */
package app.poi.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.util5.EventReporter;

public class  RateReviewDialog extends CallbackDialog implements ReviewRefreshListener
{
    public static void showRateDialog(int idPoi, boolean showPoiReviewList, FragmentManager fragmentManager)
    {
        //Jika dialog sudah tertaut, hancurkan dhulu
        CallbackDialog.removeFragment(fragmentManager, RateReviewDialog.class.toString());
        RateReviewDialog dialog = new RateReviewDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putInt("ID_POI_KEY", idPoi);
        // Read back in refresh; when true, saving leads on to the POI review list.
        args.putBoolean("SHOW_LIST_ON_SAVE", showPoiReviewList);
        dialog.setArguments(args);
        dialog.show(fragmentManager, RateReviewDialog.class.toString());
    }

    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.default_dialog, container, false);
    }

    @Override
    final public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment newFragment = new RateReviewFragment();
        newFragment.setArguments(getArguments());
        // Skipped when state is restored, since the restored child already fills the container.
        if (savedInstanceState == null)
        {
            ft.add(R.id.default_container_fragment, newFragment, null);
            ft.commit();
        }
        EventReporter.logActivityView(getContext(), "Poi-Review");
    }

    @Override
    final public void refresh()
    {
        Fragment parent = getParentFragment();
        FragmentActivity activity = getActivity();

        // The parent fragment comes first; the activity is told only when the parent is not a
        // listener.
        if (parent instanceof ReviewRefreshListener)
            ((ReviewRefreshListener) parent).refresh();
        else if (activity instanceof ReviewRefreshListener)
            ((ReviewRefreshListener) activity).refresh();

        Bundle args = getArguments();
        // getBoolean gives false when the key is missing.
        if (args != null && args.getBoolean("SHOW_LIST_ON_SAVE"))
        {
            // The list goes into the parent's child manager when there is a parent, otherwise into
            // the activity's manager.
            if (parent != null)
                PoiReviewDialog.showPoiReviewDialog(args.getInt("ID_POI_KEY"), parent.getChildFragmentManager());
            else if (activity != null)
                PoiReviewDialog.showPoiReviewDialog(args.getInt("ID_POI_KEY"), activity.getSupportFragmentManager());
        }
    }
}
