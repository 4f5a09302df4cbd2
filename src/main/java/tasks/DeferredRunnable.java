package tasks;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import menu.CascadeInfo;

/** A menu action run a moment after the pointer moved onto an item; kind selects the action. */
public final class DeferredRunnable implements Runnable {
    private final Object owner;
    private final CascadeInfo nextInfo;
    private final MenuItem item;
    private final MenuBuilder menu;
    private final int kind;

    public DeferredRunnable(Object owner, CascadeInfo nextInfo, MenuItem item, MenuBuilder menu, int kind) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // The submenu shown after the hovered menu closes before the hovered item opens its own.
                if (nextInfo != null) {
                    nextInfo.menu.close(false);
                }
                if (item.isEnabled() && item.hasSubMenu()) {
                    menu.performItemAction(item, 4);
                }
                return;
            default:
                throw new IllegalStateException("Unknown deferred runnable kind " + kind);
        }
    }
}
