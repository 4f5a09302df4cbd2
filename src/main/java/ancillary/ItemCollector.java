/*
 * Consumer that appends each accepted value to a shared output list, converting it according to a
 * kind fixed at construction. Kind 0 copies an Ancillary's id, name, symbol and url into a new
 * CurrencyItem. Kind 1 adds the Class for a class name, and kind 2 adds a CharSequenceTranslator
 * unchanged. Any other kind adds a PhotoItem's address.
 */
package ancillary;

import app.trip.model3.Ancillary;
import app.recycler.PhotoItem;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.text.translate.CharSequenceTranslator;

public final class ItemCollector implements Consumer
{
	public final ArrayList output;
	public final int kind;

	public ItemCollector(int kind, ArrayList output)
	{
		this.kind = kind;
		this.output = output;
	}

	@Override
	public final void accept(Object v)
	{
		switch(kind)
		{
			case 0:
				final Ancillary ancillary = (Ancillary)v;
				CurrencyItem item = new CurrencyItem();
				item.id = ancillary.id;
				item.name = ancillary.name;
				item.symbol = ancillary.symbol;
				item.url = ancillary.url;
				output.add(item);
				break;
			case 1:
				// commons-lang puts null in place of a name it cannot load, so this can append
				// null.
				output.addAll(ClassUtils.convertClassNamesToClasses(java.util.Collections.singletonList((String) v)));
				break;
			case 2:
				output.add((CharSequenceTranslator)v);
				break;
			default:
				final PhotoItem photo = (PhotoItem)v;
				String s = photo.address;
				output.add(s);
		}
	}
}
