/*
 * Displays a locally stored PDF in a ViewPager2, one page fragment per page. The file path is
 * built from the "path" and "imageFileName" arguments. When the file is missing or empty,
 * onViewCreated hands the path to a DispatchTask on the IO executor instead of loading. Otherwise
 * loadPdf opens a PdfRenderer, sizes every page from the first one and installs a PdfPagerAdapter.
 * If anything fails, the open-link button is shown. A page change listener and loadPdf keep the "x
 * of n" counter current, and onDestroy closes the renderer.
 */
package pdf.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import java.io.File;
import java.io.IOException;

import compat.AppUtils;
import autocomplete.AutocompleteBinding;
import app.location5.BaseDialogFragment;
import app.util5.DeviceInfo;
import app.executor2.BackgroundExecutor;
import app.task2.PagerPageChangeListener;
import pdfrender.PageRenderConfig;
import app.datepicker.DbUtils;
import app.journal4.DispatchTask;
import app.travel.util.TravelUtils;

public class PdfViewerFragment extends BaseDialogFragment {
    public String imageFileName;
    public String pdfPath;
    public ViewPager2 pager;
    /**
     * The renderer takes ownership of the file descriptor it is built from, so closing it also
     * releases the descriptor.
     */
    public PdfRenderer renderer;
    public TextView pageCounter;
    public PageRenderConfig pageSize;
    public final float renderScale = 2.0f;
    public WaitingButton openLinkButton;
    public View loadingView;
    /**
     * Stays -1 only when there is no argument bundle; a bundle without "id" gives 0.
     */
    public int documentId;
    public String presignedUrl;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If reading the arguments throws, the fields not yet assigned keep their previous values.
        try {
            Bundle args = getArguments();
            if (args != null) {
                pdfPath = args.getString("path");
            } else {
                pdfPath = "";
            }

            String url = "";
            if (args != null) {
                url = args.getString("imageFileName");
            }
            imageFileName = url;

            url = "";
            if (args != null) {
                url = args.getString("presignedUrl");
            }
            presignedUrl = url;

            int id = -1;
            if (args != null) {
                id = args.getInt("id");
            }

            documentId = id;
        } catch (Exception e) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_viewpager, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        loadingView = null;
        openLinkButton = null;
        this.imageFileName = null;
        this.presignedUrl = null;
        this.pdfPath = null;
        this.pager = null;
        this.pageCounter = null;
        this.pageSize = null;
        // Closing twice throws IllegalStateException, which is swallowed here along with any other
        // error.
        if (renderer != null) {
            try {
                renderer.close();
            } catch (Exception ignored) {
            }

            renderer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openLinkButton = view.findViewById(R.id.waitingOpenLinkBtn);
        openLinkButton.setWaitingTask(new AutocompleteBinding(this, 7));
        this.loadingView = view.findViewById(R.id.loadingViewProgress);
        this.loadingView.setVisibility(0);
        this.pager = view.findViewById(R.id.pdfViewPager);
        this.pager.registerOnPageChangeCallback(new PagerPageChangeListener(this, 9));
        this.pageCounter = view.findViewById(R.id.currentPageTV);
        // 4 is View.INVISIBLE; the counter keeps its space and is shown once the page count is
        // known to be at least two.
        this.pageCounter.setVisibility(4);
        String filePath = getFilePath();
        File file = new File(filePath);
        // A missing or zero-length file skips loadPdf here; the background task receives the path
        // instead.
        if (!file.exists() || file.length() <= 0L) {
            BackgroundExecutor.runOnIo(new DispatchTask(this, filePath, 10));
            return;
        }

        // Runs on the calling thread, the main thread in onViewCreated.
        loadPdf();
    }

    public final String getFilePath() {
        return pdfPath + "/" + imageFileName;
    }

    public final void loadPdf() {
        String filePath = getFilePath();
        getClass().toString();
        PdfRenderer.Page page = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        boolean opened = false;
        try {
            // A file reported as large is never opened; it falls through to the open-link button
            // below.
            if (!AppUtils.isLargeFile(filePath)) {
                Context context = getContext();
                // A null descriptor leaves opened false, which also leads to the button.
                parcelFileDescriptor = DbUtils.openFileDescriptor2(context, filePath);
                if (parcelFileDescriptor != null) {
                    renderer = new PdfRenderer(parcelFileDescriptor);
                    DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

                    int maxWidth = deviceInfo.screenWidth;
                    int maxHeight = deviceInfo.screenHeight;
                    float scale = renderScale;
                    pager.getOffscreenPageLimit();
                    if (renderer != null) {
                        // Only the first page is measured, and all pages share its size; a
                        // document with no pages throws here and is caught below.
                        page = renderer.openPage(0);
                    }

                    PageRenderConfig renderConfig = new PageRenderConfig();

                    Bitmap.Config config = PageRenderConfig.config;
                    // Fit the page into twice the screen size, then apply the render scale
                    int width = Math.min(maxWidth * 2, (int) (page.getWidth() * scale));
                    // Example on a 1080x2400 screen with a 612x792 page: width = min(2160, 1224) =
                    // 1224, height = min(4800, 1584) = 1584, ratio = min(2, 2) = 2, giving 612*2*2
                    // = 2448 by 792*2*2 = 3168.
                    int height = Math.min(maxHeight * 2, (int) (page.getHeight() * scale));
                    double pageWidth = page.getWidth();
                    double pageHeight = page.getHeight();
                    double ratio = Math.min(width / pageWidth, height / pageHeight);
                    double renderFactor = scale;
                    renderConfig.width = (int) (pageWidth * ratio * renderFactor);
                    renderConfig.height = (int) (pageHeight * ratio * renderFactor);

                    // PdfRenderer allows one open page at a time, so the sizing page is closed
                    // before page fragments open their own.
                    page.close();

                    this.pageSize = renderConfig;
                    opened = true;
                }
            }
        } catch (Throwable t) {
            // Release the descriptor when the document could not be opened
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (opened) {
            PdfRenderer renderer = this.renderer;
            if (renderer != null) {
                // The child fragment manager makes this fragment each page's getParentFragment(),
                // which PdfPageFragment checks before loading.
                this.pager.setAdapter(new PdfPagerAdapter(
                        this.documentId,
                        renderer.getPageCount(),
                        this.pageSize,
                        this.getChildFragmentManager(),
                        this.getLifecycle()
                ));
                // Shows "1 of n" for the first page.
                updatePageCounter(0);
                loadingView.setVisibility(View.GONE);
                return;
            }
        }

        // Failure path: no adapter is set, and the button offers another way to open the document.
        openLinkButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public final void updatePageCounter(int index) {
        // Returns early unless the fragment is available, the counter exists and the pager has an
        // adapter.
        if (!TravelUtils.isFragmentUnavailable(this) && pageCounter != null) {
            if (pager == null) {
                return;
            }

            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter == null) {
                return;
            }

            int itemCount = adapter.getItemCount();
            View counterView;
            // With zero or one page the counter is hidden.
            if (itemCount < 2) {
                pageCounter.setVisibility(View.INVISIBLE);
            } else {
                pageCounter.setVisibility(View.VISIBLE);
                counterView = pageCounter;

                // Converts to one-based counting: index 0 of 5 pages shows 1 and 5.
                String title = getString(R.string._1_DECIMAL_of__2_DECIMAL, index + 1, itemCount);
                ((TextView) counterView).setText(title);
            }

        }
    }
}
