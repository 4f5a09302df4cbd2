/*
 * Tag browsing list screen: hosts a TagBrowserFragment and sends back presses to it first, falling
 * back to the guide screen.
 */
package com.velbevik.view.browse.list.tag;

import androidx.fragment.app.Fragment;

import app.browse.tag.TagBrowserFragment;

import app.location5.Activatable;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;
import com.velbevik.view.guide.GuideActivity;

public class DravoLiaTagListActivity extends BaseDravoLiaListActivity {
    public static final int tagDefaultCode = 0;

    @Override
    public final Fragment createFragment() {
        return new TagBrowserFragment();
    }

    @Override
    public final void backButton() {
        Activatable browserFragment = this.browserFragment;
        // The guide screen opens when there is no browser fragment or when its handleBack returns
        // false, meaning it did not consume the press.
        if (browserFragment == null || !browserFragment.handleBack()) {
            GuideActivity.launchIfNotRunning(this);
        }
    }
}
