/*
 * Adds a share button to a journal row. It is hidden for good at construction when canShare is
 * false. On bind it is shown only for unchecked rows where sharing is allowed. Layouts without the
 * button are tolerated.
 */
package journal.ui.holder;

import android.view.View;

import com.alivetravel.app.R;

import app.journal3.JournalEntry;

public abstract class ShareableEntryHolder extends JournalEntryHolder {

    public final View shareButton;

    public ShareableEntryHolder(View view) {
        super(view);
        this.shareButton = view.findViewById(R.id.shareBtn);
        if (!canShare() && shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(JournalEntry entry) {
        super.bind(entry);
        if (canShare() && shareButton != null) {
            shareButton.setVisibility(entry.checked ? View.GONE : View.VISIBLE);
        }
    }

    public abstract boolean canShare();
}
