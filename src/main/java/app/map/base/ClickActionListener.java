/*
 * Routes a view click by an integer action code fixed at construction. Code 0 asks the map
 * fragment to prepare its data, and any other code opens a fixed web page through an ACTION_VIEW
 * intent started from that fragment.
 */
package app.map.base;

import app.map6.BaseMapFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class ClickActionListener implements View.OnClickListener {

    private final int action;
    private final BaseMapFragment fragment;

    public ClickActionListener(BaseMapFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                BaseMapFragment f = fragment;
                f.onPrepareData();
                return;
            }
            default: {
                Fragment f = fragment;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.telenav.com/home"));
                // NEW_TASK starts the viewer in its own task rather than on top of this one.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                f.startActivity(i);
                return;
            }
        }
    }
}
