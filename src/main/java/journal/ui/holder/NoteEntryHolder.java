/*
 * Binds a journal note that can carry a user-uploaded image. The constructor attaches an
 * EntryClickListener with code 0 for the row, 1 for delete and 2 for the share button from
 * ShareableEntryHolder. bind stores the image file name and text that those listeners read on
 * click. canShare is always true, so the share button depends only on the checked flag.
 */
package journal.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.config.ApiConfig;
import app.config.ImageUrls;
import app.journal3.JournalEntry;
import app.journal4.JournalDialogs;
import app.ui.holder.TypedHolder;
import app.util5.AppUtils;

public final class NoteEntryHolder extends ShareableEntryHolder {

    public final TextView noteView;
    public final View deleteButton;
    public final TypedHolder imageLoader;
    /**
     * Holds dialogs.fragment.userId; below 1 the image is requested with a null URL.
     */
    public final int thumbSize;

    public String imageFile;
    public String text;

    public NoteEntryHolder(View view, JournalDialogs dialogs) {
        super(view);
        this.thumbSize = dialogs.fragment.userId;
        view.setOnClickListener(new EntryClickListener(this, dialogs, 0));
        this.imageLoader = new TypedHolder(view);
        noteView = view.findViewById(R.id.noteTV);
        deleteButton = view.findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(new EntryClickListener(this, dialogs, 1));
        shareButton.setOnClickListener(new EntryClickListener(this, dialogs, 2));
    }

    @Override
    public final boolean canShare() {
        return true;
    }

    @Override
    public final void bind(JournalEntry entry) {
        super.bind(entry);

        // Stored before the image call so a click during loading already sees the new file name
        // and text.
        imageFile = entry.imageFileName;
        text = entry.text;

        final String serviceHost = ApiConfig.guidesPath;
        final String imagePath = this.imageFile;
        final int thumbSize = this.thumbSize;
        imageLoader.showImage(imagePath, thumbSize < 1 ? null : String.format(ImageUrls.locale, "https://%s/user_pictures/%d/journal/%s", "shard1.cdn.journal.example", thumbSize, imagePath), entry.checked && !canEdit());

        final String text = entry.text;
        AppUtils.setTextOrHide(noteView, text);

        // Delete is offered only when the row is checked and canEdit allows it.
        deleteButton.setVisibility(entry.checked && canEdit() ? View.VISIBLE : View.GONE);
    }
}
