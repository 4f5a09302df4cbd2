/*
 * Row model for one ancillary link, used by list diffing. Identity (equals, hashCode, getId) rests
 * on id alone, while areContentsTheSame also compares url, name and symbol. An item that keeps its
 * id but changes its text is therefore treated as the same row with changed contents.
 */
package ancillary;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class CurrencyItem implements Identifiable
{
	public int id;
	public String url;
	public String name;
	public String symbol;

	@Override
	public final boolean areContentsTheSame(Object childItem)
	{
		// Fields are compared null-safely, but childItem itself must not be null.
		return childItem.getClass() == CurrencyItem.class && ///
				id == ((CurrencyItem)childItem).id && ///
				Objects.equals(url, ((CurrencyItem)childItem).url) && ///
				Objects.equals(name, ((CurrencyItem)childItem).name) && ///
				Objects.equals(symbol, ((CurrencyItem)childItem).symbol);
	}

	@Override
	public final boolean equals(final Object childItem)
	{
		return childItem != null && //
				childItem.getClass() == CurrencyItem.class && ///
				id == ((CurrencyItem)childItem).id;
	}

	@Override
	public final int getId()
	{
		return id;
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash(id);
	}
}
