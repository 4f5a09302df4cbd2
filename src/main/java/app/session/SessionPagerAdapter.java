/*
 * Pager adapter that builds its pages from a message string and a kid-mode flag. itemCount is
 * fixed at 1, so only position 0 is requested, and it yields a SearchPoiFragment with the message
 * stored under facebook-session. Position 1 would instead yield a DaltaToFragment with the message
 * stored under msg. Both pages receive the flag under K_I_D_M.
 */
package app.session;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.search3.SearchPoiFragment;
import daltato.DaltaToFragment;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SessionPagerAdapter extends FragmentStateAdapter {

    public final String message;
    public final boolean kidMode;
    public final int itemCount;

    public SessionPagerAdapter(String message, boolean kidMode, FragmentManager fragmentManager,
            Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.message = message;
        this.kidMode = kidMode;
        itemCount = 1;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public Fragment createFragment(int position) {
        // Every position other than 1, including 0, builds the search page.
        return position == 1 ? handleOthers() : handleFirst();
    }

    private Fragment handleFirst() {
        SearchPoiFragment fragment = new SearchPoiFragment();
        Bundle args = new Bundle();
        args.putString("facebook-session", message);
        args.putBoolean("K_I_D_M", kidMode);
        fragment.setArguments(args);
        return fragment;
    }

    private Fragment handleOthers() {
        DaltaToFragment fragment = new DaltaToFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        args.putBoolean("K_I_D_M", kidMode);
        fragment.setArguments(args);
        return fragment;
    }
}
