/*
 * Shows a full-screen dialog that lists a trip's documents in a RecyclerView, loaded by a
 * DocumentListLoader view model through the BaseAdapterFragment base. showDocumentList packs the
 * lock flag, list mode, trip id, title and, in list mode only, the documents into arguments.
 * onCreate reads the flag and title; onViewInflated binds the header, empty view, pull-to-refresh
 * and floating menu; onViewCreated registers the result launchers and permission helper that
 * onDestroy later releases. The editing flag is shared state: setEditMode flips it and requests a
 * reload whose input comes from getInputData, and updateItems leaves edit mode when the list turns
 * empty.
 */
package app.document;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog2.BaseAdapterFragment;
import app.dialog2.ButtonClickListener;
import app.dialog2.CallbackDialog;
import app.dispatch.WebDialogBackHandler;
import app.documents.DocumentListLoader;
import app.documents.DocumentLoadResult;
import app.executor2.BackgroundExecutor;
import app.guide.activity.GuideActivityAdapter;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;
import app.locale.MapDataTask;
import app.poi2.TalbeVo;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModel;
import app.messages2.ViewUtils;
import app.database2.WorkManagerHelper;
import worker.observer.WorkListObserver;
import io.grpc.okhttp.internal.f_2;
import launcher.ActivityLauncher;
import ui.FabMenu;

