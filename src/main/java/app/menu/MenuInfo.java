package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** One menu shown by a cascading popup. */
public final class MenuInfo {
    public final MenuBuilder menu;

    public MenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
