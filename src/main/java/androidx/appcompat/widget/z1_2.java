package androidx.appcompat.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/** Told when the pointer enters (a) or leaves (k) an item of a cascading menu. */
public interface z1_2 {
    void a(MenuBuilder menu, MenuItem item);

    void k(MenuBuilder menu, MenuItem item);
}
