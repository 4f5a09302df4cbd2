/*
 * Observer that feeds LiveData changes to a BadgeNotificationViewFragment, with kind choosing how
 * the value is read: kind 0 takes a list that can open the alsalor dialog, kind 1 takes a TintSpec
 * that sets the badge colours, and any other kind takes ErrorCodes that can refresh the enable
 * layout.
 */
package app.badge;

import androidx.lifecycle.Observer;

import com.velbevik.view.travel.notification.badge.BadgeNotificationViewFragment;

import java.util.List;

import app.travel.util.TravelUtils;
import app.alsalor.AlsalorDialog;
import app.util5.AppUtils;
import app.compat3.ErrorCodes;
import ui.tint.TintSpec;

public final class BadgeObserver implements Observer
{
	public final int kind;
	public final BadgeNotificationViewFragment fragment;

	public BadgeObserver(final BadgeNotificationViewFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onChanged(Object object)
	{
		List list;
		switch(this.kind)
		{
			case 0:
				list = (List<?>) object;
				BadgeNotificationViewFragment fragment = this.fragment;
				fragment.getClass();

				// The alsalor dialog opens only while resumed and only for a non-empty list.
				if(!TravelUtils.isFragmentUnavailable(fragment) && fragment.isResumed() && !AppUtils.isEmptyList(list))
				{
					AlsalorDialog.showAlsalorDialog(null, fragment.findSupportFragmentManager());
				}
				break;
			case 1:
				TintSpec spec = (TintSpec) object;
				BadgeNotificationViewFragment fragment2 = this.fragment;

				fragment2.getClass();
				// Without an icon view or a spec the change is dropped and the stored tint fields
				// keep their old values.
				if(!TravelUtils.isFragmentUnavailable(fragment2) && fragment2.iconText != null && spec != null)
				{
					fragment2.dimmedColor = spec.tintMode;
					fragment2.badgeColors = spec.tintList;
					fragment2.isActive = spec.tintEnabled;

					// The tint fields are always stored, but they are painted only while
					// listenState is below 1, the count of zero that BadgeSnapshotListener writes
					// for an empty snapshot, so a showing unread count keeps its notification
					// colours.
					if(fragment2.listenState < 1)
					{
						if(fragment2.badgeColors != null)
						{
							fragment2.setIconColor(fragment2.badgeColors);
							fragment2.updateBackgroundColor(fragment2.dimmedColor);
						}
					}
				}
				break;
			default:
				ErrorCodes codes = (ErrorCodes) object;
				BadgeNotificationViewFragment fragment3 = this.fragment;

				fragment3.getClass();
				if(!TravelUtils.isFragmentUnavailable(fragment3))
				{
					// Only code 901 (notification settings refreshed) updates the enable banner.
					if(ErrorCodes.hasCode(codes, 901))
					{
						fragment3.updateEnableLayout();
					}
				}
				break;
		}
	}
}
