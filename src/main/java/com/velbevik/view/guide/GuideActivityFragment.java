/*
 * Runs the guide screen: it inflates a motion layout with a sticky-header list, three waiting
 * buttons for nearby places, favorites and augmented reality, and an optional back button.
 * onViewCreated wires the list adapter, observers on activity-scoped models, two location
 * permission flows and a background task for the city area, while setupButtonCallbacks registers
 * the three result launchers the buttons use. Location callbacks tagged 737 for nearby and 736 for
 * augmented reality switch the button spinners and either open the AR screen, post a task with the
 * location or show a not-arrived dialog. onPause saves list and motion state, and onDestroy
 * releases every launcher and view reference.
 */
package com.velbevik.view.guide;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentActivity;

import app.locate.AddPoiDialog;

import com.alivetravel.app.R;
import com.velbevik.ar.AugmentedRealityActivity;
import com.velbevik.view.browse.list.favorite.workers.FavoriteLoadWorker;
import com.velbevik.view.component.OnClickWhenDisableLinearLayout;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.component.police.WaitingButton;

import app.location5.BaseDialogFragment;
import app.poi2.Currency2;
import app.refresh2.AppRefreshViewModelFactory;
import app.refresh2.AppRefreshViewModel;
import app.subject.SubjectPickerDialog;
import ui.subject.SubjectSelectionListener;
import app.viewmodel.SelectionController;
import app.guide13.GeofenceToggle;
import app.guide13.GuideAction;
import app.guide13.GuideCallback;
import app.guide13.GuideLoader;
import app.guide13.GuideObserver;
import app.guide.activity.GuideActivityAdapter;
import app.guide.action.NavigationHelper;
import app.helpers.TaskDispatcher;
import app.theme.ThemeColors;
import app.travel.util.TravelUtils;
import app.datepicker.TripUtils;
import permission.location.LocationPermissionFlow;
import app.login2.EmailSignUpListener;
import app.login2.RegisterDialog;
import app.journal4.DispatchTask;
import app.reminder.TripTransitionListener;
import app.util5.AnalyticsLogger;
import app.util5.AppSettings;
import util.AppUtils;
import app.locale.UserPrefs;
import app.util5.SessionStore;
import app.util3.PermissionRequester;
import app.executor2.BackgroundExecutor;
import app.database2.TravelDataHelper;
import app.trip.support.TripHelper;
import app.trip.TripQueries;
import ui.ClickDispatcher;
import launcher.ActivityLauncher;
import androidx.activity.result.ActivityResultLauncher;

public class GuideActivityFragment extends BaseDialogFragment implements View.OnClickListener, SubjectSelectionListener, app.subject.SubjectSelectionListener, EmailSignUpListener{

	//--------- data source ---------
	public GeofenceToggle stickyHeaderHelper=new GeofenceToggle(this);
	public Currency2 leftCityView;
	public Currency2 rightCityView;
	public StickyListHeadersRecyclerGridView recyclerView;

	public MotionLayout motionLayout;
	public OnClickWhenDisableLinearLayout arButton;

	public AppRefreshViewModelFactory locationViewModel;
	/**
	 * Each GuideObserver is told apart by its first argument: 0 here, 1 for sensorHandle, 2 for
	 * browse, 3 for loads and 4 for SelectionController.
	 */
	public GuideObserver onLocationListener=new GuideObserver(0, this);
	public GuideObserver onBrowseListener=new GuideObserver(2, this);
	/**
	 * Final and left in place by onDestroy, unlike onLocationListener and onBrowseListener, which
	 * are cleared there.
	 */
	public final GuideObserver onLoadListener=new GuideObserver(3, this);

	// --------- callbacks ---------
	public ActivityResultLauncher nearByCallback;
	/**
	 * The three launchers are set in setupButtonCallbacks and unregistered and cleared in
	 * onDestroy.
	 */
	public ActivityResultLauncher favoriteCallback;
	public ActivityResultLauncher arCallback;

	/**
	 * Built in onViewCreated with request codes 60 and 70; the three dialog button handlers pass
	 * both flows to LocationPermissionFlow along with the request code.
	 */
	public LocationPermissionFlow nearByDialog;
	public LocationPermissionFlow arDialog;

