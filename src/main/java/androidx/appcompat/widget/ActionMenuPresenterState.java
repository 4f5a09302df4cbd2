package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Presenter of an action menu: menu is its own menu, callback the callback told when menus open and close,
 * and openSubMenuId the id of the item whose sub menu was opened last.
 */
public class ActionMenuPresenterState {
    public Object menu;
    public MenuPresenter.Callback callback;
    public int openSubMenuId;
}
