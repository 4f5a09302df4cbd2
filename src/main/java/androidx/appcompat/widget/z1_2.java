package androidx.appcompat.widget;

import menu.MenuData;
import menu.MenuEntry;

/** Told when the pointer enters (a) or leaves (k) an item of a cascading menu. */
public interface z1_2 {
    void a(MenuData menu, MenuEntry item);

    void k(MenuData menu, MenuEntry item);
}
