/*
 * Dialog host whose content is a new JournalEntryListFragment on every createContentFragment call.
 */
package app.journal;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.picture.ui.DefaultDialogFragment;

public class JournalListHostFragment extends DefaultDialogFragment {
    @Override
    @NonNull
    public final Fragment createContentFragment() {
        return new JournalEntryListFragment();
    }
}
