/*
 * Shows an advert screen whose close button and picture get GuideAdsClickListener instances 0 and
 * 1, while a TaskDispatcher of type 4 starts on the IO executor. The advert URL array and picture
 * view are public so that other code can fill them, and onDestroy clears both.
 */
package com.velbevik.view;

import android.os.Bundle;
import android.widget.ImageView;

import com.alivetravel.app.R;

import app.executor2.BackgroundExecutor;

import app.guide.TaskDispatcher;

public class GuideAdsActivity extends BaseActivity {
	public static final int NO_VALUE = 0;
	/**
	 * Public and nulled in onDestroy, so code that runs later must handle null.
	 */
	public String[] adImageUrls;
	public ImageView pictureView;

	@Override
	public final void backButton() {
	}

	@Override
	public final void onCreateValidate(final Bundle savedInstanceState) {
		super.onCreateValidate(savedInstanceState);
		setContentView(R.layout.guide_ads_activity);
		findViewById(R.id.closePub).setOnClickListener(new GuideAdsClickListener(this, 0));
		this.pictureView = findViewById(R.id.pictureAttractionDescription);
		this.pictureView.setOnClickListener(new GuideAdsClickListener(this, 1));
		// Started only after the picture view is bound, so the IO task can find it.
		BackgroundExecutor.runOnIo(new TaskDispatcher(this, 4));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.adImageUrls = null;
		this.pictureView = null;
	}
}
