package ui;

import android.view.View;

import com.velbevik.view.map.explorer.ExplorerMapFragment;

import app.guide.action.NavigationHelper;

/**
 * Click handler whose kind picks the action. 4: the explorer map's search button opens the search
 * over the fragment's children.
 */
public final class ActionDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
                NavigationHelper.showSearch(((ExplorerMapFragment) target).getChildFragmentManager());
                break;
            default:
                break;
        }
    }
}
