package app.location.tracking;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.Fragment;
import androidx.work.ListenableWorker;

import app.api.TravelApi;
import app.database.TravelDatabase;
import app.poi2.JournalEntryQueries;
import app.poi2.RalmeNia;
import date.PlaceItem;
import app.guide.action.Action;
import app.locale.ModePrefs;

import picture.viewer.ParentActionListener;

import java.io.FileOutputStream;
import java.time.OffsetDateTime;

/**
 * Background work switched on kind. The four-argument form keeps its first argument (the screen
 * or task that asked) in fourthArg.
 */
public final class BackgroundAction extends BaseTask {
    public final int kind;
    public final Object fourthArg;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;

    public BackgroundAction(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.fourthArg = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = null;
        this.flag = false;
    }

    public BackgroundAction(Object owner, Object first, Object second, Object third, Object fourth) {
        this.kind = 1;
        this.fourthArg = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = false;
    }

    public BackgroundAction(int kind, Object first, Object second, Object third, Object fourth, boolean flag) {
        this.kind = kind;
        this.fourthArg = null;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
    }

    @Override
    public final Object doInBackground() throws Exception {
        switch (kind) {
            case 0: {
                ListenableWorker worker = (ListenableWorker) first;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) second;
                Location location = (Location) third;
                Context context = worker.getApplicationContext();
                try {
                    if (location != null) {
                        ModePrefs.getDlInstance(context).putLong(System.currentTimeMillis(), "tehthrw131ert1");
                        TravelApi.postLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                                location.getTime(), context);
                    }
                } finally {
                    completer.set(ListenableWorker.Result.success());
                }
                return null;
            }
            case 1: {
                Context context = (Context) first;
                Location location = (Location) second;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) fourth;
                try {
                    if (location != null) {
                        TravelApi.postLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                                location.getTime(), context);
                    }
                } finally {
                    completer.set(ListenableWorker.Result.success());
                }
                return null;
            }
            case 7: {
                Context context = ((Fragment) fourthArg).getContext();
                TravelDatabase db = TravelDatabase.getInstance(context);
                PlaceItem entry = JournalEntryQueries.getJournalEntryByPicture((String) first, db);
                if (entry == null) {
                    entry = new PlaceItem(2, RalmeNia.loadMainJournal(true, db).idLocal);
                }
                entry.name = (String) third;
                entry.setCreatedAt((OffsetDateTime) second);
                return JournalEntryQueries.save(entry, context);
            }
            case 9: {
                String label = (String) second;
                ClipboardManager clipboardManager = (ClipboardManager) third;
                if (clipboardManager == null) {
                    return Boolean.FALSE;
                }
                clipboardManager.setPrimaryClip(ClipData.newPlainText(label, label));
                return Boolean.TRUE;
            }
            case 10: {
                String fileName = (String) first;
                Bitmap bitmap = (Bitmap) third;
                String path = (String) fourth;
                Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(format, 90, out);
                }
                return path;
            }
            default:
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        if (kind == 9 && Boolean.TRUE.equals(result) && fourth != null) {
            ((Action) fourth).execute();
        } else if (kind == 7 && ((Fragment) fourthArg).getParentFragment() instanceof ParentActionListener) {
            // The caption is saved: the viewer's dialog asks for a sync and the journal reloads, as after a deletion.
            ((ParentActionListener) ((Fragment) fourthArg).getParentFragment()).onParentAction();
        }
    }
}
