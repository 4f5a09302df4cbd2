/*
 * Binds a journal entry that shows an image with an optional place header. The constructor wires a
 * HeaderClickListener onto the row and the delete button. bind first lets JournalEntryHolder fill
 * the shared fields, then picks the image URL and shows or hides the title header. It shows the
 * delete button only for checked rows the user can edit. createdAt is kept for the edit dialog
 * opened on a row click.
 */
package journal.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconTextView;

import java.time.OffsetDateTime;

import app.config.ApiConfig;
import app.config.ImageUrls;
import app.journal3.JournalEntry;
import app.journal4.JournalDialogs;
import app.ui.holder.TypedHolder;
import app.util5.AppUtils;
import app.util5.FontLoader;

public final class HeaderImageHolder extends JournalEntryHolder {

    public final TypedHolder imageLoader;

    public final View deleteButton;
    public final TextView titleView;
    public final IconTextView iconView;
    /**
     * Holds dialogs.fragment.userId; a value below 1 makes bind pass a null URL for the user's own
     * upload.
     */
    public final int thumbSize;
    public final ViewGroup headerView;

    public OffsetDateTime createdAt;

    public HeaderImageHolder(View view, JournalDialogs dialogs) {
        super(view);
        this.thumbSize = dialogs.fragment.userId;
        view.setOnClickListener(new HeaderClickListener(this, dialogs, 0));

        imageLoader = new TypedHolder(view);

        iconView = view.findViewById(R.id.iconSubjectIV);
        iconView.setTypeface(FontLoader.getSubjectsTypeface(view.getContext().getApplicationContext()));

        headerView = view.findViewById(R.id.headerLL);
        titleView = view.findViewById(R.id.titleTV);

        deleteButton = view.findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(new HeaderClickListener(this, dialogs, 1));
    }

    @Override
    public final void bind(JournalEntry entry) {
        super.bind(entry);

        // Stored here because HeaderClickListener reads it when opening the edit dialog.
        createdAt = entry.createdAt;

        final String imagePath = entry.imageFileName;
        final TypedHolder loader = imageLoader;
        loader.setPercent(View.GONE);

        // Prefer the trip's point-of-interest image, fall back to the user's own upload
        final String remoteImagePath = entry.imagePoiFileName;
        // The trip image is used only when both a file name and a positive trip id exist; for
        // example, imageTripId 0 falls through to the user-picture URL even if imagePoiFileName is
        // set.
        if (!AppUtils.isBlank(remoteImagePath) && entry.imageTripId > 0) {
            loader.showImage(imagePath, ImageUrls.imageUrl(entry.imageTripId, remoteImagePath), entry.checked && !canEdit());
        } else {
            final String serviceHost = ApiConfig.guidesPath;
            final int thumbSize = this.thumbSize;
            // The last argument is true for checked rows the user cannot edit, the same condition
            // JournalEntryHolder uses for the edit-mode background.
            loader.showImage(imagePath, thumbSize < 1 ? null : String.format(ImageUrls.locale, "https://%s/user_pictures/%d/journal/%s", "shard1.cdn.journal.example", thumbSize, imagePath), entry.checked && !canEdit());
        }

        final String title = entry.poiName;
        // Clearing the text as well as hiding it keeps a reused view from holding the previous
        // entry's title.
        if (AppUtils.isBlank(title)) {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
            headerView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            iconView.setText(entry.subject);
        }

        deleteButton.setVisibility(entry.checked && canEdit() ? View.VISIBLE : View.GONE);
    }
}