	// --------- others ---------
	public View bannerView;
	public TextView backButtonView;
	public ThemeColors colorHelper;

	// --------- Button ---------
	public WaitingButton nearByButton;
	public WaitingButton favoriteButton;
	public WaitingButton augmentedRealityButton;

	public ActivityLauncher sensorHandle;

	public GuideActivityAdapter listAdapter;

	//region emailSignUpListener

	@Override
	public final void onEmailSelected(int fragmentType){
		// Acts only for 54, the type used when onNegativeBtnClick shows RegisterDialog; it logs a
		// sign_up event with method email and, if a session now exists, shows the favorite spinner
		// and queues a favorites load tied to the view lifecycle that reports to onLoadListener.
		if(fragmentType == 54){
			Context context=getContext();
			Bundle params=new Bundle();
			params.putString("method", "email");
			AnalyticsLogger.logEvent2(context, "sign_up", params);
			if(SessionStore.isLoggedIn(context)){
				favoriteButton.showLoading();
				FavoriteLoadWorker.enqueueLoad(getViewLifecycleOwner(), onLoadListener, getContext());
			}
		}
	}

	//endregion

	//region Lifecycle

	@Override
	public final void onCreate(final Bundle savedOrder){
		super.onCreate(savedOrder);
		// Created before any view exists so updateBackButtonColor can use it; cleared in
		// onDestroy.
		colorHelper=new ThemeColors(getContext());
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState){
		return inflater.inflate(R.layout.guide_activity_fragment, parent, false);
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);

		backButtonView=view.findViewById(R.id.backBtn);
		// The back button may be absent from this layout, so it is wired only when found; it ends
		// up visible with a ClickDispatcher tagged 15.
		if(backButtonView != null){
			backButtonView.setVisibility(View.GONE);
			backButtonView.setVisibility(View.VISIBLE);
			backButtonView.setOnClickListener(new ClickDispatcher(this, 15));
		}
		// --------- init view  ---------
		this.bannerView=view.findViewById(R.id.bannerInclude);
		bannerView.setVisibility(View.GONE);
		this.nearByButton=view.findViewById(R.id.waitingNearByBtn);
		this.favoriteButton=view.findViewById(R.id.waitingFavoriteBtn);
		this.augmentedRealityButton=view.findViewById(R.id.waitingAugmentedRealityBtn);
		//--------- init list ---------
		recyclerView=view.findViewById(R.id.recyclerViewList);
		TripUtils.setupRecyclerView(this.recyclerView, false, 34, getContext());
		listAdapter=new GuideActivityAdapter(stickyHeaderHelper, 13);
		recyclerView.setAdapter(listAdapter);

		SelectionController.attachTo(new GuideObserver(4, this), getActivity());
		GuideObserver navigationListener=onBrowseListener;
		FragmentActivity activity=getActivity();
		AppRefreshViewModelFactory locationModel=TravelUtils.getActivityViewModel(AppRefreshViewModelFactory.class, activity);
		((AppRefreshViewModel)locationModel.getLiveData(true)).observe(activity, navigationListener);
		locationViewModel=locationModel;

		sensorHandle=ActivityLauncher.register(new GuideObserver(1, this), getActivity());

		AppSettings.getInstance(getContext());
		// Both flows share the same numeric and boolean settings and differ only in request code
		// and in their GuideAction, 0 for nearby and 1 for augmented reality.
		nearByDialog = new LocationPermissionFlow(60, 2460000, false, new GuideAction(0, this),this);
		arDialog = new LocationPermissionFlow(70, 2460000, false, new GuideAction(1, this),this);

		// --------- UI section ---------
		this.motionLayout=view.findViewById(R.id.guideMotionLayout);
		motionLayout.setTransitionListener(new TripTransitionListener(this, 4));
		final View labelBlock=view.findViewById(R.id.localLL);
		if(labelBlock != null){
			labelBlock.setVisibility(View.VISIBLE);
		}
		arButton=view.findViewById(R.id.augmentedRealityBtn);

