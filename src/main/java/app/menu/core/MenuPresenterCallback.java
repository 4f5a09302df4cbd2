package app.menu.core;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when a menu shown by a presenter opens or closes.
 */
public interface MenuPresenterCallback {

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onMenuOpened(MenuBuilder menu);
}
