/*
 * Dialog fragment with front and back image views. Tapping either one opens a full-screen
 * DefaultDialogFragment for that side. When the view is created, a TargetUpdater tagged 14 runs on
 * the IO executor with this fragment. The view references are cleared in onDestroy.
 */
package app.talbevo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

import app.picture3.DefaultDialogFragment;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

import app.journal2.TargetUpdater;

import app.location5.BaseDialogFragment;

public class TalbeVoImageFrontBackFragment extends BaseDialogFragment {
    public ImageView frontImageView;
    public ImageView backImageView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trip_document_image_front_back_fragment, container, false);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        frontImageView = null;
        backImageView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        frontImageView = view.findViewById(R.id.pictureFrontIV);
        backImageView = view.findViewById(R.id.pictureBackIV);

        // Action 0 marks the front view and 1 the back; FrontBackClickListener maps 0 to the front
        // and anything else to the back.
        frontImageView.setOnClickListener(new FrontBackClickListener(this, 0));
        backImageView.setOnClickListener(new FrontBackClickListener(this, 1));

        BackgroundExecutor.runOnIo(new TargetUpdater(this, 14));
    }

    /**
     * Reads blobData, segmentId and segmentType from this fragment's arguments on each call, so
     * the child dialog always gets the current values plus the chosen side.
     */
    public final void openImageDialog(boolean front) {

        String blobData = TravelUtils.getStringCompat(getArguments(), "blobData");
        int segmentId = TravelUtils.getIntCompat(getArguments(), "segmentId");
        String segmentType = TravelUtils.getStringCompat(getArguments(), "segmentType");

        FragmentManager fragmentManager = getChildFragmentManager();
        // The same class-name tag, "class app.picture3.DefaultDialogFragment", is used for removal
        // and for show, so a dialog left under that tag is removed before the new one is shown.
        CallbackDialog.removeFragment(fragmentManager, DefaultDialogFragment.class.toString());

        DefaultDialogFragment fragment = new DefaultDialogFragment();
        // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the full-screen theme.
        fragment.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen);

        Bundle args = new Bundle();
        args.putString("blobData", blobData);
        args.putBoolean("isFront", front);
        args.putInt("segmentId", segmentId);
        args.putString("segmentType", segmentType);
        fragment.setArguments(args);

        fragment.show(fragmentManager, DefaultDialogFragment.class.toString());
    }
}
