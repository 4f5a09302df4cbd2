/*
 * A PhotoEntryHolder for videos. The row click goes to an ActionClickListener with code 27, and
 * clearImage paints white instead of the placeholder colour. bind also stores the video file name
 * and sets whether the play icon is enabled.
 */
package journal.ui.holder;

import android.graphics.Color;
import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.journal3.JournalEntry;
import app.journal4.JournalDialogs;
import app.listener.ActionClickListener;
import app.ui.holder.TypedHolder;

public final class VideoEntryHolder extends PhotoEntryHolder {

    public final View playIcon;
    public String videoFile;

    public VideoEntryHolder(View view, JournalDialogs dialogs) {
        super(view, dialogs);
        playIcon = view.findViewById(R.id.videoIconPlayTV);
        // Set after super has installed its PhotoClickListener, so this listener replaces it on
        // the row.
        view.setOnClickListener(new ActionClickListener(this, dialogs, 27));
    }

    @Override
    public final void clearImage() {
        final TypedHolder loader = imageLoader;
        ((DelegatingHandler) loader.primary).reset();
        loader.setPercent(0);
        ((ImageViewWithCallBack) ((DelegatingHandler) loader.primary).target).setBackgroundColor(Color.WHITE);
    }

    @Override
    public final void bind(final JournalEntry entry) {
        super.bind(entry);

        this.videoFile = entry.videoFileName;

        final boolean checked = entry.checked;
        // The expression reduces to !checked || canEdit(); for example, a checked row the user
        // cannot edit disables the play icon.
        this.playIcon.setEnabled(!checked || checked && canEdit());
    }
}
