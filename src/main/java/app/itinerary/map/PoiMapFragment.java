/*
 * Renders one page of the itinerary map pager for a single visit: its title, its address and photo
 * (both hidden for tours), and a coloured badge showing either the visit's symbol or its page
 * number. onCreate reads the parcelable "poi" and the 1-based "position" from the arguments,
 * onViewCreated binds the views from them, and onDestroy drops the view and data references. The
 * VisitActionListener callbacks open the route, more-info and rating dialogs. The negative-button
 * handler for the delete-visit prompt parses a visit id and runs a MultiTask for it on the render
 * executor.
 */
package app.itinerary.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.task2.MultiTask;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.PositionImageView;

import app.photo.viewer.PhotoHolder;

import app.dialog2.UpgradePopupFragment;

import app.route2.RouteUserDialog;

import app.visit.VisitItem;

import itinerary.VisitActionListener;

import app.poi.review.RateReviewDialog;


import app.database.DelegatingHandler;

import ui.ImageLoader;
import app.config.ImageUrls;

import app.executor2.BackgroundExecutor;

import utils.AppUtils;
import app.util5.FontLoader;

import app.location5.BaseDialogFragment;

import app.poi.ui.PoiDialogFragment;

import app.travel.util.TravelUtils;

import app.guide.ClickRouter;

public class PoiMapFragment extends BaseDialogFragment implements VisitActionListener {
	public PhotoHolder rowHolder;
	public VisitItem poi;

	public View endSpace;
	public TextView titleView;
	public TextView addressView;
	public TextView positionView;

	/**
	 * Page number starting at 1, as PoiPagerAdapter stores p1 + 1; page 1 changes the values that
	 * onDownloadVisit passes on.
	 */
	public int position;
	public String category;

	public boolean hasFlag;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, poi stays null and position stays 0.
		if (getArguments() != null) {
			poi = getArguments().getParcelable("poi");
			position = TravelUtils.getIntCompat(getArguments(), "position");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// the main view
		View view = inflater.inflate( R.layout.itinerary_map_row
				, container, false);

		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// release the pointers
		poi = null;
		rowHolder = null;
		endSpace = null;
		titleView = null;
		addressView = null;
		positionView = null;
		category = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		// finding views
		titleView =  ( (TextView)view.findViewById(R.id.poiTitleTV) );
		addressView =  ( (TextView)view.findViewById(R.id.poiAddressTV) );

		// photo handler
		rowHolder = new PhotoHolder(view);
		// Image callbacks go through a DelegatingHandler with code 16, the same code used by the
		// row's click router.
		rowHolder.photoHolder.setImageCallback(new DelegatingHandler(this, 16));

		positionView =  ( (TextView)view.findViewById(R.id.positionTV) );
		endSpace = view.findViewById(R.id.pictureEndSpace);

		// title text
		titleView.setText( poi.name );


		// Calling equalsIgnoreCase on the literal means a null subjectType falls into the non-tour
		// branch instead of throwing.
		if ( "tour".equalsIgnoreCase(poi.subjectType) ) {
			// following code is only for tours and activities

			// address
			addressView.setVisibility( View.GONE );

			// the photo view
			rowHolder.photoHolder.setVisibilityState( View.GONE );

			// the end space
			endSpace.setVisibility( View.VISIBLE );
		} else {
			// The spacer after the picture shows only when the visit has a non-blank picture path.
			endSpace.setVisibility( AppUtils.isBlank(poi.picture) ? View.GONE : View.VISIBLE );

			// photo view
			rowHolder.photoHolder.setVisibilityState( View.VISIBLE );
			DelegatingHandler imageHelper = rowHolder.photoHolder;
			((PositionImageView) imageHelper.target).setSymbol(AppUtils.stringOrDefault(poi.symbol, ""));
			// The image is loaded from the picture path together with a URL built from pictureId
			// and the same path.
			ImageLoader.loadImageWithPath(poi.picture, ImageUrls.imageUrl(poi.pictureId, poi.picture), null, (ImageViewWithCallBack) imageHelper.target);

			//address
			addressView.setVisibility( View.VISIBLE );
			addressView.setText( poi.address );
		}


		// category icon
		positionView.setVisibility( View.VISIBLE );
		// category is only stored here and cleared in onDestroy.
		category = poi.category;

		// setting position & color
		positionView.setBackgroundColor( poi.mainColor );
		Context context = positionView.getContext();
		// An accommodation (favorite3) badge shows the POI symbol in the subjects typeface. Otherwise it
		// shows the 1-based position, formatted for the locale.
		if ( poi.favorite3 ) {
			positionView.setTypeface(FontLoader.getSubjectsTypeface(context));
			positionView.setText( poi.symbol );
		} else {
			positionView.setTypeface(FontLoader.loadThemeTypeface(R.style.Subhead, context));
			positionView.setText(AppUtils.formatLocalized(context, "%d", position));
		}

		// click listener
		view.setOnClickListener( new ClickRouter(this, 16) );
	}



