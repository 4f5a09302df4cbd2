/*
 * Full-screen, title-less dialog that hosts PoiReviewFragment for one POI. showPoiReviewDialog
 * removes any dialog already under the same tag, stores the POI id under "ID_POI_KEY" and shows a
 * new instance. onViewCreated then hands those same arguments to the child fragment, which reads
 * the id from them.
 */
package app.poi.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.util5.EventReporter;

public class PoiReviewDialog extends CallbackDialog
{

    public static void showPoiReviewDialog(int idPoi, FragmentManager fragmentManager)
    {
        //Jika dialog sudah tertaut, hancurkan dhulu
        CallbackDialog.removeFragment(fragmentManager, PoiReviewDialog.class.toString());
        PoiReviewDialog dialog = new PoiReviewDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putInt("ID_POI_KEY", idPoi);
        dialog.setArguments(args);
        // The class-name tag matches the one given to removeFragment above, so the next call to
        // this method finds this instance.
        dialog.show(fragmentManager, PoiReviewDialog.class.toString());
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
        Fragment newFragment = new PoiReviewFragment();
        // The child gets the dialog's own Bundle, so "ID_POI_KEY" reaches PoiReviewFragment
        // unchanged.
        newFragment.setArguments(getArguments());
        // A new child is added only on a fresh start; a restored dialog keeps its restored child.
        if (savedInstanceState == null)
        {
            ft.add(R.id.default_container_fragment, newFragment, null);
            ft.commit();
        }
        // Logged on every view creation, whether or not the state was restored.
        EventReporter.logActivityView(getContext(), "Poi-Review");
    }
}
