/*
 * RecyclerView row holder whose imageView and position fields the constructor leaves unset for the
 * binding code to assign.
 */
package app.gallery5;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.view.component.ImageViewWithCallBack;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageViewWithCallBack imageView;
        public int position;

        public PhotoViewHolder(View view) {
                super(view);
        }
}
