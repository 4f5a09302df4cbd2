// Stand-in for google-maps-clustering (Sharewire) DefaultIconGenerator: the icons of cluster and item markers.
package net.sharewire.googlemapsclustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import map.marker.MarkerData;
import style.ClusterColors;

public class DefaultIconGenerator {
    public final Context context;
    /** Colours of the cluster icon; the context's defaults until a caller sets them. */
    public ClusterColors c;

    public DefaultIconGenerator(Context context) {
        this.context = context;
        this.c = new ClusterColors(context);
    }

    /** Icon of a single item. */
    public BitmapDescriptor a(MarkerData item) {
        return BitmapDescriptorFactory.defaultMarker();
    }

    /** Icon of a cluster: a filled circle with the item count. */
    public BitmapDescriptor b(int count) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(c.backgroundColor);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(c.textColor);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(String.valueOf(count), size / 2f, baseline, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
