/*
 * Feeds a ViewPager2 with one PdfPageFragment per PDF page. Each fragment gets its position, the
 * shared render width and height, the bitmap config name and the document id. These are the keys
 * PdfPageFragment.onCreate reads.
 */
package pdf.viewer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import pdfrender.PageRenderConfig;

public final class PdfPagerAdapter extends FragmentStateAdapter {
    public final int pageCount;
    public final int documentId;
    public final PageRenderConfig renderConfig;

    public PdfPagerAdapter(int id, int pageCount, PageRenderConfig renderConfig, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.renderConfig = renderConfig;
        this.pageCount = pageCount;
        this.documentId = id;
    }

    @Override
    public final int getItemCount() {
        return pageCount;
    }

    @Override
    public final long getItemId(int i) {
        // Ids equal positions, so they fall in the range 0 to getItemCount() - 1 that the default
        // containsItem accepts.
        return (long) i;
    }

    @Override
    public final Fragment createFragment(int i) {
        PdfPageFragment pdfFragment = new PdfPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", i);
        PageRenderConfig config = renderConfig;
        args.putInt("width", config.width);
        args.putInt("height", config.height);
        // The config comes from a static field, so every page uses the same one; it is stored by
        // name and parsed back with Bitmap.Config.valueOf.
        args.putString("config", PageRenderConfig.config.name());
        args.putInt("id", documentId);
        pdfFragment.setArguments(args);
        return pdfFragment;
    }
}
