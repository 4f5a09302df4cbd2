/*
 * Shows an upgrade footer only while the base dialog fragment reports preview mode, and otherwise
 * hides its whole view. setupUpgradeButton is static so any view holding an upgradeBtn can use it:
 * it queues a DispatchTask for that view on the IO executor and routes the button's clicks through
 * the given listener with code 21.
 */
package com.velbevik.view.fragment.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.agenda.ActionClickListener;
import app.db.stmt.ActionDispatcher;
import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.location5.BaseDialogFragment;
import app.offlinemaps.BannerActionListener;

public class PreviewFooterFragment extends BaseDialogFragment{

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle){
		// With attachToRoot false, the layout is not attached to container and its own root
		// view is returned.
		return inflater.inflate(R.layout.preview_footer_fragment, container, false);
	}

	@Override
	public final void onViewCreated(final View order, final Bundle listener){
		super.onViewCreated(order, listener);

		if(isPreviewMode()){
			setupUpgradeButton(order, new ActionDispatcher(this, 19));
		} else{
			// GONE also takes the footer out of layout, so it leaves no blank space.
			order.setVisibility(View.GONE);
		}
	}

	public static void setupUpgradeButton(final View view, final BannerActionListener listener){
		final Context context=view.getContext();
		BackgroundExecutor.runOnIo(new DispatchTask(3, context, view));
		view.findViewById(R.id.upgradeBtn).setOnClickListener(new ActionClickListener(listener, 21));
	}
}
