package binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of the trip screen: its root, the day pager (first) and the tabs above it (second). */
public final class PagerTabsBinding {
    public final ConstraintLayout root;
    public final View first;
    public final View second;

    public PagerTabsBinding(ConstraintLayout root, View first, View second) {
        this.root = root;
        this.first = first;
        this.second = second;
    }

    public View getPager() {
        return first;
    }
}
