/*
 * List row model for a city guide, built either from a JSON item plus an Android Context or from
 * an id and JSON alone. The Context constructor resolves a display title from the localized titles
 * object and reads the unlock state from UserPrefs, while the id constructor keeps the languages
 * array instead. Identity for equals and hashCode rests on cityName alone, and areContentsTheSame
 * compares the shown fields, rank and flags.
 */
package app.poi2;

import android.content.Context;

import app.list.adapter.Identifiable;
import app.locale.UserPrefs;
import app.util5.AppUtils;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GuideItem
        implements Identifiable
{
    public final int itemId;
    public final int viewType;
    public String cityName;
    public int rank;
    public String displayTitle;
    public JSONObject titles;
    public boolean active = false;
    public boolean pinned = false;
    public JSONArray languages;
    public boolean expanded;
    public boolean unlocked;
    public String cityCode;
    public int fullVersionPoiCount;

    /**
     * Fixed view type 4 and id 1; every other field keeps its default.
     */
    public GuideItem() {
        viewType = 4;
        itemId = 1;
    }

    public GuideItem(final int itemId,
                     final String cityCode,
                     final JSONObject item,
                     final int viewType,
                     final int rank,
                     final Context context) {
        this.itemId = itemId;

        this.viewType = viewType;
        this.rank = rank;
        this.cityName = cityCode;
        this.cityCode = cityCode;
        this.titles = item.optJSONObject("titles");
        // Must run after titles and cityCode are assigned, since localizedTitle reads both.
        this.displayTitle = localizedTitle(context);
        // Unlocked when the preference stored for this city parses to 3, or when
        // isAlwaysShowAccommodation holds for the city.
        int tourPackFlags = AppUtils.parseIntObject(UserPrefs.getInstance(context).q0("KY_LIST_POI_AROUND_ME"+cityCode, ""));
        this.unlocked = tourPackFlags == 3 || UserPrefs.isAlwaysShowAccommodation(context, cityCode);
        this.fullVersionPoiCount = item.optInt("nb_pois_full_version");
    }

    public GuideItem(final String id, JSONObject item) {
        this.viewType = 4;
        // Every item built here shares id -200; a null item leaves all other fields unset.
        this.itemId = -200;
        if (item == null) {
            return;
        }
        this.cityName = id;
        this.cityCode = id;
        this.titles = item.optJSONObject("titles");
        this.languages = item.optJSONArray("languages");
        this.fullVersionPoiCount = item.optInt("nb_pois_full_version");
    }

    /**
     * Tries the title under the user's language code, then under "pt", then the part of cityCode
     * after its last dot, e.g. "a.b.c" gives "c", while a dotless code comes back whole. A null
     * titles object throws inside the try and falls through to cityCode, and "" results when
     * cityCode is blank.
     */
    public final String localizedTitle(Context context) {
        final String lang = UserPrefs.getLocale(context).getLanguage();
        JSONObject titles = this.titles;
        try {
            String title = titles.optString(lang);
            if (!AppUtils.isBlank(title))
                return title;
            title = titles.optString("pt");
            if (!AppUtils.isBlank(title)) {
                return title;
            }
        } catch (final Exception ignore) {
        }

        String cityCode = this.cityCode;
        if (!AppUtils.isBlank(cityCode)) {
            try {
                return cityCode.substring(cityCode.lastIndexOf(".") + 1);
            } catch (final Exception ignore) {
            }
        }
        return "";
    }

    @Override
    public final int getId() {
        return itemId;
    }

    @Override
    public final boolean areContentsTheSame(final Object other) {
        // Compares the shown fields but not itemId, expanded or fullVersionPoiCount; only another
        // GuideItem can match.
        if (GuideItem.class != other.getClass()) {
            return false;
        }
        final GuideItem otherInfo = (GuideItem) other;

        return this.active == otherInfo.active
                && this.pinned == otherInfo.pinned
                && this.unlocked == otherInfo.unlocked
                && this.viewType == otherInfo.viewType
                && this.rank == otherInfo.rank
                && Objects.equals(this.cityName, otherInfo.cityName)
                && Objects.equals(this.displayTitle, otherInfo.displayTitle)
                && Objects.equals(this.languages, otherInfo.languages)
                && Objects.equals(this.cityCode, otherInfo.cityCode)
                && Objects.equals(this.titles, otherInfo.titles);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(cityName);
    }

    @Override
    public final boolean equals(final Object other) {
        // Equal exactly when both cityName values are equal or both null, consistent with
        // hashCode.
        if (other != null && GuideItem.class == other.getClass()) {
            return Objects.equals(this.cityName, ((GuideItem) other).cityName);
        }
        return false;
    }
}
