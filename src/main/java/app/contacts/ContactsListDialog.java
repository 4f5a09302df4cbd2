/*
 * A screen fragment that shows a sticky-header recycler list fed by a WallViewModel, and watches
 * the device's default network. onViewCreated inflates nothing itself; it registers the network
 * callback, builds the list, adapter and pinned-header decoration, and starts observing the view
 * model's mediator through listener. onResume queues a TargetUpdater on the IO executor each time
 * the fragment comes back. onDestroy undoes the onViewCreated setup and nulls every field, so no
 * method that touches these fields may run after it.
 */
package app.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import app.agenda.ActionClickListener;
import app.chat6.ChatListAdapter;
import app.datepicker.TripUtils;
import app.dialog2.EmptyDialog;
import app.executor2.BackgroundExecutor;
import app.guide.ResultCallback;
import app.journal2.TargetUpdater;
import app.network.NetworkStateCallback;
import app.route2.SwitchingObserver;
import app.sticky.PinnedHeaderDecoration;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.wall.WallViewModel;

public class ContactsListDialog extends EmptyDialog {
    public StickyListHeadersRecyclerGridView listView;
    public ChatListAdapter adapter;
    public String query;
    public WallViewModel loader;
    /**
     * Written by ScrollTask's default branch (true when the first visible list position is 0) and
     * read by its action-0 branch, which scrolls back to the top only while this is true.
     */
    public boolean atTop = false;
    public SwitchingObserver listener = new SwitchingObserver(this, 9);
    public Handler handler = new Handler();
    /**
     * Built with action 1, so running it takes ScrollTask's default branch: it records atTop, then
     * asks the loader to rebuild its items.
     */
    public ScrollTask scrollTask = new ScrollTask(this, 1);
    public NetworkStateCallback networkCallback = new NetworkStateCallback(this, 5);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.users_travel_contacts_list_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        query = null;
        AppUtils.resetRecyclerView(listView);
        listView = null;
        AppUtils.releaseLoader(adapter);
        adapter = null;
        // The loader is set only in onViewCreated, so it is still null if the fragment is
        // destroyed before its view was created.
        if (loader != null) {
            loader.mediator.removeObserver(listener);
            // Each source is removed only when the view model actually holds it.
            if (loader.memberListener != null) loader.mediator.removeSource(loader.memberListener);
            if (loader.wallListener != null) loader.mediator.removeSource(loader.wallListener);
            loader = null;
        }
        listener = null;
        // Unregisters the same instance registered in onViewCreated, so this must run before
        // networkCallback is nulled.
        app.util3.AppUtils.getConnectivityManager(getContext()).unregisterNetworkCallback(networkCallback);
        networkCallback = null;
        scrollTask = null;
        handler = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs again on every resume, not only the first time the fragment is shown.
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 6));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroy; the callback then lives for the whole view
        // lifetime.
        app.util3.AppUtils.getConnectivityManager(getContext()).registerDefaultNetworkCallback(networkCallback);
        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this, 2));
        this.listView = view.findViewById(R.id.recyclerViewList);
        TripUtils.setupRecyclerView(listView, false, 4, getContext());
        this.adapter = new ChatListAdapter(new ResultCallback(this, 4));
        listView.setAdapter(adapter);
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration(this.adapter, getResources().getDimension(R.dimen.edge_length), 783);
        listView.removeItemDecoration(decoration);
        // Inserting at index 0 puts the pinned-header decoration ahead of any decoration already
        // on the list.
        listView.addItemDecoration(decoration, 0);
        WallViewModel chatsViewModel = TravelUtils.getFragmentViewModel(WallViewModel.class, this);
        // Observation is tied to this fragment's lifecycle; the observer is also removed by hand
        // in onDestroy.
        chatsViewModel.mediator.observe(this, this.listener);
        // Kept so onDestroy can detach from it and ScrollTask can ask it to rebuild items.
        this.loader = chatsViewModel;
        EventReporter.logActivityView(getContext(), "Chat-list");
    }
}
