/*
 * Runs a full-screen dialog fragment for editing one journal note: its text, its date and time, an
 * optional place name and a grid of pictures. showDialog puts the POI id and start date into the
 * fragment arguments, onCreate reads the date back, and onViewCreated wires the views, registers
 * the picture callbacks and starts two view models whose results arrive through NoteObserver. The
 * date and time pickers write into journalEntry.createdAt through setDate and onDateSet. Picture
 * results go through PictureResultListener to NoteTask, which calls reloadPoiId when it finishes
 * so the grid refreshes. onDestroy releases views, launchers and observers together.
 */
package app.journal.note;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.poi2.Poi;

import date.PlaceItem;

import app.datepicker.DateConsumer;
import app.datepicker.DatePickerLoader;
import app.datepicker.DateSetConsumer;
import app.datepicker.DbUtils;

import datetime.DateTimeUtils;

import app.travel.list.SpacingDecoration;

import app.dialog2.ButtonClickListener;
import app.dialog2.CallbackDialog;

import entry.EntryViewModel;
import entry.PoiViewModel;

import app.executor2.BackgroundExecutor;

import app.guide.ResultCallback;

import io.grpc.okhttp.internal.f_2;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import app.journal5.TextResultListener;

import viewmodel.base.LiveDataViewModel;

import app.messages2.ViewUtils;

import app.recycler.MultiTypeAdapter;

import app.task4.TaskRunner;

import app.travel.util.TravelUtils;

import ui.ClickDispatcher;

import util.AppUtils;

import picture.viewer.ParentActionListener;

import app.viewmodel11.AsyncSearchViewModel;

/**
 * Implements several callback interfaces so that the pickers, buttons, result launchers and child
 * fragments all call back into this same instance.
 */
public class JournalEditNoteDialog extends CallbackDialog implements DateConsumer, DateSetConsumer, ButtonClickListener, View.OnClickListener, TextResultListener, ParentActionListener {

    public EntryViewModel entryViewModel;
    public PoiViewModel poiViewModel;
    /**
     * Kind 0 applies the loaded entry to the views, while kind 1 below feeds picture lists into
     * pictureAdapter.
     */
    public NoteObserver entryObserver = new NoteObserver(this, 0);
    public NoteObserver poiObserver = new NoteObserver(this, 1);
    /**
     * Read from the arguments in onCreate; NoteTask uses it to date imported media and falls back
     * to the current time when it is null.
     */
    public OffsetDateTime startDate;
    /**
     * Null until the entry view model delivers its first result, and cleared again in onDestroy.
     */
    public PlaceItem journalEntry;
    public Poi poi;
    public TextView poiNameText, timeText;
    public TextView noteEditText;
    public MultiTypeAdapter pictureAdapter;
    public RecyclerView pictureList;
    public f_2 permissionHelper;
    public androidx.activity.result.ActivityResultLauncher pictureLauncher;
    public TextView dateText;

    /**
     * Removes any fragment already under the class-name tag before showing, so repeated calls
     * leave a single dialog; the start date travels as a long under "startDate" and is converted
     * back in onCreate.
     */
    public static void showDialog(int poiId, OffsetDateTime startDate, FragmentManager fm) {
        String tag = JournalEditNoteDialog.class.toString();
        CallbackDialog.removeFragment(fm, tag);
        JournalEditNoteDialog f = new JournalEditNoteDialog();
        f.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putInt("ID_POI_KEY", poiId);
        args.putLong("startDate", DateTimeUtils.toEpochSeconds(startDate));
        f.setArguments(args);
        f.show(fm, tag);
    }

    /**
     * Replaces only the calendar day and keeps the hour and minute already on the entry: an entry
     * at 14:30 and a picked date of 3 May at 00:00 give 3 May 14:30; the seconds and offset come
     * from the picked value.
     */
    @Override
    public final void setDate(OffsetDateTime date) {
        if (this.journalEntry.createdAt != null) {
            date = date.withHour(this.journalEntry.createdAt.getHour())
                    .withMinute(this.journalEntry.createdAt.getMinute());
        }
        this.journalEntry.setCreatedAt(date);
        updateDateTimeText(date);
    }

