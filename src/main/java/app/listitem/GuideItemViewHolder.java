/*
 * Shows one guide item row with a title, a city photo and a circular download progress control.
 * bindItem copies the item's cityName, viewType and rank into the holder and sets up the progress
 * control; bindDetails also sets the separator, photo and title. onClick relies on the photoUrl
 * and downloadState that bindItem saved, so bindItem must run before a click is handled. A click
 * either hands the item to the listener or opens the abort-download dialog.
 */
package app.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.waiting.CircularDownloadProgressView;

import app.recycler2.ItemViewHolder;
import app.list.adapter.Identifiable;
import app.poi2.GuideItem;
import app.guide5.TranslationCallback;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import app.trip.support.TripHelper;
import app.database.DelegatingHandler;
import app.guide.map.MultiTypeHandler;
import ui.ImageLoader;
import app.graphics.GraphicsUrls;

import java.util.Locale;

public final class GuideItemViewHolder extends ItemViewHolder implements View.OnClickListener
{
    public final CircularDownloadProgressView progressView;
    public final View separator;
    public final DelegatingHandler photoLoader;
    public final TextView titleView;
    public final TranslationCallback listener;
    /**
     * Read once at construction and appended to the lowercased city name to build the image path.
     */
    public final String tagSuffix;
    /**
     * Copied from the item's viewType. States 4 and 2 mean a download is running, and 10 hides the
     * control; on click, 10 is handled like a blank photoUrl.
     */
    public int downloadState;
    public String photoUrl;

    public GuideItemViewHolder(View view, TranslationCallback listener) {
        super(view, listener);
        this.listener = listener;
        this.progressView = view.findViewById(R.id.circularDownloadProgressView);
        this.progressView.setOnClickListener(this);
        this.separator = view.findViewById(R.id.separatorIV);
        Context context = view.getContext();
        float scale = 1.0F;
        float heightPercent;
        heightPercent = AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, context);
        // The photo is loaded at scale 1.0, with a height percentage taken from the
        // appBrowserPicturePercentHeight dimension.
        this.photoLoader = new DelegatingHandler(scale, heightPercent, (ImageViewWithCallBack)view.findViewById(R.id.photoIV));
        this.photoLoader.setImageCallback(new MultiTypeHandler(this, 15));
        this.titleView = view.findViewById(R.id.poiTitleTV);
        this.tagSuffix = AppContextHelper.from(context).getSuffix("");
    }

    public final void bindDetails(GuideItem item, GuideItem nextItem) {
        bindItem(item);
        boolean hideSeparator;
        // The separator is shown only when an unpinned item follows. With no next item, or a
        // pinned one, hideSeparator is true, and hideSeparator ^ true gives visibility 8.
        if (nextItem != null && !nextItem.pinned) {
            hideSeparator = false;
        } else {
            hideSeparator = true;
        }

        this.separator.setVisibility(hideSeparator ^ true ? 0 : 8);
        Context context = ((ImageViewWithCallBack) this.photoLoader.imageView).getContext();
        // A blank city name detaches the loader instead of loading an image. For example, a city
        // name of "Oslo" gives the path "oslo" followed by tagSuffix.
        if (AppUtils.isBlank(item.cityName)) {
            this.photoLoader.notifyDetached();
        } else {
            // Lowercasing uses the root locale so the path does not depend on the device language.
            String path = item.cityName.toLowerCase(Locale.ROOT) + this.tagSuffix;
            ImageLoader.loadImageWithPath(path, GraphicsUrls.buildGraphicsUrl(path), AppContextHelper.from(context).getImageOptions(),
                    (ImageViewWithCallBack) this.photoLoader.imageView);
        }

        titleView.setText(item.localizedTitle(context));
    }

    public final void bindItem(GuideItem item) {
        this.item = item;
        this.photoUrl = item.cityName;
        int state = item.viewType;
        this.downloadState = state;
        CircularDownloadProgressView progressView = this.progressView;
        int progress = item.rank;
        // The rank acts as the progress value. For example, rank 40 with state 4 shows 40, state 2
        // starts the animation, and any other state resets the control. Rank 100 or more, or state
        // 10, hides the control.
        if (progress < 100 && state != 10) {
            progressView.setVisibility(0);
            if (state == 4) {
                progressView.setProgressValue(progress);
            } else if (state == 2) {
                progressView.startAnimation();
            } else {
                progressView.resetProgress();
            }
        } else {
            progressView.setVisibility(8);
        }

    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.circularDownloadProgressView) {
            // With a nonblank photoUrl and a state other than 10, states 4 and 2 open the abort
            // dialog, but only when the listener is non-null. Every other case passes the bound
            // item to the listener.
            if (!AppUtils.isBlank(this.photoUrl) && this.downloadState != 10) {
                int state = this.downloadState;
                if (state != 4 && state != 2) {
                    this.listener.accept((GuideItem) this.item);
                } else {
                    TranslationCallback listener = this.listener;
                    if (listener != null) {
                        TripHelper.showAbortDownloadDialog(null, listener.activity);
                    }
                }
            } else {
                this.listener.accept((GuideItem) this.item);
            }
        }

    }

    @Override
    public final void setItem(Identifiable item) {
        // Delegates to bindItem, which refreshes only the state and progress, not the photo, title
        // or separator.
        this.bindItem((GuideItem)item);
    }
}
