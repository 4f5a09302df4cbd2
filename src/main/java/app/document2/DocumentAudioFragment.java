/*
 * Dialog fragment that plays a stored trip document through a media3 PlayerView. onAttach reads
 * the path, file name, id, type and title from the arguments, and builds a MediaItem into
 * playerController only when that file exists on disk. onViewCreated finds the player view and
 * picks its background from the type. onStart requests a media session from PlaybackService and
 * attaches a DispatchRunnable to its future. onDestroy hands the view's player to
 * TripHelper.stopIfCancelled.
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
import app.travel.util.TravelUtils;
import app.map.base.DispatchRunnable;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.audio.PlaybackService;

import app.compat.ColorUtils;

import concurrent.DirectExecutor;
import concurrent.WorkerResult;

import java.io.File;

import androidx.media3.common.MediaItem;

public class DocumentAudioFragment extends BaseDialogFragment {
    public String fileName;
    public String path;
    public PlayerView playerView;
    public int type;
    public MediaItem playerController;
    public int id;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        BaseBundle args = getArguments();
        // With no arguments bundle, path and fileName become empty strings. A bundle without the
        // key makes getString return null.
        path = args != null ? args.getString("path") : "";
        fileName = args != null ? args.getString("imageFileName") : "";
        String url = args != null ? args.getString("url") : "";

        id = TravelUtils.getIntCompat(getArguments(), "id");
        type = TravelUtils.getIntCompat(getArguments(), "type");

        // For example, path "/data/docs" and fileName "a.mp3" give "/data/docs/a.mp3". A blank
        // name or an absent file leaves playerController null.
        String fullName = path + "/" + fileName;
        if (!AppUtils.isBlank(fileName) && new File(fullName).exists()) {
            int id = this.id;
            String title = TravelUtils.getStringCompat(getArguments(), "title_doc");
            playerController = TripQueries.buildMediaItem(id, type, getContext(), title, fullName);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_document_audio_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // playerView stays null if onViewCreated never ran. getPlayer may still return null, and
        // that null is passed on as is.
        if (playerView != null) {
            Player player = playerView.getPlayer();
            TripHelper.stopIfCancelled(player);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A new session future is requested on each start. The DispatchRunnable, built with this
        // fragment, the future and 19, is added as its listener and runs through
        // DirectExecutor.INSTANCE once the future completes.
        WorkerResult mediaSessionFuture = PlaybackService.buildSession(getContext());
        Runnable runnableInput = new DispatchRunnable(this, mediaSessionFuture, 19);
        mediaSessionFuture.addListener(runnableInput, DirectExecutor.INSTANCE);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerView = view.findViewById(R.id.video_view);
        // Type 7 gets a black background; every other type gets white.
        int backgroundColor = type == 7 ? R.color.black : R.color.white;
        playerView.setBackgroundColor(ColorUtils.getColor(view.getContext(), backgroundColor));
    }

}
