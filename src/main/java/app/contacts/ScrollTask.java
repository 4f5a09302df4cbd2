package app.contacts;

import androidx.recyclerview.widget.RecyclerView;

import app.travel.util.TravelUtils;

/**
 * Two modes chosen by action. 0 calls scrollToPosition(0) on the list, but only when atTop is set. Any other
 * value records atTop and then rebuilds the loader's items.
 */
public final class ScrollTask implements Runnable {
    public final ContactsListDialog owner;
    public final int action;

    public ScrollTask(ContactsListDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ContactsListDialog dialog = owner;
                if (TravelUtils.isFragmentUnavailable(dialog)) {
                    return;
                }
                RecyclerView list = dialog.listView;
                // atTop was recorded before the last rebuild, so the list is only moved if it was
                // at its first position before that rebuild.
                if (list != null && dialog.atTop) {
                    list.scrollToPosition(0);
                    return;
                }
                return;
            }
            default: {
                ContactsListDialog dialog = owner;
                if (TravelUtils.isFragmentUnavailable(dialog) || dialog.loader == null) {
                    return;
                }
                // atTop has to be captured before rebuildItems changes the list contents.
                dialog.atTop = dialog.listView.getFirstVisiblePosition() == 0;
                dialog.loader.rebuildItems();
                return;
            }
        }
    }
}
