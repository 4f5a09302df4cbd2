package app.toolbar;

import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;

/**
 * A toolbar standing in as the action bar: its toolbar, whose menu view shows the action items,
 * and the window callback that menu events are reported to.
 */
public final class ToolbarMenuHost {
    public final DecorToolbar decorToolbar;
    public final Window.Callback windowCallback;

    public ToolbarMenuHost(ActionMenuView menuView, Window.Callback windowCallback) {
        this.decorToolbar = new DecorToolbar(new MenuToolbar(menuView));
        this.windowCallback = windowCallback;
    }

    public static final class DecorToolbar {
        public final MenuToolbar toolbar;

        public DecorToolbar(MenuToolbar toolbar) {
            this.toolbar = toolbar;
        }
    }

    public static final class MenuToolbar {
        /** Null until the toolbar has a menu. */
        public final ActionMenuView menuView;

        public MenuToolbar(ActionMenuView menuView) {
            this.menuView = menuView;
        }

        public boolean isOverflowMenuShowing() {
            return menuView != null && menuView.isOverflowMenuShowing();
        }
    }
}
