/*
 * Holds one pager entry as final fields: id, name, hasMore and selected flags, the owning
 * NamedVoyageGroup and an item list. The list reference is stored exactly as it is passed in.
 */
package app.data;

import app.chat7.NamedVoyageGroup;

import java.util.ArrayList;

public final class PagerState
{
    public final NamedVoyageGroup owner;
    public final ArrayList items;
    public final int id;
    public final String name;
    public final boolean hasMore;
    public final boolean selected;
    
    public PagerState(final int id, final String name, final boolean hasMore, final boolean selected, final NamedVoyageGroup owner, final ArrayList items) {
        this.owner = owner;
        this.items = items;
        this.id = id;
        this.name = name;
        this.hasMore = hasMore;
        this.selected = selected;
    }
}
