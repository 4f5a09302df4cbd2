package com.velbevik.view.travel.destination.map.navigation;

import androidx.fragment.app.FragmentTransaction;
import app.locale.UserPrefs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.map.explorer.ExplorerMapActivity;

import app.search.AddressProvider;

import app.map6.BaseScreenFragment;
import app.map6.BaseMapFragment;

import app.location5.Activatable;

import app.route.RouteFragmentProvider;

import app.guide.action.NavigationHelper;

import app.helpers.TaskDispatcher;

import app.guide.ClickRouter;

import app.dispatch.CallbackDispatcher;

import app.executor2.BackgroundExecutor;

public class CruiseNavigationMapFragment extends BaseScreenFragment<BaseMapFragment> implements AddressProvider, Activatable {

    @Override
    public final Class getActivityClass() {
        return ExplorerMapActivity.class;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.map_ship_routing_fragment;
    }

    @Override
    public final void initViews() {
        Fragment frag = getChildFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (frag == null) {
            frag = new RouteFragmentProvider();
        }

        Intent intent = getActivity().getIntent();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("KGE", intent.getStringExtra("KGE"));
        arguments.putString("KGS", intent.getStringExtra("KGS"));
        arguments.putInt("KRC", intent.getIntExtra("KRC", -1));
        frag.setArguments(arguments);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        if (frag.isAdded()) {
            tx.show(frag);
        } else {
            tx.add(R.id.map_fragment_container, frag, "CURRENT_FRAGMENT_MAP");
        }
        tx.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public final void initPresenter() {
        View view1 = getView().findViewById(R.id.displayOptionMapBtn);
        if (view1 != null) {
            BackgroundExecutor.runOnIo(new TaskDispatcher(this, view1, 27));
        }
        View view2 = getView().findViewById(R.id.searchBtn);
        ClickRouter router = new ClickRouter(this, 6);
        BackgroundExecutor.runOnDecode(new CallbackDispatcher(this, view2, router, false, 11));
    }

    @Override
    public final String getStreetName() {
        return "";
    }

    @Override
    public final String getCity() {
        return UserPrefs.getInstance(getContext()).q0(getMessageKey(), "");
    }

    @Override
    public final String getPostalCode() {
        return "";
    }

    @Override
    public final String getCountry() {
        return "";
    }

    @Override
    public final boolean handleBackPressed() {
        return !NavigationHelper.handleBackStack(getChildFragmentManager(), getActivity());
    }
}
