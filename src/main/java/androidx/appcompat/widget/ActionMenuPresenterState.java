package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Presenter of an action menu: c is its own menu, e the callback told when menus open and close,
 * and s0 the id of the item whose sub menu was opened last.
 */
public class ActionMenuPresenterState {
    public Object c;
    public MenuPresenter.Callback e;
    public int s0;
}
