/*
 * A click listener whose untyped fields are cast differently per kind. For kind 0, a flight
 * fragment, trip JSON, time left and URL string either show a waiting dialog or open check-in. Any
 * other kind takes a progress view, text view, list adapter, full item list and list view, and
 * reveals the next 20 items. The caller must pass objects of exactly these types, or the casts
 * throw.
 */
package app.flight2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.LinearLayoutListView;
import com.velbevik.view.component.waiting.StaticDotProgressView;

import app.dispatch.WebViewDialogFragment;
import app.listing.DiffListAdapter;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TripClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object trip;
    public final Object duration;
    public final Serializable label;
    public final Object context;

    public TripClickListener(Object target, Object trip, Object duration, Serializable label, Object context, int kind) {
        this.kind = kind;
        this.target = target;
        this.trip = trip;
        this.duration = duration;
        this.label = label;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                FlightBaseFragment flightFr = (FlightBaseFragment) target;
                JSONObject tripDet = (JSONObject) trip;
                int hours = support.AppUtils.getPreCheckInTime(tripDet);
                // toHours truncates, so with a pre-check-in time of 24, 30h shows the waiting
                // dialog. A remaining time of 24h59m counts as 24, which isn't greater, so
                // check-in opens.
                if (((Duration) duration).toHours() > hours) {
                    FragmentManager fm = flightFr.getActivity().getSupportFragmentManager();
                    try {
                        FragmentTransaction ft = fm.beginTransaction();
                        // Any earlier waiting dialog is removed in its own transaction. Failures
                        // are ignored, so the new dialog is still shown.
                        Fragment prev = fm.findFragmentByTag("vtwocd");
                        if (prev != null)
                            ft.remove(prev);
                        ft.commit();
                    } catch (Exception e) {
                    }
                    final CheckInWaitingDialog fragment = new CheckInWaitingDialog();
                    fragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                    Bundle args = new Bundle();
                    args.putInt("preCheckingTime", hours);

                    fragment.setArguments(args);
                    fragment.show(fm, "vtwocd");

                    return;
                }
                // optInt gives 0 when the trip has no id.
                int tripId = tripDet.optInt("id");
                String script = compat.AppUtils.insertCheckInScript(tripDet, (Context) context);

                FragmentManager fmf = flightFr.getFragmentManagerOrNull();
                WebViewDialogFragment.showIfUrlValid(tripId, true, (String) label, script, fmf);
                return;
            default:
                final StaticDotProgressView progressBar = (StaticDotProgressView) target;
                // The progress view is switched on and the text hidden before the list updates, so
                // the user sees loading during the diff.
                progressBar.isActive = true;
                progressBar.activeIndex = 1;
                progressBar.setVisibility(View.VISIBLE);
                final TextView textView = (TextView) trip;
                textView.setVisibility(View.INVISIBLE);
                final DiffListAdapter adapter = (DiffListAdapter) duration;
                final ArrayList list = (ArrayList) label;
                // The next page grows the shown list by 20, capped at the full size. With 40 shown
                // and 55 items, items 0 to 55 are shown; with 100 items, items 0 to 60.
                final int nextItemCount = adapter.getItemCount() + 20;
                final List subList = list.subList(0, Math.min(nextItemCount, list.size()));
                final com.google.firebase.firestore.core.c_2 dispatchRunnable = new com.google.firebase.firestore.core.c_2((LinearLayoutListView) context, adapter, list, textView, progressBar, 6);
                // The runnable is passed as the differ's commit callback, so it runs after the new
                // sublist has been applied.
                adapter.differ.submitList(subList, dispatchRunnable);

        }
    }
}
