/*
 * Dialog describing one itinerary visit. onCreate copies the visit's ids and flags from the
 * arguments into fields. onViewCreated wires the more-info and rating rows to
 * VisitInfoClickListener and subscribes updateCallback to a picture view model. onDestroy passes
 * that model and callback to observeBase, then drops both. The click listeners read these fields
 * directly, so their values are whatever onCreate stored.
 */
package itinerary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.picture.viewmodel.PictureViewModel;
import app.route2.SwitchingObserver;
import viewmodel.base.LiveDataViewModel;

public class VisitInfoDialog extends CallbackDialog {
    public boolean canDelete;
    public int currentPosition;
    public int currentSubject;
    public PictureViewModel dayHelper;
    public boolean hasPicture;
    public int periodTypeId;
    public View rateItRow;
    /**
     * Not assigned in this class. While it is false, the rating row calls onAddRating rather than
     * onEditRating.
     */
    public boolean rateItEnabled;
    public TextView rateItText;
    public String subjectType;
    public int visitId;
    /**
     * Kind 11. Created with the dialog and set to null in onDestroy.
     */
    public SwitchingObserver updateCallback = new SwitchingObserver(this, 11);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = this.getArguments();
        // When there are no arguments, the int fields keep 0 rather than -1, and subjectType stays
        // null.
        if (arguments != null) {
            // Missing int keys default to -1, and missing booleans read as false.
            this.currentSubject = arguments.getInt("KY_CURRENT_SUBJECT", -1);
            this.currentPosition = arguments.getInt("CURRENT_POSITION_POI", -1);
            this.visitId = arguments.getInt("KY_ID_VISIT", -1);
            this.canDelete = arguments.getBoolean("canDeleteVisit");
            this.periodTypeId = arguments.getInt("periodTypeId", -1);
            this.hasPicture = arguments.getBoolean("KEY_HAS_PICTURE");
            this.subjectType = arguments.getString("KEY_IS_SUBJECT_TYPE");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.visit_info_poi_dialog, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.subjectType = null;
        this.rateItRow = null;
        // Runs before nulling, so it receives the same model and callback pair that onViewCreated
        // subscribed.
        LiveDataViewModel.observeBase(this.dayHelper, this.updateCallback);
        this.dayHelper = null;
        this.updateCallback = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.moreInfoRow).setOnClickListener(new VisitInfoClickListener(this, 0));
        this.rateItRow = view.findViewById(R.id.rateItRow);
        this.rateItText = view.findViewById(R.id.rateItTV);
        this.rateItRow.setOnClickListener(new VisitInfoClickListener(this, 1));
        // The returned model is kept so that onDestroy can hand it back to observeBase.
        this.dayHelper = PictureViewModel.observePictures(this.updateCallback, this.getActivity());
    }
}
