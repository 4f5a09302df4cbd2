/*
 * Dialog that adds a point of interest to the itinerary. showAddToItineraryDialog passes the POI
 * id and a dialog id as arguments; onCreate reads the POI id. onViewCreated binds the period radio
 * group, a cancel button and an add button, which share a TileCache, then queues a TaskDispatcher
 * on the IO executor.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.guide2.ActionClickListener;
import app.executor2.BackgroundExecutor;
import app.guide.ClickRouter;
import app.guide.TaskDispatcher;
import app.mapcache.TileCache;

public class AddToItineraryDialog extends CallbackDialog {
    /**
     * Read from "ID_POI_KEY", with -1 when the key is absent. With no arguments at all it keeps
     * the int default 0.
     */
    public int poiId;
    public RadioGroup periodRadioGroup;
    /**
     * Starts at 0.
     */
    public int periodIndex=0;
    /** The only period offered, picked without a radio button; -1 while the radio buttons decide. */
    public int selectedPeriodId = -1;

    public static void showAddToItineraryDialog(int poiId, FragmentManager dataHolder) {
        removeFragment(dataHolder, AddToItineraryDialog.class.toString());
        AddToItineraryDialog dialog = new AddToItineraryDialog();
        Bundle args = new Bundle();
        // "facebook-session" holds the dialog id, the key DialogButtonHandler reads when reporting
        // results.
        args.putInt("facebook-session", 58800);
        args.putInt("ID_POI_KEY", poiId);
        dialog.setArguments(args);
        dialog.show(dataHolder, AddToItineraryDialog.class.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
            this.poiId = args.getInt("ID_POI_KEY", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_to_itinerary_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        periodRadioGroup = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built from the inflated view, the request manager and the activity, and handed to the
        // add button's listener.
        TileCache tileCache = new TileCache(false, true, view, getRequestManager(), getActivity());
        periodRadioGroup = view.findViewById(R.id.periodRG);
        view.findViewById(R.id.cancelBtn).setOnClickListener(new ClickRouter(this, 25));
        view.findViewById(R.id.addToTripBtn).setOnClickListener(new ActionClickListener(this, tileCache, 11));
        // Queued only after periodRadioGroup and both buttons are bound.
        BackgroundExecutor.runOnIo(new TaskDispatcher(this, 7));
    }


}
