/*
 * Item callback that holds the menu dialog, so each row's waiting task can read the dialog's lock
 * state and activity.
 */
package app.travel.menu;

import app.list.adapter.ItemCallback;
import app.links.DocumentLink;

public final class DialogUpdateListener implements ItemCallback {
    public final TripMenuDialog dialog;

    public DialogUpdateListener(TripMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object object) {
        DocumentLink link = (DocumentLink) object;
    }
}