import com.alivetravel.app.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentListDialog extends BaseAdapterFragment<DocumentLoadResult, TalbeVo, ArrayList<TalbeVo>, DocumentListLoader, GuideActivityAdapter, RecyclerView> implements ButtonClickListener {
    /**
     * Header text, read from the "title" argument in onCreate; onViewInflated applies it only when
     * it is not blank.
     */
    public String title;
    /**
     * Read from the "isLockedTravel" argument in onCreate.
     */
    public boolean lockedTravel;
    public View backButton;
    public TextView editButton;
    public FabMenu fABMenu;
    public View noDocumentView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The helpers and launchers below are registered in onViewCreated and released, then nulled,
     * in onDestroy.
     */
    public ActivityLauncher mActivityHelper;
    public f_2 mPermissionHelper;
    public ActivityResultLauncher galleryLauncher;
    public ActivityResultLauncher deleteLauncher;
    /**
     * Current edit state; getInputData copies it into each DocumentLoadResult, so it must be set
     * before a reload is requested.
     */
    public boolean editing;

    /**
     * Passes the class name as the tag both to CallbackDialog.removeFragment and to show, so any
     * dialog already under that tag goes through removeFragment before the new one is shown.
     */
    public static void showDocumentList(int sharePhotoTripId, boolean isLockedTravel, boolean isListMode, ArrayList<TalbeVo> tripDocuments, String title, FragmentManager fragmentManager) {
        CallbackDialog.removeFragment(fragmentManager, DocumentListDialog.class.getName());
        DocumentListDialog documentListDialog = new DocumentListDialog();
        Bundle args = new Bundle();
        args.putBoolean("isLockedTravel", isLockedTravel);
        args.putBoolean("isListMode", isListMode);
        args.putInt("tripEntryId", sharePhotoTripId);
        args.putString("title", title);
        // Only list mode carries documents in the arguments; getInputData reads them back under
        // the same condition and passes null otherwise.
        if (isListMode) {
            args.putParcelableArrayList("documents", tripDocuments);
        }
        documentListDialog.setArguments(args);
        // Full-screen dialog theme; onCreateDialog then drops the title bar and makes the window
        // background transparent.
        documentListDialog.setStyle(STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
        documentListDialog.show(fragmentManager, DocumentListDialog.class.getName());
    }

    @Override
    public final GuideActivityAdapter createAdapter(ItemCallback diffCallback) {
        // Mode 3 of GuideActivityAdapter, with this fragment as its owner.
        return new GuideActivityAdapter(this, 3);
    }

    @Override
    public final DocumentLoadResult getInputData() {
        // Each result combines the current editing flag with list mode, and only list mode
        // supplies the documents passed in through showDocumentList.
        if (TravelUtils.getBooleanCompat(getArguments(), "isListMode")) {
            return new DocumentLoadResult(editing, true, TravelUtils.getParcelableArrayListCompat(getArguments(), "documents"));
        }
        return new DocumentLoadResult(editing, false, null);
    }

    @Override
    public final Class getViewModelClass() {
        return DocumentListLoader.class;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.document_list_layout;
    }

    @Override
    public final void onViewInflated(View rootView) {
        backButton = rootView.findViewById(R.id.backBtn);
        // DocumentClickListener modes 0, 1 and 2 serve the back button, the edit button and the
        // empty-state view.
        backButton.setOnClickListener(new DocumentClickListener(this, 0));
        if (!AppUtils.isBlank(title)) {
            ((TextView) rootView.findViewById(R.id.headerTV)).setText(title);
        }
        editButton = rootView.findViewById(R.id.editBtnTV);
        // Hidden until updateItems sees a non-empty list.
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new DocumentClickListener(this, 1));
        noDocumentView = rootView.findViewById(R.id.noDocumentLL);
        noDocumentView.setOnClickListener(new DocumentClickListener(this, 2));
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        AppUtils.styleSwipeRefresh(refreshLayout);
        // HeaderActionListener mode 4 handles the pull gesture; updateItems ends the spinner after
        // each list update.
        refreshLayout.setOnRefreshListener(new HeaderActionListener(this, 4));
        // The FAB menu starts visible with three sub-items, each added as a title view and its
        // layout; setEditMode hides the whole menu while editing.
        fABMenu = new FabMenu(rootView.findViewById(R.id.shadowView), rootView, getContext());
        fABMenu.listener = new HeaderActionListener(this, 1);
        fABMenu.setMenuVisibility(View.VISIBLE);
        fABMenu.addSubItems(rootView.findViewById(R.id.fabFromAlbumTitleTV), rootView.findViewById(R.id.fabFromAlbumLL));
        fABMenu.addSubItems(rootView.findViewById(R.id.fabTakePhotoTitleTV), rootView.findViewById(R.id.fabTakePhotoLL));
        fABMenu.addSubItems(rootView.findViewById(R.id.fabImportDocTitleTV), rootView.findViewById(R.id.fabImportDocLL));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists; each callback is a DocumentLiveDataObserver or
        // HeaderActionListener whose mode number selects its behaviour.
        mActivityHelper = ActivityLauncher.register(new DocumentLiveDataObserver(this, 0), getActivity());
        // Observes the unique work named by the helpers AppUtils class name plus a fixed suffix,
        // bound to this fragment's lifecycle; DocumentLiveDataObserver mode 1 receives the list
        // through WorkListObserver.
        WorkManagerHelper.getInstance(getContext()).observeUniqueWork(app.helpers.AppUtils.class.getName().concat("::2009_2001")).observe(this, new WorkListObserver(new DocumentLiveDataObserver(this, 1)));
        mPermissionHelper = new f_2(new HeaderActionListener(this, 0), this);
        deleteLauncher = TravelUtils.registerContractLauncher2(new HeaderActionListener(this, 2), this);
        galleryLauncher = TravelUtils.registerContractLauncher4(new HeaderActionListener(this, 3), this);
    }

    @Override
    public final void onPositiveBtnClick(int requestId, String requestTitle, Object data) {
        // Every positive click, whatever its requestId, goes to f_2 together with the permission
        // helper.
        f_2.handlePositiveClick(requestId, mPermissionHelper, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is inflated, so title is ready when onViewInflated sets the header.
        lockedTravel = TravelUtils.getBooleanCompat(getArguments(), "isLockedTravel");
        title = TravelUtils.getStringCompat(getArguments(), "title");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // WebDialogBackHandler in mode 5; the dialog closes on back or on a touch outside.
        Dialog dialog = new WebDialogBackHandler(this, getActivity(), getTheme(), 5);
        dialog.setCancelable(true);
        // requestFeature must run before the dialog's content is set, which is why it happens here
        // while the dialog is being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Entering edit mode shows the "T" label and hides the back button with INVISIBLE so the
     * header keeps its space; leaving restores the back button and the edit icon string.
     */
    public final void setEditMode(boolean isEdit) {
        if (isEdit) {
            editButton.setText("T");
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            editButton.setText(getString(R.string.edit_icon));
        }
        // Must precede getInputData: the reload built next copies editing, so setting it later
        // would reload with the old mode.
        editing = isEdit;
        DocumentLoadResult inputData = getInputData();
        // The reload runs off the main thread through MapDataTask mode 23 on the view model's
        // ReloadViewModel live data.
        ReloadViewModel reloadViewModel = (ReloadViewModel) viewModel.liveData;
        BackgroundExecutor.execute(new MapDataTask(reloadViewModel, inputData, 23));
        fABMenu.setMenuVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onButtonClick(int optionId) {
        if (optionId == 0) {
            ViewUtils.launchDelete(deleteLauncher);
        } else if (optionId == 1) {
            f_2.takePicture(mPermissionHelper, this);
        } else if (optionId == 2) {
            AppUtils.openDocumentPicker(galleryLauncher);
        }
    }

    @Override
    public final void accept(Object item) {
        TalbeVo talbeVo = (TalbeVo) item;
    }

    /**
     * Opens CreateDocumentDialog as a child of this fragment, passing the URI as a string under
     * "uriUrl", after removeFragment on the same tag.
     */
    public final void showUriPreview(Uri uri) {
        FragmentManager fragmentManager = getChildFragmentManager();
        CallbackDialog.removeFragment(fragmentManager, CreateDocumentDialog.class.getName());
        CreateDocumentDialog createDocumentDialog = new CreateDocumentDialog();
        Bundle args = new Bundle();
        args.putString("uriUrl", uri.toString());
        createDocumentDialog.setArguments(args);
        createDocumentDialog.show(fragmentManager, CreateDocumentDialog.class.getName());
    }

    @Override
    public final boolean usesActivityViewModel() {
        return false;
    }

    @Override
    public final int getSpanCount() {
        return 33;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        editButton = null;
        backButton = null;
        FabMenu fabMenu = fABMenu;
        if (fabMenu != null) {
            fabMenu.release();
            fABMenu = null;
        }
        noDocumentView = null;
        refreshLayout = null;
        ActivityLauncher.release(mActivityHelper);
        mActivityHelper = null;
        f_2.releaseLaunchers(mPermissionHelper);
        mPermissionHelper = null;
        TravelUtils.unregisterLauncher(deleteLauncher);
        deleteLauncher = null;
        TravelUtils.unregisterLauncher(galleryLauncher);
        galleryLauncher = null;
    }

    @Override
    public final void updateItems(List tripDocuments) {
        ArrayList tripDocuments2 = (ArrayList) tripDocuments;
        // The adapter receives the list first, even when the fragment can no longer touch its
        // views.
        super.updateItems(tripDocuments2);
        // View updates run only while the fragment is available, since onDestroy nulls the views.
        if (!TravelUtils.isFragmentUnavailable(this)) {
            // A null list counts as empty: size 0 hides the edit button and shows the no-document
            // view, size 1 or more does the opposite.
            boolean isEmpty = tripDocuments2 == null || tripDocuments2.size() < 1;
            editButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            noDocumentView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            // An empty list forces edit mode off, which in turn requests another reload with
            // editing false.
            if (editing && isEmpty) {
                setEditMode(false);
            }
            // Ends the pull-to-refresh spinner whether or not this update came from a swipe.
            refreshLayout.setRefreshing(false);
        }
    }
}
