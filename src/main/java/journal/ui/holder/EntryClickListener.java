/*
 * Click handler for a NoteEntryHolder row that picks one of three behaviours by the action code
 * given at construction. Code 0 opens the photo source dialog for the row's local id. Code 1
 * queues a DispatchTask for that id. Any other code, such as 2 used for the share button, hands
 * the row's image path and text to an ActivityTask.
 */
package journal.ui.holder;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.journal4.JournalDialogs;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import journal.ActivityTask;

public final class EntryClickListener implements View.OnClickListener {

    /**
     * Fixed for the listener's lifetime; NoteEntryHolder creates one listener each for its row,
     * delete and share views, with codes 0, 1 and 2.
     */
    public final int action;

    public final NoteEntryHolder holder;
    public final JournalDialogs dialogs;

    public EntryClickListener(NoteEntryHolder holder, JournalDialogs dialogs, int action) {
        this.action = action;
        this.holder = holder;
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            default: {
                // The holder's fields are read at click time, so the listener sees whatever the
                // latest bind stored.
                final String imagePath = holder.imageFile;
                final String text = holder.text;
                final FragmentActivity activity = dialogs.fragment.getActivity();
                // Nothing runs when the activity is destroyed or the stored image name is blank.
                if (!TravelUtils.isActivityDestroyed(activity) && !AppUtils.isBlank(imagePath)) {
                    BackgroundExecutor.runOnRender(new ActivityTask(activity, imagePath, text, 1));
                }
                break;
            }
            case 0: {
                final String imagePath = holder.imageFile;
                final String localId = holder.localId;
                dialogs.showPhotoSourceDialog(localId);
                break;
            }
            case 1: {
                final String localId = holder.localId;
                BackgroundExecutor.runOnRender(new DispatchTask(dialogs, localId, 0));
                break;
            }
        }
    }
}
