/*
 * One object serving two roles through the same stored fields. As an insets listener, it treats
 * layoutParams as margin layout parameters and adds system window insets to fixed left and right
 * margins. As an IOSupplier, it treats layoutParams as a byte array and left/right as offset and
 * length for an input stream. Each role needs layoutParams to be of the type that role casts to.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.search.SearchView;

import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MarginInsetsListener implements IOSupplier, OnApplyWindowInsetsListener {
    public final Object layoutParams;
    public final int left;
    public final int right;

    public MarginInsetsListener(int left, int right, Object layoutParams) {

        this.layoutParams = layoutParams;
        this.left = left;
        this.right = right;
    }

    @Override
    public Object get() {
        // Creates a stream over the bytes starting at left and running for right bytes.
        return new org.apache.commons.io.input.UnsynchronizedByteArrayInputStream((byte[]) this.layoutParams, this.left, this.right);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat wi) {
        ((ViewGroup.MarginLayoutParams)this.layoutParams).leftMargin = this.left + wi.getSystemWindowInsetLeft();
        ((ViewGroup.MarginLayoutParams)this.layoutParams).rightMargin = this.right + wi.getSystemWindowInsetRight();

        // The insets are passed on unchanged and not consumed.
        return wi;
    }
}
