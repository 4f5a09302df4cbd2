/*
 * Click handler for a PhotoEntryHolder, matching EntryClickListener but without note text. Code 0
 * opens the photo source dialog for the row's local id, and code 1 queues a DispatchTask for that
 * id. Any other code, including 2 from the share button, passes the image file name with null text
 * to an ActivityTask.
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

public final class PhotoClickListener implements View.OnClickListener {

    public final int action;

    public final PhotoEntryHolder holder;
    public final JournalDialogs dialogs;

    public PhotoClickListener(PhotoEntryHolder holder, JournalDialogs dialogs, int action) {
        this.action = action;
        this.holder = holder;
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            default: {
                final String imagePath = holder.imageFile;
                final FragmentActivity activity = dialogs.fragment.getActivity();
                // Nothing runs when the activity is destroyed or the stored image name is blank.
                if (!TravelUtils.isActivityDestroyed(activity) && !AppUtils.isBlank(imagePath)) {
                    BackgroundExecutor.runOnRender(new ActivityTask(activity, imagePath, null, 1));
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
