/*
 * Holds one check row. The constructor finds the label and the toggle and sets the label colour
 * once. bind, also reached through setItem, fills the label with a country or language name chosen
 * by showCountry, and shows the toggle only for selected items.
 */
package app.country.select;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alivetravel.app.R;

import app.language.LanguageItem;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;

import app.compat.ColorUtils;

import org.apache.commons.text.WordUtils;

import app.util5.AppUtils;

public final class CheckRowViewHolder extends ItemViewHolder
{
    public final TextView countryLabel;

    public final ToggleButton checkToggle;

    public final boolean showCountry;

    @Override
    public void setItem(Identifiable identifiable)
    {
        bind((LanguageItem) identifiable);
    }

    public void bind(LanguageItem languageItem)
    {
        this.item = languageItem;
        String text = null;
        // In language mode the name is written in the locale's own language, then lowercased and
        // capitalized word by word, so a Spanish locale shows "Español". In country mode the
        // country name uses the device's default locale.
        if (this.showCountry)
        {
            text = languageItem.locale.getDisplayCountry();
        }
        else
        {
            languageItem.locale.getLanguage();
            String languageName = languageItem.locale.getDisplayLanguage(languageItem.locale);
            languageName = AppUtils.stringOrDefault(languageName, "");
            languageName = languageName.toLowerCase();
            languageName = WordUtils.capitalize(languageName);
            text = languageName;
        }
        this.countryLabel.setText(text);
        // Item is selected, show checked toggle icon
        final boolean selected = languageItem.selected;
        this.checkToggle.setChecked(selected);
        // Unselected rows use INVISIBLE rather than GONE, so the toggle keeps its space and labels
        // stay aligned across rows.
        this.checkToggle.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public CheckRowViewHolder(final boolean showCountry, final View view, final ItemCallback itemCallback)
    {
        super(view, itemCallback);
        this.showCountry = showCountry;
        this.countryLabel = view.findViewById(R.id.itemBtn1);
        this.countryLabel.setTextColor(ColorUtils.getColor(view.getContext(), R.color.darkGreyColor));
        this.checkToggle = view.findViewById(R.id.checkItemToggle);
    }
}
