/*
 * Supplies a fragment whose whole view is an empty LinearLayout built in code, and whose bindData
 * override does nothing with the pack it receives, so it draws no content of its own.
 */
package com.velbevik.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.compat3.ErrorCodes;

import app.location5.BaseSubscriptionFragment;

public class ToolBarFragment extends BaseSubscriptionFragment{
	@Override
	public final void bindData(ErrorCodes locationChangedPack) {

	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new LinearLayout(getContext());
	}
}
