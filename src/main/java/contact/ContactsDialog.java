/*
 * Builds a grid of up to three contact entries (email, phone, website) from the "KY_DATA" bundle
 * in the fragment arguments, skipping blank values. Tapping an entry hands its key and value to
 * AppUtils.openContact and then closes the dialog.
 */
package contact;

import android.os.BaseBundle;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.dialog2.ItemListFragment;
import holder.ContactViewHolder;
import app.recycler2.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.travel.util.TravelUtils;

import util.AppUtils;

public class ContactsDialog extends ItemListFragment<Void, ContactItem> {
    @Override
    public final List getItems() {
        ArrayList data = new ArrayList();
        // getArguments() and the "KY_DATA" bundle are dereferenced without checks, so the dialog
        // must be created with both present.
        BaseBundle bundleExtra = getArguments().getBundle("KY_DATA");
        String string = bundleExtra.getString("email");
        String string2 = bundleExtra.getString("phone");
        String string3 = bundleExtra.getString("webSite");
        if (!AppUtils.isBlank(string)) {
            // Types 0, 1 and 2 become the row ids through getId, and the fixed insertion order
            // keeps email, phone, website whenever several are present.
            data.add(new ContactItem("email", string, getString(R.string.Email), 0, "2"));
        }
        if (!AppUtils.isBlank(string2)) {
            data.add(new ContactItem("phone", string2, getString(R.string.Phone), 1, "/"));
        }
        if (!AppUtils.isBlank(string3)) {
            data.add(new ContactItem("webSite", string3, getString(R.string.Website), 2, "Q"));
        }
        return data;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup viewGroup, int i, ItemCallback callback) {
        return new ContactViewHolder(2, TravelUtils.inflateView(viewGroup, R.layout.list_view_v3_item), callback);
    }

    @Override
    public final void onItemClick(ContactItem identifiable) {
        ContactItem contactItem = identifiable;
        // The key tells openContact how to treat the value; dismissal follows the hand-off.
        AppUtils.openContact(contactItem.key, contactItem.value, getActivity());
        dismiss();
    }

    @Override
    public final boolean usesGridLayout() {
        return true;
    }
}
