package app.model;

import app.chat7.NamedChatGroup;

import java.util.ArrayList;

/**
 * Immutable holder of a group, its item list, a number and two flags.
 */
public final class ResultHolder {
    public final NamedChatGroup criteria;

    /**
     * Only the references are final; the list is stored as given, not copied, so changes the
     * caller makes to it show here.
     */
    public final ArrayList items;

    public final int page;

    public final boolean hasMore;

    public final boolean loading;

    public ResultHolder(int page, boolean hasMore, boolean loading, NamedChatGroup criteria, ArrayList items) {
        this.criteria = criteria;
        this.items = items;
        this.page = page;
        this.hasMore = hasMore;
        this.loading = loading;
    }
}
