/*
 * Base RecyclerView holder for journal rows. It looks up the creator, sync and date views once,
 * and bind copies the entry's ids and share state into fields that subclasses and click listeners
 * read later. canEdit combines those fields with the value read from SessionStore.getShareId. Its
 * result drives the edit-mode background, the sync icons and, in subclasses, the delete buttons.
 * bind must run before canEdit means anything, since the fields start at zero and false.
 */
package journal.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.compat.ColorUtils;
import app.database2.TravelDataHelper;
import app.journal3.JournalEntry;
import app.util5.AppUtils;
import app.util5.SessionStore;

public abstract class JournalEntryHolder extends RecyclerView.ViewHolder {

    public final View journalParentView;
    /**
     * Read once per holder from SessionStore.getShareId and compared with creatorId in canEdit; a
     * value of 0 or less can never match a creator.
     */
    public final int contextWidth;
    public final TextView creatorNameView;
    public final TextView creatorIconView;
    public final TextView syncIconView;
    public final TextView syncNotSharedView;
    public final int mainColor;
    public final int lightGreyColor;
    public final View userCreatorView;
    public final TextView dateView;

    public String localId;
    public int creatorId, shareId;
    /**
     * Set from entry.editable in bind; when true, the creator name and the main sync icon are used
     * instead of the not-shared icon.
     */
    public boolean shared;
    public int entryId;

    public JournalEntryHolder(View view) {
        super(view);
        this.journalParentView = view.findViewById(R.id.journalParentCV);
        this.contextWidth = SessionStore.getShareId(view.getContext());
        this.creatorNameView = view.findViewById(R.id.creatorNameTV);
        this.creatorIconView = view.findViewById(R.id.iconCreatorTV);

        this.syncIconView = view.findViewById(R.id.iconSyncTV);
        this.syncNotSharedView = view.findViewById(R.id.iconSyncNotSharedTV);

        this.mainColor = ColorUtils.getColor(view.getContext(), R.color.mainColor);
        this.lightGreyColor = ColorUtils.getColor(view.getContext(), R.color.ultraLightGreyColor);

        this.userCreatorView = view.findViewById(R.id.userCreatorCL);
        this.dateView = view.findViewById(R.id.dateTV);
    }

    // A shared entry with a share id can only be edited by its creator
    public final boolean canEdit() {
        // Example: shared true, shareId 5, contextWidth 7 and creatorId 7 gives true; creatorId 3
        // gives false; shareId 0 gives true whatever the creator.
        return !shared || shareId < 1 || (contextWidth > 0 && creatorId == contextWidth);
    }

    public void bind(JournalEntry entry) {
        entryId = entry.poiPk;
        localId = entry.idLocal;

        creatorId = entry.creatorId;
        shared = entry.editable;
        shareId = entry.idShare;

        // True for checked rows the user cannot edit, which switches the row to the edit-mode
        // background.
        final boolean selected = entry.checked && !canEdit();
        TravelDataHelper.setEditModeBackground(journalParentView, selected);

        final View creatorIcon = creatorIconView;
        final TextView creatorName = creatorNameView;
        // Layouts without creator views skip all creator and sync handling, so their sync icons
        // are left untouched.
        if (creatorIcon != null && creatorName != null) {
            final View userCreator = userCreatorView;
            if (userCreator != null) {
                // The creator group shows only for shared entries with a non-blank name; otherwise
                // all three creator views are gone.
                if (!AppUtils.isBlank(entry.creatorName) && shared) {
                    userCreator.setVisibility(View.VISIBLE);
                    creatorIcon.setVisibility(View.VISIBLE);
                    creatorName.setVisibility(View.VISIBLE);
                    creatorName.setText(entry.creatorName);
                } else {
                    userCreator.setVisibility(View.GONE);
                    creatorIcon.setVisibility(View.GONE);
                    creatorName.setVisibility(View.GONE);
                }

                final int grey = lightGreyColor;
                final int green = mainColor;
                final TextView sync = syncIconView;
                final TextView syncNotShared = syncNotSharedView;

                // Exactly one sync icon can show, and only for unchecked, editable rows. Green
                // means idShare > 0 and synced; otherwise grey. syncIconView is used without a
                // null check, so layouts with creator views must have it.
                if (shared) {
                    if (syncNotShared != null) {
                        syncNotShared.setVisibility(View.GONE);
                    }
                    if (!entry.checked && canEdit()) {
                        final boolean connectedAndShareable = entry.idShare > 0 && entry.synced;
                        sync.setTextColor(connectedAndShareable ? green : grey);
                        sync.setVisibility(View.VISIBLE);
                    } else {
                        sync.setVisibility(View.GONE);
                    }
                } else {
                    sync.setVisibility(View.GONE);
                    if (syncNotShared != null) {
                        if (!entry.checked && canEdit()) {
                            final boolean connectedAndShareable = entry.idShare > 0 && entry.synced;
                            syncNotShared.setTextColor(connectedAndShareable ? green : grey);
                            syncNotShared.setVisibility(View.VISIBLE);
                        } else {
                            syncNotShared.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        final String time = entry.timeText;
        if (AppUtils.isBlank(time)) {
            // INVISIBLE rather than GONE keeps the date's space in the layout when there is no
            // time text.
            dateView.setVisibility(View.INVISIBLE);
        } else {
            dateView.setText(time);
            dateView.setVisibility(View.VISIBLE);
        }
    }
}
