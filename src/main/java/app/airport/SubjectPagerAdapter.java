package app.airport;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.poi2.SubjectItem2;
import app.poi8.BasePoiListFragment;

/**
 * One page per subject of a guide, each a POI list made by the subject fragment. poiList is
 * the list on screen, so the host can reload or scroll it.
 */
public final class SubjectPagerAdapter extends FragmentStatePagerAdapter {
    public final GuideSubjectFragment host;
    public final ArrayList items;
    public BasePoiListFragment poiList;

    public SubjectPagerAdapter(GuideSubjectFragment host, ArrayList items, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.host = host;
        this.items = items != null ? items : new ArrayList();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return host.createSubjectAdapter((SubjectItem2) items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        poiList = (BasePoiListFragment) object;
    }
}
