package app.pager;

import android.view.View;

/**
 * An accessibility command that moves a pager to its next page.
 */
public interface PageCommand {

    boolean advancePage(View view);
}