	// //////////////////////////////////////////////////////////////////////////////
	// /VisitActionListener

	@Override
	public final void onDownloadVisit(int id) {
		// upgrade popup in preview mode
		BaseActivity activity = (BaseActivity) getActivity();
		// When showIfPreview returns true, the method stops and no route dialog opens.
		if(UpgradePopupFragment.showIfPreview(activity)) {
			return;
		}

		// On page 1, priority, average rating, rating count and extraInfo are passed as -1, -1.0,
		// -1.0 and null with flags true/false. Every other page passes the visit's own values with
		// flags false/true. For example, position 3 sends poi.priority2 and poi.averageRating.
		RouteUserDialog.show4( 465
				, id
				, position == 1 ? -1 : poi.priority2
				, position == 1 ? -1.0 : poi.averageRating
				, position != 1 ? poi.ratingCount : -1.0
				, position == 1 ? null : poi.extraInfo
				, position == 1
				, position != 1
				, getChildFragmentManager()
				, getActivity());
	}

	/**
	 * Unlike onDownloadVisit and onEditRating, which use the child manager, this dialog goes to
	 * the manager from findSupportFragmentManager.
	 */
	@Override
	public final void onMoreInfo(int poi_id, int idType, int imageCountWithEmptyOne, boolean hasFlag, String extraInfo, int position) {
		// getting the dialog
		FragmentManager manager = findSupportFragmentManager();

		// creating the arguments
		Bundle bundle = PoiDialogFragment.createArguments( 21001, poi_id, -1, -1, -1, -1
				, hasFlag, imageCountWithEmptyOne, -500d, -500d, idType, extraInfo, null, null, position
				, -1, -1, true, false, false );

		// the showing the bundle with arguments
		PoiDialogFragment.showWithArguments( bundle, manager );
	}

	@Override
	public final void onAddRating(int itemId) {
		// This uses app.poi.review.RateReviewDialog with the support manager, while onEditRating
		// uses the other RateReviewDialog class under app.review.ui with the child manager.
		RateReviewDialog.showRateDialog(itemId, false, findSupportFragmentManager());
	}

	@Override
	public final void onEditRating(int itemId) {
		app.review.ui.RateReviewDialog.showForPoi(itemId, getChildFragmentManager());
	}


	// ///////////////////////////////////////////////////////////////////////
	// Listeners

	// for delete visit dialog
	@Override
	public final void onNegativeBtnClick(int type, String stringObject, Object arg) {
		super.onNegativeBtnClick(type, stringObject, arg);

		switch (type) {
		// The dialog type is the string resource id of the delete-visit question, so only that
		// prompt's negative button reaches this branch.
		case R.string.Do_you_want_to_delete_this_visit_from_your_trip__:
			if ( !AppUtils.isBlank(stringObject) ) {
				// The payload is split on "---###---" and only the first chunk is used as the
				// visit id: "42---###---rest" yields 42.
				String[] chunks = AppUtils.stringOrDefault(stringObject, "").split("---###---");
				int visitId = AppUtils.parseIntObject( chunks[0] );

				// Ids of zero or below are ignored, so no delete task is started for them.
				if ( visitId > 0 ) {
					BackgroundExecutor.runOnRender( new MultiTask( visitId, 1, this ) );
				}
			}
			break;
		}
	}
}
