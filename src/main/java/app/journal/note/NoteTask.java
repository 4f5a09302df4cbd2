/*
 * Imports a picture into the journal on a background thread, with kind choosing both the owner
 * type and the flow. Kind 0 belongs to JournalEditNoteDialog: it builds a PlaceItem from the
 * dialog's POI, from a copy of its current entry, or from the Uri alone, then sets a new local
 * file name, the recent location and a media date and imports. Any other kind belongs to
 * JournalMainFragment: it waits 1.5 seconds and imports the Uri into the main journal. It reloads
 * that fragment's list and, when the import has a label, makes it the main journal and opens
 * GuideRalmeNiaActivity. A waiting dialog is shown before the work and dismissed after.
 */
package app.journal.note;

import android.location.Location;
import android.net.Uri;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.journal.main.JournalMainFragment;

import app.poi2.JournalEntryQueries;
import app.poi2.Poi;
import app.poi2.RalmeNia;

import date.PlaceItem;

import java.time.OffsetDateTime;

import app.location4.LocationCache;
import app.travel.util.TravelUtils;
import util.AppUtils;
import app.waiting.WaitingDialogFragment;

public final class NoteTask extends BaseTask {

    /**
     * Cast to JournalEditNoteDialog for kind 0 and to JournalMainFragment otherwise, so a
     * mismatched owner and kind throws ClassCastException.
     */
    public final Fragment owner;
    public final Uri uri;
    public final int kind;

    public NoteTask(Fragment owner, Uri uri, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final Object doInBackground() throws InterruptedException {
        switch (kind) {
            case 0 -> {
                JournalEditNoteDialog f = (JournalEditNoteDialog) this.owner;
                Poi poi = f.poi;
                PlaceItem place;
                // Chooses the source in order: the loaded POI first, then a copy of the current
                // entry, and the bare Uri only when neither is set.
                if (poi != null) {
                    String journalId = RalmeNia.loadMainJournal(true, f.getRequestManager()).idLocal;
                    place = new PlaceItem(poi, 1, journalId);
                } else {
                    PlaceItem entry = f.journalEntry;
                    if (entry != null) {
                        place = new PlaceItem(1, entry.label);
                        // fallback parent id, replaced below when the copied entry has its own
                        place.parentId = 900002;
                        place.latitude = entry.latitude;
                        place.longitude = entry.longitude;
                        place.sourceName = entry.sourceName;
                        place.categoryId = entry.categoryId;
                        place.sourceId = entry.sourceId;
                        place.thumbnailPath = entry.thumbnailPath;
                        place.localPath = entry.localPath;
                        place.videoPath = entry.videoPath;
                        place.regionId = entry.regionId;
                        place.address = entry.address;
                        // A parentId of zero or less on the source keeps the fallback.
                        if (entry.parentId > 0) {
                            place.parentId = entry.parentId;
                        }
                    } else {
                        String journalId = RalmeNia.loadMainJournal(true, f.getRequestManager()).idLocal;
                        place = new PlaceItem(this.uri, 1, journalId, f.getActivity());
                    }
                }
                // Runs after every branch, so a localPath copied from the entry is always replaced
                // by a new name.
                place.localPath = AppUtils.newLocalPngName();
                Location recentLocation = LocationCache.instance.getRecentLocation();
                // When no recent location is cached, the place keeps whatever coordinates the
                // chosen branch gave it.
                if (recentLocation != null) {
                    place.setLocation(recentLocation);
                }
                // A null startDate becomes the current time before it is passed with the Uri to
                // getMediaDate, whose result becomes the creation date.
                OffsetDateTime d = f.startDate;
                if (d == null) {
                    d = OffsetDateTime.now();
                }
                OffsetDateTime mediaDate = AppUtils.getMediaDate(this.uri, d, f.getActivity());
                place.setCreatedAt(mediaDate);
                JournalEntryQueries.importMedia(place, this.uri, true, true, f.getActivity());
                // onPostExecute for kind 0 does not read this value.
                return place.createdAt;
            }
            default -> {
                // The 1.5-second wait happens before any work, and an interrupt ends the task
                // through the declared InterruptedException.
                Thread.sleep(1500);
                JournalMainFragment f = (JournalMainFragment) this.owner;
                FragmentActivity activity = f.getActivity();
                String journalId = RalmeNia.loadMainJournal(true, f.getSettingsHelper()).idLocal;
                PlaceItem place = new PlaceItem(uri, 1, journalId, activity);
                // The imported place is returned and checked for a label in onPostExecute.
                return JournalEntryQueries.importMedia(place, this.uri, true, true, activity);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (kind) {
            case 0 -> {
                JournalEditNoteDialog f = (JournalEditNoteDialog) this.owner;
                // Unlike the other kind, kind 0 shows the waiting dialog without checking whether
                // the fragment is available.
                WaitingDialogFragment.showForType(56300, f);
            }
            default -> {
                JournalMainFragment f = (JournalMainFragment) this.owner;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    WaitingDialogFragment.showForType(56300, f);
                }
            }
        }
    }

    @Override
    public final void onPostExecute(Object r) {
        switch (kind) {
            case 0 -> {
                JournalEditNoteDialog d = (JournalEditNoteDialog) this.owner;
                // Requests a fresh picture list before removing the waiting dialog.
                d.reloadPoiId();
                WaitingDialogFragment.dismissExisting(d);
            }
            default -> {
                JournalMainFragment f = (JournalMainFragment) this.owner;
                PlaceItem p = (PlaceItem) r;
                if (!TravelUtils.isFragmentUnavailable(f)) {
                    JournalMainFragment.reloadList(f);
                    WaitingDialogFragment.dismissExisting(f);
                    // Only a non-null import with a non-blank label changes the main journal and
                    // opens the guide screen.
                    if (p != null && !AppUtils.isBlank(p.label)) {
                        RalmeNia.setMainJournal(p.label, f.getSettingsHelper());
                        GuideRalmeNiaActivity.launch(f.getActivity());
                    }
                }
            }
        }
    }
}
