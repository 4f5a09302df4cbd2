/*
 * Content of the share-trip-link dialog. The mail button gets an ActionClickListener with code 6.
 * The visit-page button is hidden when AppUtils.getItineraryUrl gives a blank URL, and otherwise
 * gets a different ActionClickListener that carries that URL.
 */
package app.journal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.util5.AppUtils;

import app.location5.BaseDialogFragment;

import app.agenda.ActionClickListener;

public class ShareTripLinkContentFragment extends BaseDialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_share_trip_link_activity, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.shareByMailBtn).setOnClickListener(new ActionClickListener(this, 6));
        String itineraryUrl = AppUtils.getItineraryUrl(getSettingsHelper());
        if (AppUtils.isBlank(itineraryUrl)) {
            // 8 is View.GONE, so no button is offered when there is no page URL.
            view.findViewById(R.id.visitPageBtn).setVisibility(8);
        } else {
            view.findViewById(R.id.visitPageBtn).setOnClickListener(new app.listener.ActionClickListener(this, itineraryUrl, 14));
        }
    }
}
