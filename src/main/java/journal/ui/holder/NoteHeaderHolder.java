/*
 * Binds a text note with a subject icon and an optional place title. The constructor first calls
 * setupClick, which subclasses override to choose the row's click listener. It then looks up the
 * views and gives the delete button a NoteClickListener with code 0. bind refreshes the subject,
 * title, header and note text, and keeps createdAt for the edit dialog.
 */
package journal.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconTextView;

import java.time.OffsetDateTime;

import app.journal3.JournalEntry;
import app.journal4.JournalDialogs;
import app.util5.AppUtils;
import app.util5.FontLoader;

public class NoteHeaderHolder extends JournalEntryHolder {

    public final TextView noteView;
    public final IconTextView iconView;
    public final TextView titleView;
    public final View deleteButton;
    public final ViewGroup headerView;

    public OffsetDateTime createdAt;

    public NoteHeaderHolder(View view, final JournalDialogs dialogs) {
        super(view);
        // This runs before this class's fields are assigned, so an override must not read
        // iconView, titleView, noteView, deleteButton or headerView.
        setupClick(view, dialogs);

        iconView = view.findViewById(R.id.iconSubjectIV);
        iconView.setTypeface(FontLoader.getSubjectsTypeface(view.getContext().getApplicationContext()));

        deleteButton = view.findViewById(R.id.deleteBtn);
        headerView = view.findViewById(R.id.headerLL);

        titleView = view.findViewById(R.id.titleTV);
        noteView = view.findViewById(R.id.noteTV);

        deleteButton.setOnClickListener(new NoteClickListener(this, dialogs, 0));
    }

    @Override
    public final void bind(final JournalEntry entry) {
        super.bind(entry);

        createdAt = entry.createdAt;

        iconView.setText(entry.subject);

        final String title = entry.poiName;
        AppUtils.setTextOrHide(titleView, title);
        // The header group follows whether the title is blank, so a note without a place name
        // shows no header at all.
        headerView.setVisibility(AppUtils.isBlank(title) ? View.GONE : View.VISIBLE);

        AppUtils.setTextOrHide(noteView, entry.text);

        if (entry.checked && canEdit()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    // Called from the constructor before the views are looked up
    public void setupClick(View view, final JournalDialogs dialogs) {
        view.setOnClickListener(new NoteClickListener(this, dialogs, 1));
    }
}
