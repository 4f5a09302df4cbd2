/*
 * A grid list dialog of rows read from the database through TripUtils; tapping a row opens a
 * document dialog for it and closes the list. getItems closes the cursor whether reading succeeds
 * or fails, and it swallows failures, so the list may be partial or empty. The document dialog
 * opens on the parent fragment's activity if that fragment implements GuideSelectListener,
 * otherwise on this activity, and in both cases only when the network check passes.
 */
package app.randompicture;

import android.database.Cursor;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.bumptech.glide.TripUtils;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.dialog2.ItemListFragment;
import app.database.TravelDatabase;
import app.document.DocumentDialog;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.travel.holder.TripItemViewHolder;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.util5.EventReporter;

import java.util.ArrayList;
import java.util.List;
import app.guide4.GuideSelectListener;

public class RandomPictureDialog extends ItemListFragment<Void, PictureItem> {

    @Override
    public final List getItems() {
        TravelDatabase database = getDatabase();
        List items = new ArrayList<>();
        try {
            Cursor cursor = TripUtils.queryTransportSegments(database);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    items.add(TripUtils.readSegmentRow(cursor));
                }
            } catch (Throwable th) {
                // On a read error the cursor is closed, any error from closing is attached as
                // suppressed, and the first error is rethrown to the outer catch, which discards
                // it.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                }
                throw th;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
        }
        return items;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup viewGroup, int i, ItemCallback onItemClickListener) {
        // The view type i is ignored; every row uses the same layout and a TripItemViewHolder in
        // mode 2.
        return new TripItemViewHolder(2, TravelUtils.inflateView(viewGroup, R.layout.list_view_vcc_item), onItemClickListener);
    }

    @Override
    public final void onItemClick(PictureItem identifiable) {
        PictureItem item = identifiable;
        if (getParentFragment() instanceof GuideSelectListener) {
            androidx.fragment.app.FragmentActivity parentActivity = getParentFragment().requireActivity();
            if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, parentActivity)) {
                DocumentDialog.showDocumentDialog(item.id, item.code, item.title, "randm.emjpg", null, null, true, true, false, parentActivity.getSupportFragmentManager());
            }
        } else if (getActivity() instanceof GuideSelectListener) {
            // A GuideSelectListener activity here must be a TripEntryActivity, or the cast throws.
            TripEntryActivity activity = (TripEntryActivity) (GuideSelectListener) getActivity();
            if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity)) {
                DocumentDialog.showDocumentDialog(item.id, item.code, item.title, "randm.emjpg", null, null, true, true, false, activity.getSupportFragmentManager());
            }
        }
        // The view is logged and the dialog dismissed even when no listener matched or the network
        // check failed.
        EventReporter.logActivityView(getContext(), "vcc-" + item.code);
        dismiss();
    }

    @Override
    public final boolean usesGridLayout() {
        return true;
    }
}
