/*
 * Observes LiveData for DocumentListDialog and, depending on mode, decides whether an emission
 * should reload the document list. Each branch does nothing while the fragment is unavailable. A
 * reload always reads the fragment's input data and runs a MapDataTask with code 23 against the
 * fragment's ReloadViewModel on the image pool. Mode 0 reacts to error codes that include 822,
 * mode 1 to work data whose KEY_MODE is retryable, and other modes to states
 * SyncHelper.isWorkFinished accepts.
 */
package app.document;

import androidx.lifecycle.Observer;

import com.velbevik.workers.BaseWorker;

import app.compat3.ErrorCodes;
import app.travel.util.TravelUtils;
import app.helpers2.SyncHelper;
import app.documents.DocumentLoadResult;
import app.viewmodel5.ReloadViewModel;
import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.trip.model3.LoadResult;
import androidx.work.Data;

public final class DocumentLiveDataObserver implements Observer {

    public final int mode;
    public final DocumentListDialog fragment;

    public DocumentLiveDataObserver(DocumentListDialog fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object r) {
        switch (mode) {
            case 0 -> {
                final ErrorCodes e = (ErrorCodes) r;
                final DocumentListDialog parentFragment = fragment;
                // A null error set is ignored.
                if (!TravelUtils.isFragmentUnavailable(parentFragment) && e != null) {
                    if (e.containsAny(822)) {
                        parentFragment.refreshLayout.setRefreshing(true);
                        final DocumentLoadResult param = parentFragment.getInputData();
                        final ReloadViewModel viewModel = (ReloadViewModel) parentFragment.viewModel.liveData;
                        BackgroundExecutor.runOnImagePool(new MapDataTask(viewModel, param, 23));
                    }
                }
            }
            case 1 -> {
                final LoadResult state = (LoadResult) r;
                final DocumentListDialog parentFragment = fragment;
                if (!TravelUtils.isFragmentUnavailable(parentFragment)) {
                    final Data d = BaseWorker.getWorkData(state);
                    // KEY_MODE falls back to -1 when absent, and null work data is skipped.
                    if (d != null && SyncHelper.isRetryableCode(d.getInt("KEY_MODE", -1))) {
                        parentFragment.refreshLayout.setRefreshing(true);
                        final DocumentLoadResult param = parentFragment.getInputData();
                        final ReloadViewModel viewModel = (ReloadViewModel) parentFragment.viewModel.liveData;
                        BackgroundExecutor.runOnImagePool(new MapDataTask(viewModel, param, 23));
                    }
                }
            }
            default -> {
                final LoadResult state = (LoadResult) r;
                final DocumentListDialog parentFragment = fragment;
                // Unlike the other modes, this reload does not turn on the refresh indicator.
                if (!TravelUtils.isFragmentUnavailable(parentFragment) && SyncHelper.isWorkFinished(state)) {
                    final DocumentLoadResult param = parentFragment.getInputData();
                    final ReloadViewModel viewModel = (ReloadViewModel) parentFragment.viewModel.liveData;
                    BackgroundExecutor.runOnImagePool(new MapDataTask(viewModel, param, 23));
                }
            }
        }
    }
}
