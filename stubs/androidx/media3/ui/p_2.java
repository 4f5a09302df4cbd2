// Plain stand-in for media3-ui's internal PlayerControlView settings view holder, named by app/guide/ClickRouter
// action 3, which the app never builds.
package androidx.media3.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class p_2 extends RecyclerView.ViewHolder {
    public PlayerControlView d;

    public p_2(View itemView) {
        super(itemView);
    }
}
