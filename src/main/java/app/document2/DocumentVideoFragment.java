/*
 * Dialog fragment that shows a stored trip document in a media3 PlayerView and follows trip data
 * from an activity-scoped view model. onAttach reads the path, file name, id, type and title from
 * the arguments. onViewCreated sets the view's background by type and registers playerListener on
 * the TripViewModel held by the activity's TripViewModelFactory. It then keeps that factory in
 * playerController, which onDestroy uses together with the view's player.
 */
package app.document2;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import app.location5.BaseDialogFragment;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.trips.viewmodel.TripViewModel;
import app.trips.viewmodel.TripViewModelFactory;
import app.travel.util.TravelUtils;
import app.ui.bindings.ViewUpdateObserver;
import app.util5.AppUtils;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

import java.io.File;

public class DocumentVideoFragment extends BaseDialogFragment {
    public String fileName;
    public String path;
    public PlayerView playerView;
    public int type;
    /**
     * Created with the fragment so that onViewCreated can register it. onDestroy sets it to null
     * after handing it to the controller.
     */
    public ViewUpdateObserver playerListener = new ViewUpdateObserver(this, 9);
    public TripViewModelFactory playerController;
    public int id;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        BaseBundle args = getArguments();
        path = args != null ? args.getString("path") : "";
        fileName = args != null ? args.getString("imageFileName") : "";
        String url = args != null ? args.getString("url") : "";

        id = TravelUtils.getIntCompat(getArguments(), "id");
        type = TravelUtils.getIntCompat(getArguments(), "type");

        // The path and file name are joined with "/", and the title is only read when that file
        // exists and the name is not blank.
        String fullName = path + "/" + fileName;
        if (!AppUtils.isBlank(fileName) && new File(fullName).exists()) {
            int id = this.id;
            String title = TravelUtils.getStringCompat(getArguments(), "title_doc");
            TripQueries.buildMediaItem(id, type, getContext(), title, fullName);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_document_audio_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // playerController is null when onViewCreated never reached its end, and then this step is
        // skipped.
        if (playerController != null) {
            playerController.observe(playerListener);
            playerListener = null;
        }

        if (playerView != null) {
            Player player = playerView.getPlayer();
            TripHelper.stopIfCancelled(player);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerView = view.findViewById(R.id.video_view);
        // Type 7 gets a black background; every other type gets white.
        int backgroundColor = type == 7 ? R.color.black : R.color.white;
        playerView.setBackgroundColor(ColorUtils.getColor(view.getContext(), backgroundColor));

        ViewUpdateObserver listener = playerListener;
        TripViewModelFactory controller = TravelUtils.getActivityViewModel(TripViewModelFactory.class, getActivity());
        TripViewModel viewModel = (TripViewModel) controller.liveData;
        // The observer is registered with the activity as lifecycle owner, so its registration
        // follows the activity rather than this fragment's view.
        viewModel.observe(getActivity(), listener);

        // Stored only after registration, so onDestroy touches the listener only when that
        // registration happened.
        playerController = controller;
    }

}
