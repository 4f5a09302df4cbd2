/*
 * Click handler for a place's action buttons, working in one of two modes fixed by its
 * constructor. In mode 0 it takes over the call, mail and website buttons, hides them, and on
 * click dials, opens a mail composer or opens the homepage. In mode 1 it takes over the review
 * block, hides it until updateRateLabels reveals it, and opens the review list or a rating dialog.
 * The same three view fields hold different views in each mode. clear releases all references
 * held.
 */
package app.poi.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.poi.review.PoiReviewDialog;
import app.poi.review.RateReviewDialog;
import app.text.TextFormatUtils;
import app.util5.AppUtils;
import app.poi2.Poi;

import com.alivetravel.app.R;

import java.util.regex.Pattern;

public final class PoiActionsClickListener implements View.OnClickListener {
    public View container;
    public FragmentManager fragment;
    public Poi poi;
    public View rateLabel;
    public View reviewLabel;
    // 0: call / mail / website buttons, 1: review and rating buttons
    public final int mode;

    public PoiActionsClickListener(View view, FragmentManager fragment) {
        mode = 0;

        // In this mode reviewLabel, rateLabel and container hold the call, mail and website
        // buttons, which stay hidden until made visible elsewhere.
        reviewLabel = view.findViewById(R.id.callBtn);
        reviewLabel.setVisibility(View.GONE);
        reviewLabel.setOnClickListener(this);

        rateLabel = view.findViewById(R.id.sendMailBtn);
        rateLabel.setVisibility(View.GONE);
        rateLabel.setOnClickListener(this);

        container = view.findViewById(R.id.visitWebSiteBtn);
        container.setVisibility(View.GONE);
        container.setOnClickListener(this);

        // poi is not set here. Until the public field is assigned, every click returns at once.
        this.fragment = fragment;
    }

    public PoiActionsClickListener(View view, Poi poi, FragmentManager fragment) {
        mode = 1;

        container = view.findViewById(R.id.reviewInc);
        container.setVisibility(View.GONE);

        reviewLabel = container.findViewById(R.id.readTheReviewTV);
        rateLabel = container.findViewById(R.id.rateItPoiDetailBtn);

        ((TextView) reviewLabel).setVisibility(View.INVISIBLE);
        ((TextView) reviewLabel).setText(view.getContext().getString(R.string.Read_the_reviews));
        ((TextView) reviewLabel).setOnClickListener(this);

        ((TextView) rateLabel).setOnClickListener(this);

        this.poi = poi;
        this.fragment = fragment;
    }

    /**
     * A rated value of true shows "Rate_it" and the reviews link. A value of false shows
     * "Rate_the_place" and sets the link to GONE. Either way the whole block is shown. A null
     * Boolean throws NullPointerException on unboxing.
     */
    public void updateRateLabels(Boolean rated) {
        ((TextView) rateLabel).setText(rated ? R.string.Rate_it : R.string.Rate_the_place);
        ((TextView) reviewLabel).setVisibility(rated ? View.VISIBLE : View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * After this call, clicks return early because poi is null, and updateRateLabels would throw
     * on the null views.
     */
    public void clear() {
        container = null;
        reviewLabel = null;
        rateLabel = null;
        fragment = null;
        poi = null;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // Any exception from these actions, such as no app handling the intent, is
                // swallowed, so a mode 0 click never throws.
                try {
                    if (poi == null)
                        return;

                    int id = view.getId();
                    if (id == R.id.callBtn) {
                        // For example, phone "12345" gives "tel:12345".
                        String phone = "tel:" + poi.phone;
                        AppUtils.dialPhone(view.getContext(), phone);
                        return;
                    }

                    if (id == R.id.sendMailBtn) {
                        String mailto = "mailto:" + poi.email;
                        Uri data = Uri.parse(mailto);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, data);
                        // NEW_TASK lets startActivity succeed even when the view's context is not
                        // an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                        return;
                    }

                    if (id == R.id.visitWebSiteBtn) {
                        String link = poi.homepage;
                        Pattern pattern = TextFormatUtils.HEADING_PATTERN;
                        if (!AppUtils.isBlank(link)) {
                            if (!link.startsWith("http")) {
                                link = "https://" + link;
                            }
                        }
                        AppUtils.openSocialOrWeb(link, poi.poiId2, true, view.getContext(), fragment);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 1: {
                // Unlike mode 0, exceptions here are not caught.
                if (poi == null)
                    return;

                int id = view.getId();
                if (id == R.id.readTheReviewTV) {
                    PoiReviewDialog.showPoiReviewDialog(poi.poiId2, fragment);
                } else if (id == R.id.rateItPoiDetailBtn) {
                    // RateReviewDialog.showForPoi only for a poi with shareId above zero that is also reviewable;
                    // any other poi gets RateReviewDialog.
                    if (poi.shareId > 0 && poi.reviewable) {
                        // Fully qualified because the imported RateReviewDialog is a different
                        // class, from app.poi.review.
                        app.review.ui.RateReviewDialog.showForPoi(poi.poiId2, fragment);
                    } else {
                        RateReviewDialog.showRateDialog(poi.poiId2, true, fragment);
                    }
                }
                break;
            }
        }
    }

}
