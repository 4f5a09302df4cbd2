package cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A card row with one network image. */
public class CardHolder extends RecyclerView.ViewHolder {
    public final View imageView;

    public CardHolder(View itemView, View imageView) {
        super(itemView);
        this.imageView = imageView;
    }
}
