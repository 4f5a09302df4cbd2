/*
 * A flight search screen. onCreate notes whether a non-blank "localId" argument was passed.
 * onCreateView inflates the layout and builds the AgencyBinding by hand from every required child.
 * onViewCreated wires the airline and flight-number fields, the suggestion list, the airline image
 * holder and the top bar. The form opens step by step through updateSearchButton: an airline with
 * an IATA tag reveals the flight-number group, and a flight number then reveals the date group and
 * enables the validate button. Picked dates arrive through setDate and result codes through
 * bindData. View-tied helpers are released in onDestroyView and the others in onDestroy.
 */
package com.velbevik.view.travel.segment.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListViewDataObserver;

import app.recycler.MultiTypeAdapter;

import app.binding.AgencyBinding;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.component.police.WaitingButton;

import app.tasks.GuideListController;

import app.holder.SingleViewHolder;
import app.holder.TopBarHolder;

import java.time.OffsetDateTime;

import app.datepicker.DateConsumer;
import app.datepicker.TripUtils;

import app.messages2.ViewUtils;

import app.util5.AppUtils;

import app.location5.BaseSubscriptionFragment;

import app.database.DelegatingHandler;

import app.content.wrapper.TypedHolder;

import app.map.MapActionHandler;

import app.task4.TaskRunner;

import app.guide.ResultCallback;

import app.executor2.BackgroundExecutor;

import app.flightsearch.SearchFlightClickListener;
import app.flightsearch.SearchFlightTextWatcher;
import app.flightsearch.FlightSearchResultDialog;

import app.list.adapter.BaseListAdapter;

import app.airline.AirlineSuggestionLoader;

import app.travel.util.TravelUtils;

import app.compat3.ErrorCodes;

/**
 * binding is built in onCreateView and nulled in onDestroyView, so any method that touches it must
 * run between those two calls.
 */
public final class SearchFlightFragment extends BaseSubscriptionFragment implements DateConsumer {

    // VIEW BINDING
    public AgencyBinding binding;

    //caching
    public GuideListController adapterHelper;
    /**
     * Created in onViewCreated around the airline image view and released in onDestroy. It can
     * therefore outlive the view that onDestroyView drops.
     */
    public DelegatingHandler flightSearchController;
    /**
     * Holds the last date passed to setDate, and onDestroy clears it.
     */
    public OffsetDateTime departureDate;
    // Earliest date the picker offers: the later of now and the trip start; returnDate is the latest.
    public OffsetDateTime arrivalDate;
    /**
     * True when the arguments carry a non-blank localId, which changes the validate label from
     * Search to Save.
     */
    public boolean hasLocalId;
    public OffsetDateTime returnDate;

