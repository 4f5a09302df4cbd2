/*
 * Holder pairing a list, fixed at construction, with two Currency2 slots and a flag set through
 * plain setters. The slots start null and the flag false.
 */
package timeline;

import app.poi2.Currency2;

import java.util.ArrayList;

public final class ItemSlots
{
	public Currency2 primary, secondary;
	public boolean flag;
	public final ArrayList items;

	public ItemSlots(ArrayList l)
	{
		items = l;
	}

	public final void setSecondary(Currency2 secondary)
	{
		this.secondary = secondary;
	}

	public final void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	public final void setPrimary(Currency2 primary)
	{
		this.primary = primary;
	}
}
