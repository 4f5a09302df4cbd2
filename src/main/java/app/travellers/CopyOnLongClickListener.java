/*
 * Long-pressing a traveller row's reservation code copies the text currently shown in that view to
 * the clipboard. The text is read at press time, so it reflects the last bind.
 */
package app.travellers;

import android.view.View;
import android.widget.TextView;

import app.media.bundle.BundleCodec;
import app.util5.AppUtils;

public final class CopyOnLongClickListener implements View.OnLongClickListener {
    public final TravellerViewHolder holder;

    public CopyOnLongClickListener(TravellerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextView textView = this.holder.reservationCodeView;

        AppUtils.copyToClipboard(textView.getText().toString(),
                new BundleCodec(15),
                view);
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }
}
