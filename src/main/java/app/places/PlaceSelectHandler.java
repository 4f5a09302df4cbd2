/*
 * Finishes choosing a place when a fetch-place task completes for the owning adapter. On success,
 * while the adapter still has a binding, it hides the soft keyboard and writes the place name into
 * the search field. It then reports the place, with the dialog's session id, to the dialog's
 * parent fragment or else its activity, if either is a PlaceSelectionListener, and dismisses the
 * dialog. Failed or empty results, or a cleared binding, change nothing.
 */
package app.places;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.velbevik.view.component.EditTextFrameLayout;

import autocomplete.AutocompleteBinding;
import app.flight2.TypedDelegate;
import places.search.PlaceSearchDialog;
import places.search.PlaceSelectionListener;

public final class PlaceSelectHandler
implements OnCompleteListener<FetchPlaceResponse> {

    public final PlaceAdapter adapter;

   // ~ ctors

    public PlaceSelectHandler(
        PlaceAdapter placeAdapter
    ) {
        super();
        adapter = placeAdapter;
    }

   // ~ placesAutoCompleteApi

    @Override
    public void onComplete(
        Task<FetchPlaceResponse> task
    ) {
        PlaceAdapter owner = adapter;
        // A null binding means the adapter was detached, so the result is dropped.
        if (task.isSuccessful() && task.getResult() != null && owner.binding != null) {
            AutocompleteBinding t =
            owner.binding;
            final Place place =
            task.getResult().getPlace();
            final z_2 ac = (z_2)t.controller;
            ac.l(8);
            final EditTextFrameLayout etf = (EditTextFrameLayout)ac.b;
            EditTextFrameLayout editTextFrameLayout = etf;
            final InputMethodManager imm;
            {
                final Context context = editTextFrameLayout.getContext();
                if (context == null) {
                    imm = null;
                } else {
                    final Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm = (InputMethodManager)systemService;
                }
            }
            // Hides the keyboard for the search field's window; without an input method service
            // this step is skipped.
            if (imm != null) {
                final int flags = 0;
                imm.hideSoftInputFromWindow(editTextFrameLayout.getWindowToken(), flags);
            }
            final String name = place.getName();
            if (etf != null) {
                final InputTextWatcher watcher =
                (InputTextWatcher)ac.g;
                // The watcher is removed while the name is written, so this change is not handled
                // as user typing, and then it is re-attached.
                etf.editText.removeTextChangedListener(watcher);
                ((EditTextFrameLayout)ac.b).setText(name);
                ((EditTextFrameLayout)ac.b).addTextChangedListener((InputTextWatcher)ac.g);
            }
            final TypedDelegate del =
            (TypedDelegate)ac.e;
            if (del != null) {
                final PlaceSearchDialog dialog =
                (PlaceSearchDialog)del.target;
                final Fragment parentFragment = dialog.getParentFragment();
                // The parent fragment is tried before the activity, and at most one of them is
                // notified.
                if (parentFragment instanceof PlaceSelectionListener) {
                    final PlaceSelectionListener listener =
                    (PlaceSelectionListener) dialog.getParentFragment();
                    listener.onPlaceSelected(dialog.sessionId, place);
                } else {
                    final FragmentActivity activity = dialog.getActivity();
                    if (activity instanceof PlaceSelectionListener) {
                        ((PlaceSelectionListener) dialog.getActivity()).onPlaceSelected(dialog.sessionId, place);
                    }
                }
                // The dialog is dismissed even when neither the parent fragment nor the activity
                // is a listener.
                dialog.dismiss();
            }
        } else {
            Exception exception = task.getException();
        }
    }
}
