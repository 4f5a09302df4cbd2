package app.session;

import android.os.Bundle;

import androidx.fragment.app.f1_2;
import androidx.fragment.app.g0_2;
import androidx.lifecycle.p_2;

import app.search3.SearchPoiFragment;
import daltato.DaltaToFragment;

import pager.FragmentPageAdapter;

public final class SessionPagerAdapter extends FragmentPageAdapter {

    public final String message;
    public final boolean kidMode;
    public final int itemCount;

    public SessionPagerAdapter(String message, boolean kidMode, f1_2 fragmentManager,
            p_2 lifecycle) {
        super(fragmentManager, lifecycle);
        this.message = message;
        this.kidMode = kidMode;
        // The page count is fixed at one.
        itemCount = 1;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public g0_2 createFragment(int position) {
        // Position 1 maps to street search; every other position, including 0, gets place search.
        return position == 1 ? handleOthers() : handleFirst();
    }

    private g0_2 handleFirst() {
        SearchPoiFragment fragment = new SearchPoiFragment();
        Bundle args = new Bundle();
        // The same message goes to each fragment under a different key.
        args.putString("facebook-session", message);
        args.putBoolean("K_I_D_M", kidMode);
        fragment.setArguments(args);
        return fragment;
    }

    private g0_2 handleOthers() {
        DaltaToFragment fragment = new DaltaToFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        args.putBoolean("K_I_D_M", kidMode);
        fragment.setArguments(args);
        return fragment;
    }
}
