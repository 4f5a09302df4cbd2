/*
 * Shared base for dialogs that list UserInfoRow items under a title. Subclasses supply the rows
 * and map row IDs to view types; this class picks the layout, builds holders and, on refresh, sets
 * the title from the first row's owner. View type 1 gets a plain holder, and any other type gets a
 * holder whose clipboard group members all share one click listener. titleView is bound in
 * onViewCreated and cleared in onDestroy.
 */
package userinfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alivetravel.app.R;

import app.dialog2.ItemListFragment;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;
import app.itinerary.dialogs.BackgroundTask;
import app.listener.ActionClickListener;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.view.SimpleViewHolder;

import java.util.List;

public abstract class BaseUserInfoDialog extends ItemListFragment<Void, UserInfoRow> {

    public TextView titleView;

    @Override
    public final int getLayoutId() {
        return R.layout.recycler_view_dialog_center_with_title;
    }

    @Override
    public final void onRefresh() {
        // Only the first row's owner is read; both subclasses give every row the same owner. An
        // empty list leaves the title unchanged.
        List<UserInfoRow> data = getCurrentItems();
        if (!data.isEmpty()) {
            titleView.setText(AppUtils.stringOrDefault(data.get(0).owner, ""));
        }
    }

    @Override
    public final void onItemClick(UserInfoRow item) {
        UserInfoRow model = item;
    }

    @Override
    public final boolean usesIdViewTypes() {
        return true;
    }

    @Override
    public final ItemViewHolder createViewHolder(
            ViewGroup viewGroup, int viewType, ItemCallback callback) {
        // Type 1 uses the cabin layout and gets no click handling.
        if (viewType == 1) {
            View createView = TravelUtils.inflateView(viewGroup, R.layout.flight_user_info_cabin_holder);
            return new SimpleViewHolder(createView, 4);
        }
        View defaultView = TravelUtils.inflateView(viewGroup, R.layout.flight_user_info_with_clip_board_holder);
        SimpleViewHolder viewHolder =
                new SimpleViewHolder(defaultView, 4);
        // One listener instance serves every view in the clipboard group.
        View.OnClickListener onClick =
                new ActionClickListener(viewHolder, new BackgroundTask(this, 13), 5);
        Group copyToClipBoardGroup = defaultView.findViewById(R.id.copyToClipBoardGroup);
        int[] referencedIds = copyToClipBoardGroup.getReferencedIds();
        // Wiring is skipped when the group references no views.
        if (referencedIds != null && referencedIds.length >= 1) {
            for (int k : referencedIds) {
                // Lookup starts at the root view so each referenced ID is found anywhere in the
                // inflated row.
                copyToClipBoardGroup.getRootView().findViewById(k).setOnClickListener(onClick);
            }
        }
        return viewHolder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared so the dialog holds no view reference after destruction.
        titleView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.titleTV);
    }
}
