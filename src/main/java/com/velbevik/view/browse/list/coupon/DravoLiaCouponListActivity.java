/*
 * Shows the coupon list for one subject. launch puts the subject id into the intent under
 * "SUBJECT_ID_1", and createFragment copies it into the GuideCouponListFragment's arguments under
 * the same key. Back lets the fragment consume the press first and otherwise returns to
 * GuideActivity.
 */
package com.velbevik.view.browse.list.coupon;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.coupon.GuideCouponListFragment;
import app.guide.action.NavigationHelper;
import app.travel.util.TravelUtils;

import com.velbevik.view.browse.list.guide.BaseDravoLiaListActivity;
import com.velbevik.view.guide.GuideActivity;

public class DravoLiaCouponListActivity extends BaseDravoLiaListActivity
{
    public static void launch(int subjectId, FragmentActivity fragmentActivity)
    {
        if (TravelUtils.isActivityUnavailable(fragmentActivity))
        {
            return;
        }

        NavigationHelper.launchActivityClearTop(fragmentActivity, new Intent(fragmentActivity.getApplicationContext(), DravoLiaCouponListActivity.class).
            putExtra("SUBJECT_ID_1", subjectId), true);
    }

    @Override
    public final String getScreenName2()
    {
        return "Browse-coupon";
    }

    @Override
    public final void backButton()
    {
        if (browserFragment != null)
        {
            if (browserFragment.handleBackPressed())
            {
                return;
            }
        }
        GuideActivity.launchIfNotRunning(this);
    }

    @Override
    public final Fragment createFragment()
    {
        Fragment fragment = new GuideCouponListFragment();
        Bundle args = new Bundle();
        // An intent without the extra yields -1, so the fragment always receives a value;
        // launching with subject 7 gives arguments holding SUBJECT_ID_1 = 7.
        args.putInt("SUBJECT_ID_1", getIntent().getIntExtra("SUBJECT_ID_1", -1));
        fragment.setArguments(args);

        return fragment;
    }
}
