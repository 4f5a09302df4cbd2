package androidx.recyclerview.widget;

import android.view.View;
import android.view.animation.Animation;

import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;

/** Scroll listeners of the app's lists; kind picks what a scroll does. */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public ListScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 1: {
                ConversationListDialog dialog = (ConversationListDialog) target;
                ConversationListDialog.updateGoToBottomColor(dialog, recyclerView.canScrollVertically(1));
                showGoToBottom(dialog.goToBottomParent, recyclerView.canScrollVertically(1), dialog.fadeInAnim, dialog.fadeOutAnim);
                return;
            }
            case 2: {
                ConversationDialog dialog = (ConversationDialog) target;
                ConversationDialog.update(dialog, recyclerView.canScrollVertically(1));
                showGoToBottom(dialog.goToBottomParent, recyclerView.canScrollVertically(1), dialog.fadeInAnimation, dialog.fadeOutAnimation);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Once a new message list is laid out, "Go to bottom" shows as a scroll would show it: a message added below the
     * visible rows sends no scroll callback.
     */
    public static void followList(RecyclerView list, View button, Animation fadeIn, Animation fadeOut) {
        if (list != null) {
            list.post(() -> showGoToBottom(button, list.canScrollVertically(1), fadeIn, fadeOut));
        }
    }

    /** "Go to bottom" fades in while the last message is out of view and fades out at the bottom. */
    private static void showGoToBottom(View button, boolean shown, Animation fadeIn, Animation fadeOut) {
        if (shown != (button.getVisibility() == View.VISIBLE)) {
            button.startAnimation(shown ? fadeIn : fadeOut);
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
