/*
 * Dialog for editing a note on a picture record, with date and time labels that open pickers, plus
 * save and back buttons. Arguments read in onCreate decide the lookup started in onViewCreated: a
 * string lookup keyed by KY_DATA for journal pictures, otherwise an integer lookup keyed by the
 * picture id. Both lookups report to the shared ViewUpdateObserver. Picker results in setDate and
 * onDateSet write dateTimeEntry's timestamp and refresh the labels through updateLabels, which
 * needs the views bound in onViewCreated. Saving hands the note and timestamp to a background
 * action on the parent journal fragment, then dismisses the dialog.
 */
package app.notes;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.BaseEditText;

import app.ui.bindings.ViewUpdateObserver;
import app.datepicker.DateConsumer;
import app.datepicker.DatePickerLoader;
import app.datepicker.DateSetConsumer;
import app.datepicker.DbUtils;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.picture.ui.PictureJournalFragment;
import ui.lookup.IntegerLookupViewModel;
import ui.lookup.StringLookupViewModel;
import app.poi2.PictureRecord;
import app.poi2.TimestampedEntity;
import app.viewmodel11.AsyncSearchViewModel;
import app.location.tracking.BackgroundAction;
import app.travel.util.TravelUtils;
import util.AppUtils;
import viewmodel.base.LazyDataViewModel;

import java.time.OffsetDateTime;

