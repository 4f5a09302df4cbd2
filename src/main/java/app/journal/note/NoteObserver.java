/*
 * Serves as the single LiveData observer class for the note dialog, with kind choosing its role.
 * Kind 0 copies a loaded entry and its POI into the dialog and fills in the place name, note text
 * and date. Any other kind submits a picture list to the dialog's adapter.
 */
package app.journal.note;

import android.view.View;

import androidx.lifecycle.Observer;

import date.PlaceItem;

import entry.EntryResult;

import java.time.OffsetDateTime;
import java.util.ArrayList;

import app.travel.util.TravelUtils;
import util.AppUtils;

public final class NoteObserver implements Observer {

    public final JournalEditNoteDialog owner;
    public final int kind;

    public NoteObserver(JournalEditNoteDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object t) {
        // Arrow cases do not fall through, so kind 0 never reaches the default branch.
        switch (kind) {
            case 0 -> {
                JournalEditNoteDialog d = this.owner;
                EntryResult result = (EntryResult) t;
                // A null result or an unavailable fragment leaves the dialog unchanged; otherwise
                // journalEntry and poi are both replaced.
                if (!TravelUtils.isFragmentUnavailable(d) && result != null) {
                    PlaceItem journalEntry = d.journalEntry = result.entry;
                    d.poi = result.poi;
                    if (!AppUtils.isBlank(journalEntry.thumbnailPath)) {
                        d.poiNameText.setText(d.journalEntry.thumbnailPath);
                        d.poiNameText.setVisibility(View.VISIBLE);
                    }
                    if (!AppUtils.isBlank(d.journalEntry.name)) {
                        d.noteEditText.setText(d.journalEntry.name);
                    }
                    OffsetDateTime date = d.journalEntry.createdAt;
                    // A missing date is shown as the current time but is not stored back into the
                    // entry.
                    if (date == null) {
                        date = OffsetDateTime.now();
                    }
                    d.updateDateTimeText(date);
                }
            }
            default -> {
                JournalEditNoteDialog dialog = this.owner;
                ArrayList poIs = (ArrayList) t;
                if (!TravelUtils.isFragmentUnavailable(dialog)
                        && dialog.pictureAdapter != null
                ) {
                    dialog.pictureAdapter.submitList(poIs, null);
                }
            }
        }
    }
}
