/*
 * Holds one PhotoItem row: it wraps the picture view in a DelegatingHandler and, in setItem,
 * stores the item and loads its image by name into that view.
 */
package app.recycler;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;
import app.database.DelegatingHandler;
import app.recycler2.ItemViewHolder;
import ui.ImageLoader;

public final class PhotoNoteHolder extends ItemViewHolder {

    public final DelegatingHandler pictureView;

    public PhotoNoteHolder(View rootView, ItemCallback callback) {
        super(rootView, callback);
        pictureView = new DelegatingHandler(0.2f, 0.2f,
                (ImageViewWithCallBack) rootView.findViewById(R.id.picture_if));
    }

    @Override
    public final void setItem(Identifiable item) {
        PhotoItem photoItem = (PhotoItem) item;
        this.item = photoItem;
        // Does the same as MultiTypeAdapter's type-0 binding, so both paths leave the holder in
        // the same state.
        ImageLoader.loadImageOrDefault(photoItem.name, true, (ImageViewWithCallBack) pictureView.target);
    }
}
