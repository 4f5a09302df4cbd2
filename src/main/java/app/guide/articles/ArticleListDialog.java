/*
 * Shows a full-screen, cancelable dialog whose title comes from its arguments and which hosts an
 * ArticleListFragment in a child container. newInstance removes any earlier instance by tag, packs
 * the title, the facebook-session-2 id and the mode into one bundle, and shows the dialog.
 * onCreateDialog builds the window and onCreateView inflates the layout. onViewCreated then sets
 * the title, wires the back button, and adds the list fragment once, passing it that same bundle.
 */
package app.guide.articles;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dispatch.WebDialogBackHandler;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

import app.travel.util.TravelUtils;

import app.guide.ClickRouter;

public class ArticleListDialog extends CallbackDialog {
	public static void newInstance(String title, int facebookSession, int mode, FragmentManager manager) {

		// remove any old dialog
		CallbackDialog.removeFragment(manager, ArticleListDialog.class.toString());

		// The same class-name tag is used to remove the old dialog and to show this one, so each
		// call replaces the earlier instance instead of stacking a second one.
		ArticleListDialog dialog = new ArticleListDialog();
		dialog.setStyle(STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);

		// arguments for the dialog and its list fragment
		Bundle bundle = new Bundle();
		// These keys must match their readers: onViewCreated reads title_key, and
		// ArticleListFragment reads facebook-session-2 for its first loader dispatch.
		bundle.putString("title_key", title);
		bundle.putInt("facebook-session-2", facebookSession);
		bundle.putInt("MODE_KEY", mode);
		dialog.setArguments(bundle);
		dialog.show(manager, ArticleListDialog.class.toString());
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// creating the full screen dialog
		Dialog dialog = new WebDialogBackHandler(this, getActivity(), getTheme(), 2);
		dialog.setCancelable(true);
		// requestFeature has to run before any content is set on the window, which is why it sits
		// here and not in onViewCreated.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate( R.layout.guide_tree_article_list_dialog, container, false);
	}

	@Override
	public final void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getting the main view
		TextView titleView = view.findViewById(R.id.titleDescription);
		titleView.setText(TravelUtils.getStringCompat(getArguments(), "title_key"));

		// for the title back button
		view.findViewById(R.id.backBtn).setOnClickListener(new ClickRouter(this, 14));

		// the fragment manager
		FragmentManager childManager = getChildFragmentManager();

		// getting the fragment
		if( childManager.findFragmentByTag(ArticleListFragment.class.toString()) == null ) {
			// This branch runs only when no fragment with this tag exists, so a list fragment that
			// the child manager restores after recreation is not added a second time.
			Fragment fragment = new ArticleListFragment();
			FragmentTransaction transaction = childManager.beginTransaction();
			transaction.replace(R.id.search_article_container, fragment
					, ArticleListFragment.class.toString());
			transaction.commit();
			// commit only schedules the transaction, so these arguments are in place before the
			// fragment's view is created and it reads facebook-session-2.
			fragment.setArguments( getArguments() );
		}
	}
}
