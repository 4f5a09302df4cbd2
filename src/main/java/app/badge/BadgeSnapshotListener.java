/*
 * Firestore query listener that turns the snapshot's document count into the badge state of a
 * BadgeNotificationViewFragment. kind 0 casts the fragment to BadgeNotificationTripViewFragment,
 * and every other kind uses the base fragment. Both branches store the count in listenState and
 * show it when it is above zero; they differ only in how a zero count is drawn.
 */
package app.badge;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.velbevik.view.travel.notification.badge.BadgeNotificationTripViewFragment;
import com.velbevik.view.travel.notification.badge.BadgeNotificationViewFragment;

import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public final class BadgeSnapshotListener implements EventListener
{
	public final int kind;
	public final BadgeNotificationViewFragment fragment;

	public BadgeSnapshotListener(final BadgeNotificationViewFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Object object, FirebaseFirestoreException e)
	{
		final QuerySnapshot snapshot = (QuerySnapshot) object;
		switch(this.kind)
		{
			case 0:
				BadgeNotificationTripViewFragment fragment = (BadgeNotificationTripViewFragment) this.fragment;
				fragment.getClass();

				// Errors, null snapshots and unavailable fragments are ignored, so the badge keeps
				// its last state.
				if(!TravelUtils.isFragmentUnavailable(fragment) &&  e == null && snapshot != null)
				{
					// For example, three matching documents set listenState to 3, paint the
					// notification colours and show "3" through getArabicNumber.
					fragment.listenState = snapshot.getDocuments().size();

					if(fragment.listenState > 0)
					{
						fragment.iconText.setText("\u1e10");
						fragment.setIconColor(fragment.buttonIconColors);
						fragment.updateBackgroundColor(fragment.notificationCenterColor);
						fragment.countItemText.setText(AppUtils.getArabicNumber(fragment.listenState, fragment.getContext()));
						fragment.countItemText.setVisibility(View.VISIBLE);
					}
					else
					{
						// The trip variant resets the icon on an empty result and ignores any
						// stored tint colours.
						fragment.resetIconState();
					}
				}
				break;
			default:
				final BadgeNotificationViewFragment fragment2 = this.fragment;
				fragment2.getClass();

				if(!TravelUtils.isFragmentUnavailable(fragment2) && e == null && snapshot != null)
				{
					fragment2.listenState = snapshot.getDocuments().size();

					if(fragment2.listenState > 0)
					{
						fragment2.iconText.setText("\u1e10");
						fragment2.setIconColor(fragment2.buttonIconColors);
						fragment2.updateBackgroundColor(fragment2.notificationCenterColor);
						fragment2.countItemText.setText(AppUtils.getArabicNumber(fragment2.listenState, fragment2.getContext()));
						fragment2.countItemText.setVisibility(View.VISIBLE);
					}
					else
					{
						// With no documents, the base fragment falls back to the tint colours that
						// BadgeObserver stored, and resets the icon only when none were stored.
						final ColorStateList badgeColors = fragment2.badgeColors;
						if(badgeColors != null)
						{
							fragment2.setIconColor(badgeColors);
							fragment2.updateBackgroundColor(fragment2.dimmedColor);
						}
						else
						{
							fragment2.resetIconState();
						}
					}
				}
				break;
		}
	}
}
