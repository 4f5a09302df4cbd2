/*
 * Builds one ImageFragment per list position from the ContactInfo stored there. Its firstName goes
 * in as picture_name, its email as url and its verified flag as isLogo. Every item must be a
 * ContactInfo, or the cast fails.
 */
package app.picture;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velbevik.view.BaseActivity;

import list.model.ContactInfo;
import app.location5.ImageFragment;
import app.list.adapter.FragmentListAdapter;

public final class PictureFragmentAdapter extends FragmentListAdapter {

    public PictureFragmentAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        ContactInfo item = (ContactInfo) getItem(position);

        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("picture_name", item.firstName);
        args.putString("url", item.email);
        args.putBoolean("isLogo", item.verified);
        fragment.setArguments(args);
        return fragment;
    }
}
