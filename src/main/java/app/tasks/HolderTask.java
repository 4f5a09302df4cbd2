package app.tasks;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import app.itinerary.holder.PlaceItemViewHolder;
import app.util5.AppUtils;
import app.visit.VisitItem;

/**
 * Background work for a list holder, picked by kind. Kind 16 builds the description of a place
 * item and shows it on the holder, unless the holder was bound to another item meanwhile.
 */
public final class HolderTask extends BaseTask {
    public final Object holder;
    public final Object item;
    public final int kind;

    public HolderTask(Object holder, Object item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground() {
        switch (kind) {
            default: {
                VisitItem visitItem = (VisitItem) item;
                String text = AppUtils.stringOrDefault(visitItem.audioGuide, visitItem.description);
                if (AppUtils.isBlank(text)) {
                    return null;
                }
                TextView textView = ((PlaceItemViewHolder) holder).commentText;
                return AppUtils.htmlToSpannedClean(text, null, textView.getResources());
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            default: {
                PlaceItemViewHolder placeHolder = (PlaceItemViewHolder) holder;
                Spanned spanned = (Spanned) result;
                // Dropped when the holder now shows another item.
                if (spanned == null || ((VisitItem) item).itemId != placeHolder.itemId) {
                    return;
                }
                TextView textView = placeHolder.commentText;
                textView.setVisibility(View.VISIBLE);
                textView.setText(spanned);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
