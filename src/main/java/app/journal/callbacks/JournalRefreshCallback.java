/*
 * Drives a journal pull-to-refresh in three steps: onPreExecute starts the spinner, doInBackground
 * fetches journals with the fragment's context, and onPostExecute stops the spinner and reloads
 * the list. Each UI step first checks that the fragment is still available, so a fragment that
 * went away during the fetch is left untouched. Kind 0 reloads through
 * listPresenter.dispatch(FALSE), and every other kind reloads through
 * JournalMainFragment.reloadList.
 */
package app.journal.callbacks;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velbevik.view.journal.main.JournalMainFragment;

import app.travel.util.TravelUtils;

import util.AppUtils;

/**
 * The result casts in onPostExecute must match doInBackground per kind: Boolean for kind 0, Void for every other kind.
 */
public final class JournalRefreshCallback extends BaseTask {
    public final int kind;
    public final JournalMainFragment fragment;

    public JournalRefreshCallback(JournalMainFragment fragment,
                                  int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPostExecute(Object p1) {
        switch (this.kind) {
            // doInBackground kind 0 always returns TRUE, so the presenter dispatch runs whenever
            // the fragment is available.
            case 0: {
                Boolean bool = (Boolean) p1;
                JournalMainFragment fragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    fragment.refreshLayout.setRefreshing(false);
                    // The list is loaded again only for a true result; false or null leaves it as
                    // it is.
                    if (AppUtils.parseBooleanSafe(bool)) {
                        fragment.listPresenter.dispatch(Boolean.FALSE);
                    }
                }
                return;
            }
            default: {
                // The Void result is not used; the reload depends only on the fragment and its
                // layout.
                Void result = (Void) p1;
                JournalMainFragment journalFragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(journalFragment)) {
                    SwipeRefreshLayout refreshLayout = journalFragment.refreshLayout;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                        // The list is reloaded only when the refresh layout exists.
                        JournalMainFragment.reloadList(journalFragment);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Both kinds start the spinner the same way, and an unavailable fragment or a null
        // refreshLayout simply skips it.
        switch (this.kind) {
            case 0: {
                JournalMainFragment journalFragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(journalFragment)) {
                    SwipeRefreshLayout refreshLayout = journalFragment.refreshLayout;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(true);
                    }
                }
                return;
            }
            default: {
                JournalMainFragment stat = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(stat)) {
                    SwipeRefreshLayout loading = stat.refreshLayout;
                    if (loading != null) {
                        loading.setRefreshing(true);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final Object doInBackground() {
        // Kind 0 returns TRUE so onPostExecute can update contactStatus; other kinds return null.
        switch (this.kind) {
            case 0: {
                Fragment hostFragment = this.fragment;
                hostFragment.getContext();
                com.bumptech.glide.d_2.fetchJournals(hostFragment.getContext());
                return Boolean.TRUE;
            }
            default:
                com.bumptech.glide.d_2.fetchJournals(this.fragment.getContext());
                return null;
        }
    }

}
