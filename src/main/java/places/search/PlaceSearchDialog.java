/*
 * Full-screen place autocomplete dialog. showDialog checks the network, replaces any instance with
 * the same tag, and passes a session id, an initial query and a hint as arguments. onViewCreated
 * fills a holder with the search field, result list, attribution image, adapter and text watcher,
 * initialises the Places client if needed, and enters the initial text. onDestroy releases the
 * list and adapter and clears the holder. sessionId is read back from the arguments in onCreate,
 * so it survives recreation.
 */
package places.search;

import android.content.Context;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.ActionClickListener;
import app.datepicker.TripUtils;
import app.dialog2.CallbackDialog;
import app.flight2.TypedDelegate;
import app.places.PlaceAdapter;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.velbevik.view.component.EditTextFrameLayout;

import java.util.ArrayList;

import autocomplete.AutocompleteBinding;

public class PlaceSearchDialog extends CallbackDialog {

    public z_2 views;
    public int sessionId;


    /**
     * hint must not be null, because toString is called on it.
     */
    public static void showDialog(int sessionId, String queryText, CharSequence hint, LifecycleOwner fragment) {
        if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment))
            return;
        final FragmentManager fm = TravelUtils.getFragmentManagerOf(fragment);
        if (null == fm)
            return;
        // Removing any fragment with this class-name tag first keeps a single search dialog on
        // screen.
        CallbackDialog.removeFragment(fm, PlaceSearchDialog.class.toString());

        final PlaceSearchDialog autoCompleteAddressFragment = new PlaceSearchDialog();
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with a full-screen theme.
        autoCompleteAddressFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);

        final Bundle args = new Bundle();
        args.putInt("facebook-session", sessionId);
        args.putString("KEY_C_TEXT", queryText);
        args.putString("KEY_C_HINT", AppUtils.stringOrDefault(hint.toString(), ""));
        autoCompleteAddressFragment.setArguments(args);
        autoCompleteAddressFragment.show(fm, PlaceSearchDialog.class.toString());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = TravelUtils.getIntCompat(getArguments(), "facebook-session");
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auto_complete_place_dialog, container, false);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Resets the recycler view before its reference is dropped and releases the adapter, then
        // clears every holder slot so none of the views outlive the dialog.
        final z_2 h = views;
        h.b = null;
        h.f = null;
        AppUtils.resetRecyclerView((RecyclerView) h.c);
        h.c = null;
        AppUtils.releaseLoader((PlaceAdapter) h.d);
        h.d = null;
        h.e = null;
        h.g = null;
        views.b = null;
        views = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final z_2 h = new z_2(8);
        // The watcher keeps a reference to the holder it fills.
        h.g = new InputTextWatcher(h, 13);

        final Context context = view.getContext();

        h.b = view.findViewById(R.id.editTextFL);
        h.c = view.findViewById(R.id.recyclerViewList);
        h.f = view.findViewById(R.id.googleAttributionIV);

        final ActionClickListener o2 = new ActionClickListener(h, 25);
        ((EditTextFrameLayout) h.b).setCleanBtnOnClickListener(o2);
        TripUtils.setupRecyclerView((RecyclerView) h.c, false, 1,  context);
        // Initialisation happens once per process; the key is produced at runtime from three
        // string resources.
        if (!Places.isInitialized())
            Places.initialize(context, AppUtils.decryptResource(R.string.mga_sk, R.string.mga_em, R.string.mga_ss, context));

        final PlaceAdapter adapter = new PlaceAdapter();
        // A fresh session token per dialog groups this search's autocomplete requests into one
        // session.
        adapter.sessionToken = AutocompleteSessionToken.newInstance();
        adapter.predictions = new ArrayList<>();
        adapter.context = context;
        // Style 1 is Typeface.BOLD.
        adapter.boldSpan = new StyleSpan(1);
        h.d = adapter;
        adapter.binding = new AutocompleteBinding(h, 3);
        ((RecyclerView) h.c).setAdapter(adapter);

        ((EditTextFrameLayout) h.b).addTextChangedListener((InputTextWatcher) h.g);
        // views must be set before the hint and initial text below, which read it back.
        views = h;
        h.e = new TypedDelegate(this, 7);

        final String titleHint = TravelUtils.getStringCompat(getArguments(), "KEY_C_HINT");
        ((EditTextFrameLayout) h.b).setHint(titleHint);
        final z_2 current = views;
        final String queryText = TravelUtils.getStringCompat(getArguments(), "KEY_C_TEXT");

        final EditTextFrameLayout editTextLayout = (EditTextFrameLayout) current.b;
        // The initial query is entered only when the search field was found.
        if (editTextLayout != null)
            editTextLayout.setText(queryText);

        // Puts focus in the search field so typing can start at once.
        AppUtils.focusEditText(((EditTextFrameLayout) views.b).getEditText());
    }
}
