/*
 * Inflates the cancel button layout, whose root must be a TextViewStyleBase, and keeps it in a
 * TextStyleHolder binding built with that view in both slots. When the view is created, the
 * binding's style view gets a ClickRouter made with this fragment and code 21.
 */
package com.velbevik.view.fragment.button;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.guide.ClickRouter;
import app.style.TextStyleHolder;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.TextViewStyleBase;

public class CancelButtonFragment extends Fragment {
	public TextStyleHolder binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View inflate = inflater.inflate(R.layout.cancel_btn_layout, container, false);
		if (inflate == null) {
			throw new NullPointerException("rootView");
		}

		TextViewStyleBase rootView = (TextViewStyleBase) inflate;
		this.binding = new TextStyleHolder(rootView, rootView);

		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// After this, the binding is null until onCreateView builds a new one.
		this.binding = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.style.setOnClickListener(new ClickRouter(this, 21));
	}

}