		AppSettings.getInstance(getContext());
		final View fragmentContainer=view.findViewById(R.id.cityAreaFragContainer);
		// The city area container stays hidden while a TaskDispatcher for this view runs on the
		// executor's own queue and handler.
		fragmentContainer.setVisibility(View.GONE);
		TaskDispatcher cityAreaTask=new TaskDispatcher(this, view, false, 13);
		BackgroundExecutor executor=BackgroundExecutor.getInstance();
		Handler handler=executor.handler;
		BackgroundExecutor.execute(false, false, executor.queue, handler, cityAreaTask);

		// --------- init layout finish ---------
		arButton.setOnClickListener(this);
		arButton.setOnClickWhenEnabledListener(new GuideCallback(0, this));
		view.findViewById(R.id.favoriteBtn).setOnClickListener(this);
		view.findViewById(R.id.searchBtn).setOnClickListener(this);
		view.findViewById(R.id.nearByBtn).setOnClickListener(this);

		final GuideLoader locationLoader=new GuideLoader(1, this);
		// Started only after the views, observers and permission flows above are set up.
		BackgroundExecutor.runOnIo(locationLoader);
	}

	@Override
	public final void onPause(){
		super.onPause();
		// State is saved only when both views exist and the motion layout has moved past its
		// start; at progress 0 nothing is written and earlier saved values stay.
		if(motionLayout != null && recyclerView != null){
			if(motionLayout.getProgress() > 0){
				int position=recyclerView.findFirstVisibleItem();
				float progress=motionLayout.getProgress();
				androidx.camera.core.impl.BaseTask prefs=UserPrefs.getInstance(getContext());
				// The two values sit under separate keys, and putInt takes the value before the
				// key.
				prefs.putInt(position, "KY_KEY_SCROLL_STATE");
				prefs.putFloat("KY_KEY_SCROLL_STATE_TRAVEL_2_0_G", progress);
			}
		}
	}

	@Override
	public final void onDestroy(){
		// Each recycler, adapter, launcher, permission flow and sensor handle is handed to its
		// release helper before its field is nulled; the button fields are null afterwards.
		super.onDestroy();
		leftCityView=null;
		rightCityView=null;
		colorHelper=null;
		backButtonView=null;
		nearByButton=null;
		favoriteButton=null;
		augmentedRealityButton=null;
		// ---------recycler | adapter | listener ---------
		AppUtils.resetRecyclerView(recyclerView);
		recyclerView=null;
		AppUtils.releaseLoader(listAdapter);
		listAdapter=null;
		arButton=null;
		stickyHeaderHelper=null;
		motionLayout=null;
		if(locationViewModel != null){
			locationViewModel.observe(onBrowseListener);
			locationViewModel=null;
		}
		onBrowseListener=null;
		onLocationListener=null;
		ActivityLauncher.release(sensorHandle);
		sensorHandle=null;
		TravelUtils.unregisterLauncher(nearByCallback);
		nearByCallback=null;
		TravelUtils.unregisterLauncher(favoriteCallback);
		favoriteCallback=null;
		TravelUtils.unregisterLauncher(arCallback);
		arCallback=null;
		LocationPermissionFlow.releaseLaunchers(nearByDialog);
		nearByDialog=null;
		LocationPermissionFlow.releaseLaunchers(arDialog);
		arDialog=null;
		bannerView=null;
	}
	//endregion

	//region BottomMenu

	@Override
	public final void setupButtonCallbacks(){
		// nearByCallback and arCallback are result launchers while favoriteCallback is a
		// permission launcher, each with its own GuideCallback tag 1, 2 or 3.
		super.setupButtonCallbacks();
		nearByCallback=TravelUtils.registerResultLauncher(new GuideCallback(1, this), this);
		favoriteCallback=TravelUtils.registerPermissionLauncher(new GuideCallback(2, this), this);
		arCallback=TravelUtils.registerResultLauncher(new GuideCallback(3, this), this);
	}

	@Override
	public final void onPositiveBtnClick(int requestCode, String scope2, Object action){
		// Both permission flows and the favorite and AR launchers receive the request code, so a
		// positive click is routed by code alone.
		super.onPositiveBtnClick(requestCode, scope2, action);
		LocationPermissionFlow.handleAnyResult(requestCode, this, nearByDialog, arDialog);
		PermissionRequester.handlePositiveClick(requestCode, favoriteCallback, arCallback, this);
	}

	@Override
	public final void onNegativeBtnClick(int requestCode, String label, Object extra){
		super.onNegativeBtnClick(requestCode, label, extra);
		LocationPermissionFlow.handleResult(requestCode, this, nearByDialog, arDialog);
		// For 59802, signed-in users get a favorites load only when the network check passes, and
		// others see RegisterDialog type 54, which comes back through onEmailSelected.
		if(requestCode == 59802){
			if(SessionStore.isLoggedIn(getContext())){
				if(TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)){
					FavoriteLoadWorker.enqueueLoad(getViewLifecycleOwner(), onLoadListener, getContext());
				}
			} else{
				RegisterDialog.showDialog(54, getChildFragmentManager());
			}
		}
	}

	@Override
	public final void onNeutralBtnClick(int requestCode, String label, Object extra){
		// Unlike the other two dialog handlers, this one does not call the base method.
		LocationPermissionFlow.handleDenied(requestCode, this, nearByDialog, arDialog);
	}

	@Override
	public final void onClick(final View view){
		// TripQueries decides the action from the clicked view's id alone.
		TripQueries.onTripOptionClicked(view.getId(), this);
	}

	//endregion

	// --------- view status ---------

	public final void updateBackButtonColor(float percent){
		// The null check covers layouts without a back button and calls after onDestroy, which
		// also clears colorHelper.
		if(backButtonView != null){
			int endColor=colorHelper.fadedColor(percent, true);
			backButtonView.setTextColor(endColor);
		}
	}

	//region GuideAction

	@Override
	public final void onSubjectSelected(int subjectId){
		SubjectPickerDialog.showForSubject(subjectId, getChildFragmentManager());
	}

	@Override
	public final void onItemSelected(int adapterPosition, final int location_category, final boolean checkbox){
		// Opens AddPoiDialog with -1, false and -1 around the position and category.
		AddPoiDialog.showDialog(-1, adapterPosition, location_category, false, -1, getChildFragmentManager());
	}

	// 737: nearby button, 736: augmented reality button
	@Override
	public final void onLocationWaitingStart(int item_subject_id){
		if(item_subject_id == 737){
			nearByButton.showLoading();
		} else if(item_subject_id == 736){
			augmentedRealityButton.showLoading();
		}
	}

	//endregion

	@Override
	public final void onLocationReceived(int buttonType, Location cachable){
		// For augmented reality the spinner stops and AugmentedRealityActivity opens if the
		// activity is still usable; for nearby the spinner keeps running and a DispatchTask with
		// the location goes to the render executor.
		if(buttonType == 736){
			augmentedRealityButton.hideLoading();
			FragmentActivity activity=getActivity();
			if(!TravelUtils.isActivityUnavailable(activity)){
				NavigationHelper.startActivityOfClass(activity, AugmentedRealityActivity.class, true);
			}
		} else if(buttonType == 737){
			BackgroundExecutor.runOnRender(new DispatchTask(this, cachable, 28));
		}
	}

	@Override
	public final void onLocationOutOfBound(int buttonType, Location cachable){
		// Any other type is ignored; for either known type the spinner stops and the not-arrived
		// dialog is shown.
		if(buttonType == 737){
			nearByButton.hideLoading();
		} else if(buttonType == 736){
			augmentedRealityButton.hideLoading();
		}
		if(buttonType == 736 || buttonType == 737){
			TravelDataHelper.showNotArrivedDialog(getActivity());
		}
	}

	@Override
	public final void onLocationWaitingEnd(int buttonType){
		// Only stops the matching spinner, with no navigation or dialog.
		if(buttonType == 737){
			nearByButton.hideLoading();
		} else if(buttonType == 736){
			augmentedRealityButton.hideLoading();
		}
	}
}
