/*
 * Dialog that offers two ways to share the journal. showShareJournalLinkDialog removes any
 * fragment already registered under the class-name tag, then shows a new instance under that tag.
 * onViewCreated wires the mail button to ShareJournalClickListener mode 0. It also makes the PDF
 * button visible and wires it to mode 1.
 */
package app.journal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.BaseDialog;
import app.dialog2.CallbackDialog;

public class ShareJournalLinkDialog extends BaseDialog {
    public static void showShareJournalLinkDialog(FragmentManager fragmentManager) {
        CallbackDialog.removeFragment(fragmentManager, ShareJournalLinkDialog.class.toString());
        new ShareJournalLinkDialog().show(fragmentManager, ShareJournalLinkDialog.class.toString());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.journal_share_journal_link_dialog, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.shareByMailBtn).setOnClickListener(new ShareJournalClickListener(this, 0));
        View findViewById = view.findViewById(R.id.sharePdfBtn);
        // 0 is View.VISIBLE, so the button is shown here whatever its layout default is.
        findViewById.setVisibility(0);
        findViewById.setOnClickListener(new ShareJournalClickListener(this, 1));
    }
}
