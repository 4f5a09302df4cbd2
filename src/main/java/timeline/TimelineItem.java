/*
 * Timeline list entry whose layout and text fields are filled in while items are appended to a
 * shared ArrayList. attach and addTo carry a pending item between calls and record status codes;
 * an open status of 1 or 3 becomes 4 or 2 when the item is flushed. index records the item's list
 * position and is its sole identity for equals, hashCode and getId. areContentsTheSame compares
 * every field.
 */
package timeline;

import app.list.adapter.Identifiable;

import java.util.ArrayList;
import java.util.Objects;

public final class TimelineItem implements Identifiable
{
	public int level, slot, span, order, status;
	public int index, group, column;
	public int weight;
	public boolean expanded;
	public int rank;
	public String label, title, detail;
	public String subtitle;
	public String note;

	/**
	 * Defaults: status 4 (closed), span 18, group 0.
	 */
	public static TimelineItem create()
	{
		TimelineItem b = new TimelineItem();
		b.status = 4;
		b.group = 0;
		b.span = 18;
		return b;
	}

	/**
	 * v is the pending item from the previous call, and the returned item becomes the next pending
	 * one. If w is -1 or less, this is appended and null is returned. A null v makes this pending
	 * with status 1. For v in another slot, v is closed (1 becomes 4, 3 becomes 2) and appended,
	 * and this gets status 1. For v in the same slot, v is appended unchanged and this gets status
	 * 3. Example: a at slot 2 becomes status 1; b in slot 2 appends a and becomes 3; c in slot 5
	 * turns b to 2, appends it and becomes 1.
	 */
	public final TimelineItem attach(ArrayList<TimelineItem> l, TimelineItem v, int w)
	{
		if(w <= -1)
		{
			index = l.size();
			// size() is never negative, so only a negative span keeps the item out of the list,
			// though index is still set.
			if(index > -1 && span > -1)
			{
				l.add(this);
			}
			return null;
		}
		slot = w;
		if(v == null)
		{
			status = 1;
			return this;
		}
		if(v.slot != w)
		{
			if(v.status == 1)
			{
				v.status = 4;
			}
			else if(v.status == 3)
			{
				v.status = 2;
			}
			v.index = l.size();
			if(v.index > -1 && v.span > -1)
			{
				l.add(v);
			}
			status = 1;
		}
		else
		{
			v.index = l.size();
			if(v.index > -1 && v.span > -1)
			{
				l.add(v);
			}
			status = 3;
		}
		return this;
	}

	/**
	 * Ends a run: the pending v, if any, is closed and appended, then this is appended after it.
	 */
	public final void addTo(ArrayList<TimelineItem> l, TimelineItem v)
	{
		if(v != null)
		{
			if(v.status == 1)
			{
				v.status = 4;
			}
			else if(v.status == 3)
			{
				v.status = 2;
			}
			v.index = l.size();
			if(v.index > -1 && v.span > -1)
			{
				l.add(v);
			}
		}
		index = l.size();
		if(index > -1 && span > -1)
		{
			l.add(this);
		}
	}

	@Override
	public final boolean areContentsTheSame(Object timelineItem)
	{
		return timelineItem.getClass() == TimelineItem.class && ///
				slot == ((TimelineItem)timelineItem).slot && ///
				status == ((TimelineItem)timelineItem).status && ///
				index == ((TimelineItem)timelineItem).index && ///
				group == ((TimelineItem)timelineItem).group && ///
				column == ((TimelineItem)timelineItem).column && ///
				order == ((TimelineItem)timelineItem).order && ///
				weight == ((TimelineItem)timelineItem).weight && ///
				level == ((TimelineItem)timelineItem).level && ///
				span == ((TimelineItem)timelineItem).span && ///
				expanded == ((TimelineItem)timelineItem).expanded && ///
				rank == ((TimelineItem)timelineItem).rank && ///
				Objects.equals(label, ((TimelineItem)timelineItem).label) && ///
				Objects.equals(title, ((TimelineItem)timelineItem).title) && ///
				Objects.equals(detail, ((TimelineItem)timelineItem).detail) && ///
				Objects.equals(subtitle, ((TimelineItem)timelineItem).subtitle) && ///
				Objects.equals(note, ((TimelineItem)timelineItem).note);
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final void setGroup(int group)
	{
		this.group = group;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setOrder(int order)
	{
		this.order = order;
	}

	public final void setLevel(int level)
	{
		this.level = level;
	}

	public final void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public final void setSpan(int span)
	{
		this.span = span;
	}

	public final void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	@Override
	public final boolean equals(final Object timelineItem)
	{
		// Equality is by list position only, so items at the same index in different lists are
		// equal.
		return timelineItem != null && //
				timelineItem.getClass() == TimelineItem.class && ///
				this.index == ((TimelineItem)timelineItem).index;
	}

	@Override
	public final int getId()
	{
		return index;
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash(index);
	}
}
