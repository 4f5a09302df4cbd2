package app.page;

import android.view.View;

/** A page showing a list inside a container view, redrawn on demand. */
public interface ListPage {
    View getContainer();

    void refreshContent();
}
