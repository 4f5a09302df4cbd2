/*
 * Waiting task on a menu row's button. getValue works out a Boolean from the row's current
 * document link. consume takes that Boolean and either shows a traveler-only message or passes it,
 * the link and the activity to e_2.e0 and closes the dialog. Both methods read holder.item at call
 * time, so they act on whatever link the row shows at that moment.
 */
package app.travel.menu;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

import app.database.TravelDatabase;
import app.links.DocumentLink;
import app.trip2.TripBase;
import app.trip.TripQueries;

public final class DocumentsTask extends TripBase {
    public final MenuItemViewHolder holder;
    public final boolean flag;
    public final Context context;
    public final DialogUpdateListener dialogRef;

    public DocumentsTask(MenuItemViewHolder menuItemViewHolder, boolean booleanValue, Context applicationContext, DialogUpdateListener dialogUpdateListener) {
        this.holder = menuItemViewHolder;
        this.flag = booleanValue;
        this.context = applicationContext;
        this.dialogRef = dialogUpdateListener;
    }

    @Override
    public final boolean consume(Object value) {
        Boolean result = (Boolean) value;
        DocumentLink documentLink = (DocumentLink) holder.item;
        boolean accepted = result;
        TripMenuDialog dialog = dialogRef.dialog;
        // A locked dialog refuses internal links and stays open so the user can read the message.
        if (dialog.isLocked && documentLink.isInternalLink()) {
            TripQueries.showTravelerOnlyMessage(dialog.getActivity());
            return false;
        }
        FragmentActivity activity = dialog.getActivity();
        e_2.e0(accepted, documentLink, activity);
        dialog.dismiss();
        // consume returns false on both paths.
        return false;
    }

    @Override
    public final Object getValue() {
        boolean z = DocumentsTask.this.flag;
        MenuItemViewHolder menuItemViewHolder = DocumentsTask.this.holder;
        // flag is the dialog's lock state passed in through the row holder. Locked internal links
        // yield FALSE without any database query.
        if (z && ((DocumentLink) menuItemViewHolder.item).isInternalLink()) {
            return Boolean.FALSE;

        }

        // Only the guide-documents link triggers the main-trip blocked check against the database.
        // Every other link yields FALSE.
        if ("wayfarer://guide_documents".equalsIgnoreCase(((DocumentLink) DocumentsTask.this.holder.item).link)) {

            return Boolean.valueOf(TripQueries.isMainTripBlocked(false, TravelDatabase.getInstance(context)));

        }

        return Boolean.FALSE;
    }
}
