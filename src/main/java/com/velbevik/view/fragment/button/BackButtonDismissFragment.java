/*
 * Inflates the back button layout, whose root must be an IconTextView, and wraps that single view
 * in a MultiTypeDelegate binding. Once the view exists, a ClickRouter made with this fragment and
 * code 20 becomes its click handler.
 */
package com.velbevik.view.fragment.button;

import app.guide.ClickRouter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.bridge.MultiTypeDelegate;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconTextView;

public class BackButtonDismissFragment extends Fragment {
	public MultiTypeDelegate binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View inflate = inflater.inflate(R.layout.back_btn_layout, container, false);
		if (inflate == null) {
			throw new NullPointerException("rootView");
		}

		// Throws ClassCastException if the layout root is not an IconTextView.
		IconTextView rootView = (IconTextView) inflate;
		this.binding = new MultiTypeDelegate(rootView, rootView);

		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// The binding is valid only between onCreateView and onDestroy, so onViewCreated relies on
		// onCreateView having run first.
		this.binding = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((IconTextView)binding.target).setOnClickListener(new ClickRouter(this,20));
	}

}