public class EditNoteFragment
extends CallbackDialog
implements DateConsumer,
    DateSetConsumer,
    View.OnClickListener
{
    public PictureRecord dateTimeEntry;
    public BaseEditText noteInput;
    public AsyncSearchViewModel viewModel;
    public TextView dateView, timeView;
    public boolean fromJournal;
    public int pictureId;
    /**
     * Created in the constructor, shared by whichever lookup view model is created, and cleared in
     * onDestroy.
     */
    public ViewUpdateObserver observer;

    public EditNoteFragment() {
        super();
        observer = new ViewUpdateObserver(EditNoteFragment.this, 12);
    }

   // ~ pick a time

    @Override
    public void setDate(
        OffsetDateTime dateTime
    ) {
        final TimestampedEntity target = dateTimeEntry;
        if (target != null) {
            final OffsetDateTime t = target.timestamp;
            // When a timestamp already exists, the picked date keeps its hour and minute; an entry
            // at 14:30 moved to another day stays at 14:30 on that day.
            if (t != null) {
                // keep the previously chosen time of day
                final OffsetDateTime newTime =
                dateTime.withHour(t.getHour()).withMinute(t.getMinute());
                target.timestamp = newTime;
                updateLabels(newTime);
                return;
            }
        }
        // With no earlier timestamp, a non-null pick becomes the timestamp; a null pick makes
        // updateLabels hide both labels.
        if (dateTime != null) {
            target.timestamp = dateTime;
        }
        updateLabels(dateTime);
    }

    @Override
    public void onDateSet(
        int id,
        int hourOfDay,
        int minute
    ) {
        // Receives an hour and minute; the id argument is not read, and nothing happens without an
        // entry.
        PictureRecord del = dateTimeEntry;
        if (del == null) {
            return;
        }
        Fragment frag = this;
        if (TravelUtils.isFragmentUnavailable(frag)) {
           return;
        }
        // Starts from the existing timestamp, or now, and replaces only hour and minute: an entry
        // at 08:15 picked as 17:40 keeps its day and becomes 17:40.
        OffsetDateTime dt = del.getTimestampOrNow();
        dt =
        dt.withHour(hourOfDay).withMinute(minute);
        {
           del.timestamp = dt;
        }
        this.updateLabels(dt);
    }

   // ~ i clicked you

    @Override
    public void onClick(
        View v
    ) {
        OffsetDateTime dt;
        final int id = v.getId();
        // The date label opens a date picker seeded with the current timestamp. It is built by
        // DatePickerLoader with this fragment, a DateConsumer, and run through
        // BackgroundExecutor.runOnRender.
        if (id == R.id.dateTV) {
            EditNoteFragment frag = this;
            if (frag.dateTimeEntry == null) {
               return;
            }
            dt = frag.dateTimeEntry.getTimestampOrNow();
            final FragmentManager fm = frag.getChildFragmentManager();
            FragmentActivity act = frag.getActivity();
            // If the activity is not available, no picker is shown.
            if (TravelUtils.isActivityUnavailable(act)) {
               return;
            }
            final DatePickerLoader pl =
            new DatePickerLoader(act, dt, null, null, false, frag, fm);
            BackgroundExecutor.runOnRender(pl);
            return;
        } else {
            final boolean hasTimeBtn =
            id == R.id.timeTV;
            if (hasTimeBtn) {
                final EditNoteFragment frag = this;
                if (frag.dateTimeEntry == null) {
                   return;
                }
                dt = frag.dateTimeEntry.getTimestampOrNow();
                // The time label opens a time picker preset to the entry's current hour and
                // minute; this fragment is passed as its callback target.
                DbUtils.showTimePicker(-1, dt.getHour(), dt.getMinute(), frag, frag.getChildFragmentManager(), frag.getContext());
            } else {
                final boolean hasSaveBtn =
                id == R.id.saveBtn;
                if (hasSaveBtn) {
                    PictureRecord t = dateTimeEntry;
                    if (t != null) {
                        // The note is saved only when the parent is a PictureJournalFragment. The
                        // journal key is sent only for journal pictures, and an empty string is
                        // sent otherwise.
                        if (getParentFragment() instanceof PictureJournalFragment) {
                            final PictureJournalFragment journalFrag =
                            (PictureJournalFragment)getParentFragment();
                            String arg1 = "";
                            if (fromJournal) {
                               arg1 = TravelUtils.getStringCompat(getArguments(), "KY_DATA");
                            }
                            final String note =
                            AppUtils.toStringOrEmpty(noteInput.getText());
                            final OffsetDateTime dateTime = t.getTimestampOrNow();
                            final BackgroundAction act =
                            new BackgroundAction(journalFrag, arg1, dateTime, note, 7);
                            BackgroundExecutor.runOnRender(act);
                        } else {
                            FragmentActivity act = getActivity();
                        }
                    }
                    // The dialog is dismissed on save in every case, even when nothing was handed
                    // off.
                    dismiss();
                } else {
                    final boolean hasBackBtn =
                    id == R.id.backBtn;
                    if (hasBackBtn) {
                        dismiss();
                    }
                }
            }
        }
    }

   // ~ lifecycle

    @Override
    public void onCreate(
        Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        final BaseBundle b = getArguments();
        if (b != null) {
           // Missing keys fall back to the Bundle defaults, false and 0.
           fromJournal = b.getBoolean("is_journal_picture");
           pictureId = b.getInt("picturePk");
        }
    }

    @Nullable
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        View res =
            inflater.inflate(R.layout.edit_your_note_activity, container, false);
        return res;
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
       // Drops view and model references once the fragment is destroyed.
       noteInput = null;
       dateTimeEntry = null;
       dateView = null;
       timeView = null;
       final LazyDataViewModel vm = viewModel;
       if (vm != null) {
           vm.observe(observer);
           viewModel = null;
       }
       observer = null;
    }

    @Override
    public void onViewCreated(
        View view,
        @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        final View backBtn =
        view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(EditNoteFragment.this);
        final View saveBtn =
        view.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(EditNoteFragment.this);
        dateView = view.findViewById(R.id.dateTV);
        timeView = view.findViewById(R.id.timeTV);
        noteInput = view.findViewById(R.id.noteET);
        // Focuses the note field as soon as the view exists.
        AppUtils.focusEditText(noteInput);
        dateView.setOnClickListener(EditNoteFragment.this);
        timeView.setOnClickListener(EditNoteFragment.this);
        {
            // Journal pictures are looked up by the KY_DATA string, and other pictures by the
            // picture id from the arguments.
            if (fromJournal) {
                viewModel =
                AsyncSearchViewModel.create(observer, StringLookupViewModel.class, this);
                String name = "";
                if (fromJournal) {
                    name =
                    TravelUtils.getStringCompat(getArguments(), "KY_DATA");
                }
                viewModel.submitQuery(name);
            } else {
                viewModel =
                AsyncSearchViewModel.create(observer, IntegerLookupViewModel.class, this);
                viewModel.submitQuery(pictureId);
            }
        }
    }

    public final void updateLabels(
        OffsetDateTime t
    ) {
        // A null time hides both labels. Otherwise the date label uses the locale date formatter
        // and the time label uses the time formatter from the same context.
        if (t == null) {
            dateView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            final CharSequence str =
            t.format(AppUtils.getDateFormatterForLocale(getContext()));
            dateView.setText(str);
            final TextView timeBtn = timeView;
            final Context ctx = getContext();
            final CharSequence s =
            t.format(AppUtils.getTimeFormatter(ctx));
            timeBtn.setText(s);
            dateView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
        }
    }
}
