/*
 * Variant of the contact menu that shows contacts handed in at creation, under a caller-supplied
 * title. showWithContacts stores the JSON and the title in the arguments. getContactsJson reads
 * the JSON back, so the inherited getItems builds from it instead of from the active group, and
 * onViewCreated puts the title into the layout given by getLayoutId.
 */
package app.contact2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

import app.travel.util.TravelUtils;

/**
 * Shows contacts in a json array parameter.
 */
public class ContactsDialog extends ContactMenuDialog {

    /**
     * Shows the dialog with the given title and contacts JSON, replacing any existing instance
     */
    public static void showWithContacts(String title,String contacts,FragmentManager manager) {
        // Using its own class as the tag means this replaces only an earlier ContactsDialog, never
        // a ContactMenuDialog.
        String existingId = ContactsDialog.class.toString();
        CallbackDialog.removeFragment(manager,existingId);

        ContactsDialog contactMenu = new ContactsDialog();
        Bundle args = new Bundle();
        args.putString("contacts",contacts);
        args.putString("title",title);
        contactMenu.setArguments(args);
        contactMenu.show(manager,ContactsDialog.class.toString());
    }

    @Override
    public final String getContactsJson() {
        return TravelUtils.getStringCompat(getArguments(),"contacts");
    }

    @Override
    public final void onViewCreated(View view,Bundle savedState) {
        super.onViewCreated(view,savedState);
        TextView title = view.findViewById(R.id.titleTV);
        // findViewById returns null when the layout lacks titleTV, and setText would then throw,
        // so the layout must keep that id.
        title.setText(TravelUtils.getStringCompat(getArguments(), "title"));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.recycler_view_dialog_center_with_title;
    }
}
