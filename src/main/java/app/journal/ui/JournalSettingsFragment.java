/*
 * Dialog for the main journal's settings: its name, share link, privacy and deletion.
 * onViewCreated wires the back and delete buttons to JournalDialogClickListener and starts
 * JournalSettingsTask mode 0 on the I/O executor to fill the views. It also subscribes the
 * observer to live data from ContentViewModelFactory and keeps that factory in presenter.
 * Confirming the delete prompt runs JournalSettingsTask mode 1 on the render executor. onDestroy
 * passes presenter and observer to LiveDataViewModel.observeBase, then clears both.
 */
package app.journal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;

import app.dialog2.CallbackDialog;

import app.content2.ContentStateViewModel;
import app.content2.ContentViewModelFactory;

import app.route2.SwitchingObserver;

import viewmodel.base.LiveDataViewModel;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

public class JournalSettingsFragment extends CallbackDialog {
    public EditTextFrameLayout tripNameField;
    public ContentViewModelFactory presenter;
    /**
     * Created with the fragment using code 12 and set to null in onDestroy.
     */
    public SwitchingObserver observer = new SwitchingObserver(this, 12);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.journal_settings_activity, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.tripNameField = null;
        // This runs before the fields are cleared, so it receives the current presenter and
        // observer. presenter is still null if the view was never created.
        LiveDataViewModel.observeBase(this.presenter, this.observer);
        this.presenter = null;
        this.observer = null;
    }

    @Override
    public final void onPositiveBtnClick(int i, String str, Object obj) {
        // Only the delete prompt's id starts deletion, and positive clicks from any other prompt
        // are ignored.
        if (i == R.string.Are_you_sure_you_want_to_delete_this_journal) {
            BackgroundExecutor.runOnRender(new JournalSettingsTask(this, 1));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.backBtn).setOnClickListener(new JournalDialogClickListener(this, 0));
        view.findViewById(R.id.deleteBtn).setOnClickListener(new JournalDialogClickListener(this, 1));
        this.tripNameField = view.findViewById(R.id.yourTripNameET);
        BackgroundExecutor.runOnIo(new JournalSettingsTask(this, 0));
        SwitchingObserver switchingObserver = this.observer;
        // The observation is tied to the activity rather than this fragment. onDestroy passes both
        // the presenter and the observer to observeBase before clearing them.
        FragmentActivity activity = getActivity();
        ContentViewModelFactory contentViewModelFactory = TravelUtils.getActivityViewModel(ContentViewModelFactory.class, activity);
        ((ContentStateViewModel) contentViewModelFactory.getLiveData(true)).observe(activity, switchingObserver);
        // presenter is assigned only after observe, and onDestroy later hands it back together
        // with the observer.
        this.presenter = contentViewModelFactory;
    }
}