    /**
     * onDestroyView nulls this watcher, and onViewCreated makes a new one when it finds it null,
     * so a recreated view always gets a watcher.
     */
    public SearchFlightTextWatcher dateListener = new SearchFlightTextWatcher(this, 0);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasLocalId = !AppUtils.isBlank(TravelUtils.getStringCompat(getArguments(), "localId"));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_flight_fragment, container, false);
        // look up every required child view, failing on the first missing one
        int missingId = R.id.airlineBarrier;
        // The barriers and the date and flight-number icon views are only checked for presence and
        // are not passed to the binding.
        if ((Barrier) ViewUtils.findChildViewById(view, R.id.airlineBarrier) != null) {
            missingId = R.id.airlineET;
            EditTextFrameLayout airlineField = (EditTextFrameLayout) ViewUtils.findChildViewById(view, R.id.airlineET);
            if (airlineField != null) {
                missingId = R.id.airlineIconITV;
                IconTextView airlineIcon = (IconTextView) ViewUtils.findChildViewById(view, R.id.airlineIconITV);
                if (airlineIcon != null) {
                    missingId = R.id.airlineIconIV;
                    ImageViewWithCallBack airlineImage = (ImageViewWithCallBack) ViewUtils.findChildViewById(view, R.id.airlineIconIV);
                    if (airlineImage != null) {
                        missingId = R.id.dateET;
                        TextViewStyleBase dateField = (TextViewStyleBase) ViewUtils.findChildViewById(view, R.id.dateET);
                        if (dateField != null) {
                            missingId = R.id.dateGroup;
                            Group dateGroup = (Group) ViewUtils.findChildViewById(view, R.id.dateGroup);
                            if (dateGroup != null) {
                                missingId = R.id.dateIconTV;
                                if ((IconTextView) ViewUtils.findChildViewById(view, R.id.dateIconTV) != null) {
                                    missingId = R.id.flightNumberBarrier;
                                    if ((Barrier) ViewUtils.findChildViewById(view, R.id.flightNumberBarrier) != null) {
                                        missingId = R.id.flightNumberET;
                                        EditTextFrameLayout flightNumberField = (EditTextFrameLayout) ViewUtils.findChildViewById(view,
                                                R.id.flightNumberET);
                                        if (flightNumberField != null) {
                                            missingId = R.id.flightNumberGroup;
                                            Group flightNumberGroup = (Group) ViewUtils.findChildViewById(view, R.id.flightNumberGroup);
                                            if (flightNumberGroup != null) {
                                                missingId = R.id.flightNumberIconTV;
                                                if ((IconTextView) ViewUtils.findChildViewById(view, R.id.flightNumberIconTV) != null) {
                                                    missingId = R.id.iconBarrier;
                                                    if ((Barrier) ViewUtils.findChildViewById(view, R.id.iconBarrier) != null) {
                                                        missingId = R.id.recyclerViewInclude;
                                                        View recyclerInclude = ViewUtils.findChildViewById(view, R.id.recyclerViewInclude);
                                                        if (recyclerInclude != null) {
                                                            // The include is cast straight to the grid view and
                                                            // wrapped in a SingleViewHolder, and onViewCreated
                                                            // later reads it back through the holder's target.
                                                            StickyListHeadersRecyclerGridView recyclerGrid = (StickyListHeadersRecyclerGridView) recyclerInclude;
                                                            SingleViewHolder recyclerHolder = new SingleViewHolder(recyclerGrid, 13);
                                                            missingId = R.id.topBarInc;
                                                            View topBarView = ViewUtils.findChildViewById(view, R.id.topBarInc);
                                                            if (topBarView != null) {
                                                                // Top-bar children are looked up inside the included
                                                                // view with their own tracker, so a missing top-bar
                                                                // id is resolved through the top bar's resources.
                                                                int missingTopBarId = R.id.backBtn;
                                                                IconTextView backButton = (IconTextView) ViewUtils.findChildViewById(topBarView,
                                                                        R.id.backBtn);
                                                                if (backButton != null) {
                                                                    missingTopBarId = R.id.validateBtn;
                                                                    TextViewStyleBase validateButton = (TextViewStyleBase) ViewUtils.findChildViewById(topBarView,
                                                                            R.id.validateBtn);
                                                                    if (validateButton != null) {
                                                                        missingTopBarId = R.id.waitingValidationBtn;
                                                                        WaitingButton waitingButton = (WaitingButton) ViewUtils.findChildViewById(topBarView,
                                                                                R.id.waitingValidationBtn);
                                                                        if (waitingButton != null) {
                                                                            Object holderDefault = TopBarHolder.DEFAULT;
                                                                            FrameLayout topBarRoot = (FrameLayout) topBarView;
                                                                            // This point is reached only when every lookup has
                                                                            // succeeded. The root is returned as the fragment
                                                                            // view, and the binding keeps typed references for
                                                                            // the other methods.
                                                                            TopBarHolder topBarHolder = new TopBarHolder(backButton, validateButton, waitingButton, 7);
                                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                                            binding = new AgencyBinding(root, airlineField, airlineIcon, airlineImage, dateField,
                                                                                    dateGroup, flightNumberField, flightNumberGroup, recyclerHolder, topBarHolder);
                                                                            return root;
                                                                        }
                                                                    }
                                                                }
                                                                // Reached when a top-bar child is missing: the
                                                                // message uses missingTopBarId, not missingId.
                                                                String message = "Missing required view with ID: "
                                                                        .concat(topBarView.getResources().getResourceName(missingTopBarId));
                                                                throw new NullPointerException(message);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for any missing child outside the top bar, and it throws a NullPointerException
        // with the resource name of the first absent id.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        departureDate = null;


        // The controller is only created in onViewCreated, so the null check covers a fragment
        // whose view was never created.
        if (flightSearchController != null) {
            flightSearchController.clearImage();
        }
        flightSearchController = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        dateListener = null;
        // adapterHelper wraps this view's recycler, so it is released here with the view instead
        // of waiting for onDestroy.
        if (adapterHelper != null) {
            adapterHelper.release();
            adapterHelper = null;
        }

        // The waiting button is reset while the binding still reaches it, because afterwards the
        // top bar is no longer reachable from this class.
        if (binding != null) {
            ((WaitingButton) ((TopBarHolder) binding.topBarInc).waitingValidationBtn).resetState();
        }
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //SET INITIAL VIEW DATA
        ((IconTextView) ((TopBarHolder) binding.topBarInc).backBtn).setOnClickListener(new SearchFlightClickListener(this, 0));
        ((TextViewStyleBase) ((TopBarHolder) binding.topBarInc).validateBtn).setText(hasLocalId ? R.string.Save : R.string.Search);
        ((TextViewStyleBase) ((TopBarHolder) binding.topBarInc).validateBtn).setEnabled(false);

        // The controller is built from a MultiTypeAdapter, the grid from the binding,
        // AirlineSuggestionLoader and the activity. Its recyclerView and adapter are used just
        // below.
        adapterHelper = new GuideListController(new MultiTypeAdapter(new ResultCallback(this, 11), 13), (StickyListHeadersRecyclerGridView) ((SingleViewHolder) binding.recyclerViewInclude).target, AirlineSuggestionLoader.class, getActivity());
        adapterHelper.enabled = true;

        ((BaseListAdapter) adapterHelper.adapter).registerAdapterDataObserver(new ListViewDataObserver(adapterHelper, 1));

        // Wraps the airline image view so that the image holder's visibility and image callback
        // can be set through the controller.
        flightSearchController = new DelegatingHandler(0.15f, 0.15f, (ImageViewWithCallBack) binding.airlineIconIV);

        //btn view format
        ((IconTextView) binding.airlineIconITV).setVisibility(View.VISIBLE);
        // At first the icon text view is shown and the image holder is hidden.
        flightSearchController.setVisibilityState(View.GONE);
        flightSearchController.setImageCallback(new TypedHolder(this, 10));

        ((EditTextFrameLayout) binding.airlineET).setOnClickListener(new SearchFlightClickListener(this, 1));

        // After onDestroyView the watcher is null, so a new one is made here before the same
        // instance is registered on the airline field.
        if (dateListener == null) {
            dateListener = new SearchFlightTextWatcher(this, 0);
        }
        ((EditTextFrameLayout) binding.airlineET).addTextChangedListener(dateListener);
        ((EditTextFrameLayout) binding.airlineET).setCleanBtnOnClickListener(new SearchFlightClickListener(this, 2));
        ((EditTextFrameLayout) binding.flightNumberET).setCleanBtnOnClickListener(new SearchFlightClickListener(this, 3));
        ((EditTextFrameLayout) binding.flightNumberET).addTextChangedListener(new SearchFlightTextWatcher(this, 1));

        // RecyclerView setup
        TripUtils.setupRecyclerView((RecyclerView) adapterHelper.recyclerView, false, 1, getContext());
        ((RecyclerView) adapterHelper.recyclerView).setItemAnimator(null);
        ((RecyclerView) adapterHelper.recyclerView).setVisibility(View.GONE);

        //departure time views
        ((TextViewStyleBase) binding.dateET).setOnClickListener(new SearchFlightClickListener(this, 4));
        ((WaitingButton) ((TopBarHolder) binding.topBarInc).waitingValidationBtn).setWaitingTask(new MapActionHandler(this, 7));

        //button enable
        updateSearchButton();
        // Queued last, after the list, the buttons and the date field listeners exist.
        BackgroundExecutor.runOnIo(new TaskRunner(this, 11));
    }


    /**
     * There are three states, set by the airline IATA tag and the flight-number text. Without an
     * IATA tag the flight-number group is hidden and search is disabled. With a tag but no number
     * the group shows and search stays disabled. With both, search is enabled. For example, an
     * airline picked and "123" typed shows both groups and enables the button.
     */
    public final void updateSearchButton() {

        if (AppUtils.isNullOrEmpty(((EditTextFrameLayout) binding.airlineET).getTag(R.id.IATA_KEY))) {
            // if airline is not set
            // no need to display the 'flight number' entering view
            ((Group) binding.flightNumberGroup).setVisibility(View.GONE);
            ((TextViewStyleBase) ((TopBarHolder) binding.topBarInc).validateBtn).setEnabled(false);
        } else if (AppUtils.isEmptySequence(((EditTextFrameLayout) binding.flightNumberET).getText())) {
            // when the airline is set but not the 'flight number'
            ((Group) binding.flightNumberGroup).setVisibility(View.VISIBLE);
            ((TextViewStyleBase) ((TopBarHolder) binding.topBarInc).validateBtn).setEnabled(false);
        } else {
            // when all are set
            ((Group) binding.flightNumberGroup).setVisibility(View.VISIBLE);
            ((TextViewStyleBase) ((TopBarHolder) binding.topBarInc).validateBtn).setEnabled(true);

        }

        //date views
        if (AppUtils.isBlank(getIataCode()) || AppUtils.isBlank(((EditTextFrameLayout) binding.flightNumberET).getText().toString())) {
            ((Group) binding.dateGroup).setVisibility(View.GONE);
        } else {
            ((Group) binding.dateGroup).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Returns the tag stored under R.id.IATA_KEY as a string, or null when no airline tag is set.
     * updateSearchButton hides the date group for null and blank alike.
     */
    public final String getIataCode() {
        Object object = ((EditTextFrameLayout) binding.airlineET).getTag(R.id.IATA_KEY);
        return object == null ? null : object.toString();
    }

    @Override
    public final void bindData(ErrorCodes errorCodes) {
        // Code 812 is checked first, so a set holding both 812 and 811 only shows the dialog, and
        // any other codes are ignored.
        if (errorCodes.containsAny(812)) {
            // The payload is turned into text with toStringOrEmpty before it is shown in the
            // dialog on the child fragment manager.
            FlightSearchResultDialog.showMessageDialog(AppUtils.toStringOrEmpty(errorCodes.payload), false, getChildFragmentManager());
        } else if (errorCodes.containsAny(811, 88)) {
            dismissSearchDialog();
        }
    }

    @Override
    public final void setDate(@NonNull OffsetDateTime departureDate) {
        // Returns early when the fragment is unavailable, before the date is stored or the binding
        // is touched.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        // The date is stored as given, and only the text shown in dateET depends on the formatter
        // chosen for the context's locale.
        this.departureDate = departureDate;

        // need to update date field view
        ((TextViewStyleBase) binding.dateET).setText(departureDate.format(AppUtils.getDateFormatterForLocale(getContext())));


    }


}
