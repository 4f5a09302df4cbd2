/*
 * Full-screen dialog for adding a note with a date and time to a journal entry whose local id
 * arrives in the arguments. onViewCreated wires the back, save, date and time views and submits a
 * LookupRequest keyed by that id through a LookupLoader tied to this dialog's observer. The date
 * view starts a DatePickerLoader that reports back through setDate, and the time view opens a time
 * picker that reports through onDateSet; both write journal.createdAt and refresh the labels. Save
 * copies the note text and either dismisses on blank text or runs a TaskRunner in the background.
 * onDestroy drops the view, journal and presenter references.
 */
package app.journal5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.datepicker.DateConsumer;
import app.datepicker.DateSetConsumer;
import app.datepicker.DatePickerLoader;
import app.datepicker.DbUtils;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.lookup.LookupLoader;
import app.lookup.LookupRequest;
import app.task4.TaskChangeObserver;
import app.task4.TaskRunner;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.viewmodel11.AsyncSearchViewModel;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.BaseEditText;

import date.PlaceItem;

import java.time.OffsetDateTime;

public class JournalNoteDialog extends CallbackDialog implements DateConsumer, DateSetConsumer, View.OnClickListener {
    public TextView timeView;
    public TextView dateView;
    public TextView saveView;
    public BaseEditText noteInput;
    public LookupLoader presenter;
    public String entryId;
    public TaskChangeObserver observer;
    public PlaceItem journal;

    public JournalNoteDialog() {
        // The observer is built in the constructor so it exists before onViewCreated passes it to
        // AsyncSearchViewModel.create.
        this.observer = new TaskChangeObserver(this, 13);
    }

    public static void showDialog(final FragmentManager fragmentManager, final String s) {
        // Any dialog already shown under the same tag is removed first, so at most one instance is
        // shown.
        CallbackDialog.removeFragment(fragmentManager, JournalNoteDialog.class.toString());
        final JournalNoteDialog journalNoteDialog = new JournalNoteDialog();
        journalNoteDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        final Bundle arguments = new Bundle();
        // The entry id travels under this key and is read back in onCreate.
        arguments.putString("journal_entry_id_local", s);
        journalNoteDialog.setArguments(arguments);
        journalNoteDialog.show(fragmentManager, JournalNoteDialog.class.toString());
    }

    @Override
    public final void setDate(OffsetDateTime PlaceItem) {
        // journal must be non-null here. When an earlier time exists it is kept; a stored 14:30
        // with a picked day at 00:00 becomes that day at 14:30. With no stored time the picked
        // value is used unchanged.
        if (this.journal.createdAt != null) {
            PlaceItem=PlaceItem.withHour(this.journal.createdAt.getHour()).withMinute(this.journal.createdAt.getMinute());
        }
        this.journal.setCreatedAt(PlaceItem);
        this.updateDateTimeViews(PlaceItem);
    }

    @Override
    public final void onDateSet(final int n, final int n2, final int n3) {
        // Works as the time callback: n2 becomes the hour and n3 the minute, and n is not used.
        // Nothing happens once journal is cleared or the fragment is unavailable. With no stored
        // time, the current date supplies the day.
        if (this.journal != null && !TravelUtils.isFragmentUnavailable(this)) {
            final OffsetDateTime date = !(null == this.journal.createdAt)?this.journal.createdAt : OffsetDateTime.now();
            final OffsetDateTime hour = date.withHour(n2).withMinute(n3);
            this.journal.setCreatedAt(hour);

            this.updateDateTimeViews(hour);
        }
    }

    @Override
    public final void onClick(final View v) {
        final int id = v.getId();
        // journal is only cleared in this class, never assigned. The date, time and save branches
        // read it without a null check, so it must be set before they run.
        if (id == R.id.dateTV) {
            final OffsetDateTime createdAt = this.journal.createdAt;
            final FragmentManager fragmentManager = this.getChildFragmentManager();
            final FragmentActivity activity = this.getActivity();
            if (!TravelUtils.isActivityUnavailable(activity)) {
                // The picker loader runs on the render executor and reports back to setDate
                // through this dialog. It is skipped when the activity is unavailable.
                BackgroundExecutor.runOnRender(new DatePickerLoader(activity, createdAt, null, null, false, this, fragmentManager));
            }
        } else if (id == R.id.timeTV) {
            OffsetDateTime createdAt = this.journal.createdAt;
            if (createdAt == null) {
                createdAt = OffsetDateTime.now();
            }
            // The picker opens at the stored time, or at the current time when none is set.
            DbUtils.showTimePicker(-1, createdAt.getHour(), createdAt.getMinute(), this, this.getChildFragmentManager(), this.getContext());
        } else if (id == R.id.saveBtn) {
            // The text is written to journal.name before the blank check. Blank text closes the
            // dialog without starting the save task.
            this.journal.name = this.noteInput.getText().toString();
            if (AppUtils.isBlank(this.journal.name)) {
                this.dismiss();
            } else {
                BackgroundExecutor.runOnRender(new TaskRunner(this, 8));
            }
        } else if (id == R.id.backBtn) {
            this.dismiss();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so entryId is set before onViewCreated builds the lookup key.
        this.entryId = TravelUtils.getStringCompat(this.getArguments(), "journal_entry_id_local");
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.journal_edit_note_only_activity, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.saveView = null;
        this.noteInput = null;
        this.journal = null;
        this.dateView = null;
        this.timeView = null;
        // Only when a presenter was created does the observer go to presenter.observe before both
        // references are cleared.
        if (this.presenter != null) {
            this.presenter.observe(this.observer);
            this.presenter = null;
            this.observer = null;
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.backBtn).setOnClickListener(this);
        (this.saveView = (TextView) view.findViewById(R.id.saveBtn)).setText(R.string.Add);
        this.saveView.setOnClickListener(this);
        this.noteInput = view.findViewById(R.id.noteET);
        AppUtils.focusEditText(this.noteInput);
        this.dateView = ((TextView) view.findViewById(R.id.dateTV));
        this.timeView = ((TextView) view.findViewById(R.id.timeTV));
        this.dateView.setOnClickListener(this);
        this.timeView.setOnClickListener(this);
        // The lookup is keyed by entryId read in onCreate.
        this.presenter = (LookupLoader) AsyncSearchViewModel.create(this.observer, LookupLoader.class, this);
        final LookupRequest key = new LookupRequest();
        key.key = this.entryId;
        this.presenter.submitQuery(key);
    }

    public final void updateDateTimeViews(OffsetDateTime placeItem) {
        // A null value leaves both labels and their visibility as they were.
        if (placeItem != null) {
            this.dateView.setText(placeItem.format(AppUtils.getDateFormatterForLocale(this.getContext())));
            this.timeView.setText(placeItem.format(AppUtils.getTimeFormatter(this.getContext())));
            this.dateView.setVisibility(View.VISIBLE);
            this.timeView.setVisibility(View.VISIBLE);
        }
    }
}