    /**
     * The picker id is ignored; the time is applied to the stored date, or to now if none is
     * stored, so hour 9 and minute 5 on 3 May 14:30 give 3 May 09:05.
     */
    @Override
    public final void onDateSet(int id, int hour, int minute) {
        if (this.journalEntry == null
                || TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        OffsetDateTime d = (this.journalEntry.createdAt == null ? OffsetDateTime.now() : this.journalEntry.createdAt)
                .withHour(hour)
                .withMinute(minute);
        this.journalEntry.setCreatedAt(d);
        updateDateTimeText(d);
    }

    /**
     * Text results are forwarded to the parent fragment first and to the activity only when the
     * parent does not implement the listener; if neither does, the result is dropped.
     */
    @Override
    public final void onTextResult(String result, boolean isPoi) {
        if (this.getParentFragment() instanceof TextResultListener) {
            TextResultListener parent = (TextResultListener) this.getParentFragment();
            parent.onTextResult(result, isPoi);
        } else if (this.getActivity() instanceof TextResultListener) {
            TextResultListener parent = (TextResultListener) this.getActivity();
            parent.onTextResult(result, isPoi);
        }
    }

    @Override
    public final void onParentAction() {
        this.reloadPoiId();
    }

    /**
     * Dispatches on the view id: date and time open pickers that answer through setDate and
     * onDateSet, save stores the text and schedules a TaskRunner, and back closes the dialog.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dateTV) {
            OffsetDateTime currentDate = this.journalEntry.createdAt;
            FragmentManager fragmentManager = this.getChildFragmentManager();
            FragmentActivity activity = this.getActivity();
            // The date picker loader is only queued when the activity can still be used, so a
            // click during teardown does nothing.
            if (!TravelUtils.isActivityUnavailable(activity)) {
                BackgroundExecutor.runOnRender(new DatePickerLoader(activity, currentDate, null, null, false, this, fragmentManager)
                );
            }
        } else if (id == R.id.timeTV) {
            if (this.journalEntry.createdAt == null) {
                // Assigned directly, without updating the text, so that the time picker has an
                // hour and minute to open on.
                this.journalEntry.createdAt = OffsetDateTime.now();
            }
            DbUtils.showTimePicker(-1, this.journalEntry.createdAt.getHour(),
                    this.journalEntry.createdAt.getMinute(),
                    this, this.getChildFragmentManager(), this.getContext());
        } else if (id == R.id.saveBtn) {
            if (this.journalEntry == null) {
                return;
            }
            // The note text is copied into the entry before the task is queued, so the task sees
            // the latest edit; a click before the entry has loaded is ignored.
            this.journalEntry.name = this.noteEditText.getText().toString();
            BackgroundExecutor.runOnRender(new TaskRunner(this, 14));
        } else if (id == R.id.backBtn) {
            this.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undoes the epoch-seconds encoding done in showDialog.
        long d = TravelUtils.getLongCompat(this.getArguments(), "startDate");
        this.startDate = com.bumptech.glide.d_2.epochSecondsToOffsetDateTime(d);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.journal_edit_note_dialog, container, false);
    }

    /**
     * Clears every view, adapter, launcher and view-model field, so the fragment keeps none of
     * them after destruction. Each launcher and view model is first handed to its release helper
     * while the field still points at it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppUtils.resetRecyclerView(pictureList);
        AppUtils.releaseLoader(pictureAdapter);
        pictureList = null;
        pictureAdapter = null;
        noteEditText = null;
        journalEntry = null;
        poi = null;
        poiNameText = null;
        dateText = null;
        timeText = null;
        f_2.releaseLaunchers(permissionHelper);
        permissionHelper = null;
        TravelUtils.unregisterLauncher(pictureLauncher);
        pictureLauncher = null;
        LiveDataViewModel.observeBase(entryViewModel, entryObserver);
        entryViewModel = null;
        entryObserver = null;
        LiveDataViewModel.observeBase(poiViewModel, poiObserver);
        poiViewModel = null;
        poiObserver = null;
    }

    /**
     * Views and the adapter are looked up before the view models are created, because NoteObserver
     * writes into poiNameText, noteEditText and pictureAdapter as soon as results arrive.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.backBtn).setOnClickListener(this);
        dateText = view.findViewById(R.id.dateTV);
        timeText = view.findViewById(R.id.timeTV);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        poiNameText = view.findViewById(R.id.poiNameTV);
        // Stays hidden until an entry with a non-blank thumbnailPath arrives.
        poiNameText.setVisibility(View.GONE);
        view.findViewById(R.id.addAPictureBtn)
                .setOnClickListener(new ClickDispatcher(this, 18));
        pictureAdapter = new MultiTypeAdapter(new ResultCallback(this, 13), 0);
        pictureList = view.findViewById(R.id.pictureRV);
        // The 6 dp item spacing is converted to pixels for the current display density.
        int dp6 = (int) AppUtils.dpToPx(6, view.getResources().getDisplayMetrics());
        pictureList.addItemDecoration(new SpacingDecoration(dp6, 3), -1);
        pictureList.setAdapter(pictureAdapter);
        noteEditText = view.findViewById(R.id.noteET);
        view.findViewById(R.id.saveBtn).setOnClickListener(this);
        // Both launchers are registered here with PictureResultListener: kind 0 receives the
        // helper's ActivityResult and kind 1 receives the content picker's Uri.
        permissionHelper = new f_2(new PictureResultListener(this, 0), this);
        pictureLauncher = TravelUtils.registerContractLauncher2(new PictureResultListener(this, 1), this);
        entryViewModel = (EntryViewModel) AsyncSearchViewModel.create(entryObserver, EntryViewModel.class, this);
        Bundle args = this.getArguments();
        // Missing arguments or a missing key both produce -1, which is still passed to load.
        int poiId = args != null ? args.getInt("ID_POI_KEY", -1) : -1;
        entryViewModel.load(poiId);
        poiViewModel = (PoiViewModel) AsyncSearchViewModel.create(poiObserver, PoiViewModel.class, this);
        reloadPoiId();
    }

    /**
     * Index 0 opens the content launcher, whose Uri reaches PictureResultListener kind 1; index 1
     * goes through permissionHelper, whose result reaches kind 0.
     */
    @Override
    public final void onButtonClick(int index) {
        if (index == 0) {
            ViewUtils.launch(pictureLauncher);
        } else if (index == 1) {
            f_2.takePicture(permissionHelper, this);
        }
    }

    @Override
    public final void onPositiveBtnClick(int viewId, String result, Object data) {
        f_2.handlePositiveClick(viewId, permissionHelper, this);
    }

    /**
     * A null date leaves the text unchanged; otherwise both views get locale-dependent formatting
     * and become visible, so this needs the views from onViewCreated.
     */
    public final void updateDateTimeText(OffsetDateTime date) {
        if (date == null) {
            return;
        }
        DateTimeFormatter f = AppUtils.getDateFormatterForLocale(getContext());
        dateText.setText(date.format(f));
        timeText.setText(date.format(AppUtils.getTimeFormatter(getContext())));
        dateText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
    }

    /**
     * Re-reads the POI id from the arguments on each call, using -1 if absent; poiViewModel must
     * already exist, so this only works after onViewCreated.
     */
    public final void reloadPoiId() {
        AsyncSearchViewModel vm = poiViewModel;
        Bundle args = this.getArguments();
        int poiId = args != null ? args.getInt("ID_POI_KEY", -1) : -1;
        vm.submitQuery(poiId);
    }
}
