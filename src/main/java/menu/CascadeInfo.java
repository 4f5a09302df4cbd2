package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** One menu shown by a cascading popup: the menu, its window and where it opened. */
public final class CascadeInfo {
    public final MenuBuilder menu;
    public final Object window;
    public final int position;

    public CascadeInfo(Object window, MenuBuilder menu, int position) {
        this.window = window;
        this.menu = menu;
        this.position = position;
    }
}
