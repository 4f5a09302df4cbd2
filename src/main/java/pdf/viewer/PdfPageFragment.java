/*
 * Shows one PDF page as a zoomable image inside a pager. onCreate reads the render size, bitmap
 * config, page position and document id from the arguments that PdfPagerAdapter.createFragment
 * writes. onViewCreated shows the progress view and wires a PlaceholderView to the image as its
 * touch and layout listener. When the parent fragment is a PdfViewerFragment, it then starts a
 * DispatchTask through BackgroundExecutor and keeps the returned Future in loadTask; otherwise it
 * hides the progress view. onDestroy cancels that Future and drops the view, zoom helper and cache
 * references.
 */
package pdf.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import app.location5.BaseDialogFragment;
import cache.BitmapCache;
import app.executor2.BackgroundExecutor;
import view.zoom.ZoomGestureListener;
import app.result.ResultHolder;
import scale.ScaleHelper;
import app.journal4.DispatchTask;
import zoom.DoubleTapListener;
import zoom.PlaceholderView;
import zoom.ZoomImageView;

public class PdfPageFragment extends BaseDialogFragment {
    /**
     * Zero-based pager position, copied from the "position" argument.
     */
    public int pageIndex;
    /**
     * Pending page load; it is replaced in onViewCreated and cancelled in onDestroy.
     */
    public Future loadTask;
    public BitmapCache cache = new BitmapCache(18);
    public ImageView imageView;
    public Bitmap.Config config;
    public PlaceholderView zoomAttacher;
    public View loadingView;
    public int width;
    public int height;
    public int documentId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // getArguments() must be non-null here, so the fragment has to be created with a bundle,
        // as the adapter does; a missing int key reads as 0.
        this.width = args.getInt("width");
        this.height = args.getInt("height");
        // The string holds an enum constant name written with name(); an unknown name makes
        // valueOf throw IllegalArgumentException, and a null one throws NullPointerException.
        this.config = Bitmap.Config.valueOf(args.getString("config"));
        this.pageIndex = args.getInt("position");
        this.documentId = args.getInt("id");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdf_view_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The load is cancelled first because the DispatchTask holds this fragment, whose fields
        // are cleared below.
        BackgroundExecutor.cancelFuture(loadTask);
        loadTask = null;
        if (imageView != null) {
            // Detaches the bitmap from the view before the reference is dropped.
            imageView.setImageBitmap(null);
            imageView = null;
        }
        if (zoomAttacher != null) {
            zoomAttacher.recycle();
            zoomAttacher = null;
        }
        cache = null;
        config = null;
        loadingView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loadingViewProgress);
        // 0 is View.VISIBLE; the progress view stays up until a load finishes or is skipped.
        loadingView.setVisibility(0);
        this.imageView = view.findViewById(R.id.pdfImageView);

        // Attach pinch and double-tap zoom handling to the page image
        ImageView imageView = this.imageView;
        PlaceholderView attacher = new PlaceholderView();
        // The base, draw and supplementary matrices and the display rect start empty; they are
        // filled once a drawable and a layout are known.
        attacher.baseMatrix = new Matrix();
        attacher.drawMatrix = new Matrix();
        attacher.suppMatrix = new Matrix();
        attacher.displayRect = new RectF();
        attacher.matrixValues = new float[9];
        // Zoom steps are 1x, 1.75x and 3x; double tap and pinch move between them.
        attacher.minScale = 1.0f;
        attacher.midScale = 1.75f;
        attacher.maxScale = 3.0f;
        attacher.allowParentInterceptOnEdge = true;
        attacher.blockParentIntercept = false;
        attacher.scrollEdge = 2;
        attacher.scaleType = ImageView.ScaleType.FIT_CENTER;
        // A weak reference lets the image view be collected even while the helper still exists.
        attacher.imageViewRef = new WeakReference<>(imageView);
        imageView.setDrawingCacheEnabled(true);
        // The helper receives both the raw touch events and the layout passes, which it uses to
        // recompute its matrices.
        imageView.setOnTouchListener(attacher);
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(attacher);
        }
        // An ImageView applies a custom matrix only in MATRIX scale type, so other views are
        // switched to it.
        if (!(imageView instanceof ZoomImageView)) {
            ImageView.ScaleType type = ImageView.ScaleType.MATRIX;
            if (!type.equals(imageView.getScaleType())) {
                imageView.setScaleType(type);
            }
        }
        // Gesture detection is not set up in the layout editor preview.
        if (!imageView.isInEditMode()) {
            Context context = imageView.getContext();
            ScaleHelper scaleHelper = new ScaleHelper(context);
            scaleHelper.listener = attacher;
            attacher.scaleHelper = scaleHelper;
            Context gestureContext = imageView.getContext();
            ZoomGestureListener gestureListener = new ZoomGestureListener(attacher, 2);
            GestureDetector detector = attacher.gestureDetector = new GestureDetector(gestureContext, gestureListener);
            DoubleTapListener doubleTapListener = new DoubleTapListener();
            doubleTapListener.attacher = attacher;
            detector.setOnDoubleTapListener(doubleTapListener);
            // zoomEnabled was just set, so the first branch below runs: the scale type is forced
            // again and the base matrix is rebuilt from the drawable currently in the view.
            attacher.zoomEnabled = true;
            ImageView attachedView = attacher.getImageView();
            if (attachedView != null) {
                if (attacher.zoomEnabled) {
                    if (!(attachedView instanceof ZoomImageView)) {
                        ImageView.ScaleType type = ImageView.ScaleType.MATRIX;
                        if (!type.equals(attachedView.getScaleType())) {
                            attachedView.setScaleType(type);
                        }
                    }
                    attacher.updateBaseMatrix(attachedView.getDrawable());
                } else {
                    attacher.suppMatrix.reset();
                    attacher.setImageViewMatrix(attacher.getDrawMatrix());
                    attacher.checkMatrixBounds();
                }
            }
        }
        this.zoomAttacher = attacher;
        // Starts unzoomed at 1.0, the minimum step set above.
        this.zoomAttacher.setScale(1.0f, 0.0f, 0.0f, false);

        getClass().toString();

        PdfViewerFragment pdfFragment = null;
        Fragment parent = getParentFragment();
        // Pages load only when this fragment is a child of the viewer, which owns the PDF renderer
        // the task needs.
        if (parent instanceof PdfViewerFragment) {
            pdfFragment = (PdfViewerFragment) getParentFragment();
        } else {
            getActivity();
        }

        if (pdfFragment != null) {
            getClass().toString();
            ResultHolder result = new ResultHolder();
            // The previous Future is passed along with the new task, and whatever
            // BackgroundExecutor returns becomes the tracked load.
            loadTask = BackgroundExecutor.replacePrefetch(new DispatchTask(this, pdfFragment, result), loadTask);
        } else {
            // 8 is View.GONE; with no viewer parent nothing loads, so the spinner is hidden.
            loadingView.setVisibility(8);
        }
    }
}
