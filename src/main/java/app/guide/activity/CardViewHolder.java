/*
 * Holds one card's headline and description text views plus its photo, wrapped in a
 * DelegatingHandler that gets a MultiTypeDelegate tagged 8 as its image callback.
 */
package app.guide.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.MultiTypeDelegate;
import app.database.DelegatingHandler;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    public final TextView headlineView;
    public final TextView descriptionView;
    public final DelegatingHandler photoCard;

    public CardViewHolder(View card) {
        super(card);
        headlineView = card.findViewById(R.id.headlineTV);
        descriptionView = card.findViewById(R.id.descriptionTV);
        photoCard = new DelegatingHandler(1.0f, AppUtils.getFloatResource(R.dimen.appLargePicturePercentHeight, card.getContext()), (ImageViewWithCallBack) card.findViewById(R.id.photoIV));
        // The photo starts in the GONE state and nothing here changes it, so the binding code must
        // make it visible when there is a picture.
        photoCard.setVisibilityState(View.GONE);
        photoCard.setImageCallback(new MultiTypeDelegate(this, 8));
    }
}
