/*
 * Orders objects of several unrelated types, choosing one ordering rule per instance through the
 * mode fixed at construction. Every branch casts both arguments to the type its mode expects, so
 * mixing element types or pairing a comparator with the wrong collection throws
 * ClassCastException.
 */
package app.sort;

import android.util.Size;

import app.chat7.NamedUserProfile;
import app.message2.NotificationMessage;
import app.poi2.ParcelablePoint;
import ranking.RankedItem;

import java.util.Comparator;

public final class SortComparator implements Comparator {

	/**
	 * Modes 0 through 5 each have their own rule, and any other value falls through to the
	 * point-level ordering.
	 */
	public final int mode;

	public SortComparator(int mode) {
		super();
		this.mode = mode;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		switch (mode) {
			case 0: {
				RankedItem n1 = (RankedItem) o1;
				RankedItem n2 = (RankedItem) o2;
				int rankDiff = Integer.compare(n1.rank, n2.rank);
				// Ties in rank are broken by label so that distinct items with equal rank still
				// get a stable order.
				return rankDiff == 0 ? n1.label.compareTo(n2.label) : rankDiff;
			} 
			case 1: {
				NamedUserProfile p1 = (NamedUserProfile) o1;
				NamedUserProfile p2 = (NamedUserProfile) o2;
				// Verified profiles sort ahead of unverified ones, and profiles with null names go
				// last within each group.
				if (p1.verified && !p2.verified)
					return -1;
				if (!p1.verified && p2.verified)
					return 1;	
				if (p1.userName == null)
					return p2.userName == null ? 0 : 1;	
				if (p2.userName == null)
					return -1;	
				return p1.userName.toLowerCase().compareTo(p2.userName.toLowerCase());
			}
			case 2: {
				byte[] pattern1 = (byte[]) o1;
				byte[] pattern2 = (byte[]) o2;
				// A shorter array always sorts first, so {1} precedes {1, 2}, and only
				// equal-length arrays are compared byte by byte as signed values.
				if (pattern1.length == pattern2.length) {
					for (int i = 0; i < pattern1.length; i ++)
						if (pattern1[i] != pattern2[i])
							return ((int) pattern1[i]) - ((int) pattern2[i]);
					return 0;
				}
				return pattern1.length - pattern2.length;
			} 
			case 3: {
				return ((NotificationMessage) o1).compare((NotificationMessage) o2);
			} 
			case 4: {
				Size s1 = (Size) o1;
				Size s2 = (Size) o2;
				// Areas are multiplied as long to avoid int overflow, and signum reduces the
				// difference to -1, 0 or 1.
				return Long.signum(s1.getWidth() * (long) s1.getHeight() - s2.getWidth() * (long) s2.getHeight());
			}
			case 5: {
				return ((Integer) o1).compareTo((Integer) o2);
			}
			default: {
				return Integer.compare(((ParcelablePoint) o1).level, ((ParcelablePoint) o2).level);
			}
		}
	}
}
