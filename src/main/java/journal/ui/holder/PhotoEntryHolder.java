/*
 * Binds a photo entry whose image comes from a presigned URL. The constructor wires
 * PhotoClickListener codes 0, 1 and 2 to the row, delete and share buttons, and registers
 * loadCallback on the loader's primary DelegatingHandler. bind clears the target view's tag,
 * registers the callback again, then shows the image. clearImage resets the handler and paints the
 * placeholder colour; VideoEntryHolder overrides both it and canShare.
 */
package journal.ui.holder;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import autocomplete.AutocompleteBinding;
import app.compat.ColorUtils;
import app.database.DelegatingHandler;
import app.journal3.JournalEntry;
import app.journal4.JournalDialogs;
import app.flight2.TypedDelegate;
import app.ui.holder.TypedHolder;

public class PhotoEntryHolder extends ShareableEntryHolder {

    public final TypedHolder imageLoader;
    public final View deleteButton;
    public final int placeholderColor;
    public String imageFile;
    public final AutocompleteBinding imageCallback = new AutocompleteBinding(this, 6);
    /**
     * Registered with the image handler at construction and again on every bind, so each reuse of
     * the holder sets it afresh.
     */
    public final TypedDelegate loadCallback = new TypedDelegate(this, 11);
    public int shareId2;
    public int journalShareId;

    public PhotoEntryHolder(View view, JournalDialogs dialogs) {
        super(view);
        this.placeholderColor = ColorUtils.getColor(view.getContext(), R.color.darkGreyColor);
        view.setOnClickListener(new PhotoClickListener(this, dialogs, 0));
        this.imageLoader = new TypedHolder(view);
        final TypedHolder loader = imageLoader;
        final DelegatingHandler handler = (DelegatingHandler) loader.primary;
        handler.setImageCallback(loadCallback);
        deleteButton = view.findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(new PhotoClickListener(this, dialogs, 1));
        shareButton.setOnClickListener(new PhotoClickListener(this, dialogs, 2));
    }

    @Override
    public boolean canShare() {
        // Photos return true and VideoEntryHolder returns false; ShareableEntryHolder calls this
        // from its constructor, and the instanceof check gives the subclass's answer even there.
        return this instanceof VideoEntryHolder == false;
    }

    @Override
    public void bind(JournalEntry entry) {
        super.bind(entry);

        journalShareId = entry.journalIdShare;
        shareId2 = entry.idShare;
        imageFile = entry.imageFileName;

        final TypedHolder loader = imageLoader;
        final DelegatingHandler handler = (DelegatingHandler) loader.primary;
        ((ImageViewWithCallBack) handler.target).setTag(null);
        handler.setImageCallback(loadCallback);

        final String imagePath = entry.presignedUrl;
        loader.showImage(imageFile, imagePath, entry.checked && !canEdit());

        deleteButton.setVisibility(entry.checked && canEdit() ? View.VISIBLE : View.GONE);
    }

    public void clearImage() {
        final TypedHolder loader = imageLoader;
        ((DelegatingHandler) loader.primary).reset();
        loader.setPercent(0);
        ((ImageViewWithCallBack) ((DelegatingHandler) loader.primary).target).setBackgroundColor(placeholderColor);
    }
}
