package app.travelmap2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.location5.BaseDialogFragment;
import app.poi2.ParcelablePoint;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.database.DelegatingHandler;
import app.util5.AppUtils;
import app.compat.ColorUtils;
import ui.ImageLoader;

/**
 * Shows the information of one marker of the travel map
 */
public class TravelMapRowFragment extends BaseDialogFragment {

    /**
     * Marker shown by this row
     */
    public ParcelablePoint marker;

    /**
     * This is the marker title
     */
    public TextView title;

    /**
     * This is the marker note
     */
    public TextView note;

    /**
     * This text view is for departure information
     */
    public TextView departureInfoText;

    /**
     * Holds the marker picture
     */
    public DelegatingHandler pictureBrowser;

    /**
     * The marker is read before the view exists so that onViewCreated can fill the row. The key
     * must match the one TravelMapPagerAdapter writes.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads parcelable point of this row information

        marker = TravelUtils.getParcelableCompat(
            getArguments(), "markerDataInfo", ParcelablePoint.class);
    }

    /**
     * This method creates view of this dialog
     */
    @Override
    public final View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState) {
        return inflater.inflate(
            R.layout.travel_map_row,
            container,
            false);
    }

    /**
     * This method clears object of this dialog to avoid memory
     * leak
     */
    @Override
    public final void onDestroy() {
        // Goes up
        super.onDestroy();
        // cleans memory

        marker = null;
        // Views are dropped here so a fragment kept by the pager does not hold on to a destroyed
        // view hierarchy.
        title = null;
        note = null;
        departureInfoText = null;
        pictureBrowser = null;
    }

    /**
     * This updates view of this dialog
     */
    @Override
    public final void onViewCreated(
        final View view,
        final Bundle savedInstanceState) {
        // Goes up
        super.onViewCreated(view, savedInstanceState);
        // Reads some views
        title = view.findViewById(R.id.balloon_item_title);
        note = view.findViewById(R.id.dateTV);
        note.setBackgroundColor(
            ColorUtils.getColor(getContext(), R.color.mainColor));
        // Reads the departure information button
        departureInfoText = view.findViewById(R.id.departureInfoBtn);
        // Initializes a picture browser
        pictureBrowser = new DelegatingHandler(
            AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth,
                view.getContext()),
            AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight,
                view.getContext()),
            (ImageViewWithCallBack) view.findViewById(
                R.id.photoIV));
        // Fills data
        if (marker != null) {
            // Without a marker every view keeps its layout default. Title and note are set as
            // given, and only the departure text and the picture get hidden.
            title.setText(marker.name);
            note.setText(marker.note);
            if (AppUtils.isEmptySequence(marker.text)) {
                // Empty departure text takes the view out of the layout instead of leaving a blank
                // line.
                departureInfoText.setVisibility(View.GONE);
            } else {
                departureInfoText.setText(marker.text);
            }
            // hides the picture when there is no valid image url
            if (AppUtils.isValidHttpUrl(marker.address)) {
                // The picture goes into the photoIV view wrapped by pictureBrowser. The file name
                // is taken from the URL and the app cache directory is passed along.
                ImageLoader.loadImageWithPath(AppUtils.getFileNameFromUrl(marker.address),
                    marker.address,
                    AppContextHelper.getInstance(getContext()).getCacheDir(),
                    (ImageViewWithCallBack) pictureBrowser.target);
            } else {
                // Any value that fails the http URL check hides the whole picture area.
                pictureBrowser.setVisibilityState(View.GONE);
            }
        }
    }

}
