/*
 * Holds one row of the add-item list: a fixed id, title and key, plus mutable extras that only the
 * forwarding and calendar rows fill in. getType derives the row type from the key. The
 * Identifiable methods give id-based identity and a separate content comparison.
 */
package app.additem;

import app.list.adapter.Identifiable;
import app.util5.AppUtils;

import java.time.LocalDateTime;
import java.util.Objects;

public final class ItemOption implements Identifiable
{
    public final String key;
    public final int itemId;
    public final String title;
    public String forwardAddress;
    public String userEmail;
    public LocalDateTime startDate;
    public LocalDateTime endDate;
    public String label;

    public ItemOption(final int id, final String title, final String key)
    {
        this.itemId = id;
        this.key = key;
        this.title = title;
        // The label starts as a transport symbol looked up by key; the view model may overwrite it
        // afterwards.
        label = AppUtils.getTransportSymbol(key);
    }

    @Override
    public final int getId()
    {
        return itemId;
    }

    // 4: description text, 3: section header, 1: forwarding e-mail row, 2: clickable entry
    public final int getType()
    {
        // Keys are matched ignoring case. The three header keys hit empty branches and reach the
        // final return 3. forward_email gives 1, and any other key, including null, gives 2.
        if("description_mf_adding".equalsIgnoreCase(key))
            return 4;
        if("header_calendar_import".equalsIgnoreCase(key))
        {
            ;
        }
        else if("header_manual_adding".equalsIgnoreCase(key))
        {
            ;
        }
        else if("header_email_forwarding".equalsIgnoreCase(key))
        {
            ;
        }
        else if("forward_email".equalsIgnoreCase(key))
            return 1;
        else
        return 2;

        return 3;
    }

    @Override
    public final boolean areContentsTheSame(final Object other)
    {
        // Content comparison covers id, label, title and key only. A change limited to
        // forwardAddress, userEmail or the dates therefore counts as unchanged content.
        if(!(other.getClass() == ItemOption.class))
            return false;
        final ItemOption that = (ItemOption)other;
        return this.itemId == that.itemId
            && Objects.equals(this.label, that.label)
            && Objects.equals(this.title, that.title)
            && key.equals(that.key);
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if(obj == null || !(obj.getClass() == ItemOption.class))
            return false;
        final ItemOption that = (ItemOption)obj;
        // Equality and hashCode use only itemId, so two options with the same id are equal
        // whatever their titles.
        return itemId == that.itemId;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(itemId);
    }
}
