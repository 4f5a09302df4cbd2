package androidx.appcompat.widget;

import app.menu.MenuPresenterCallback;

/**
 * Presenter of an action menu: c is its own menu, e the callback told when menus open and close,
 * and s0 the id of the item whose sub menu was opened last.
 */
public class o_2 {
    public Object c;
    public MenuPresenterCallback e;
    public int s0;
}
