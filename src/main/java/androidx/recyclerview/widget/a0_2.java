package androidx.recyclerview.widget;

import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;

/** Scroll listeners of the app's lists; kind picks what a scroll does. */
public final class a0_2 extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public a0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 1:
                ConversationListDialog.updateGoToBottomColor((ConversationListDialog) target, recyclerView.canScrollVertically(1));
                return;
            case 2:
                ConversationDialog.update((ConversationDialog) target, recyclerView.canScrollVertically(1));
                return;
            default:
                return;
        }
    }
}
