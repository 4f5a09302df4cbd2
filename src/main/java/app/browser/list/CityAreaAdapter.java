/*
 * Lists city-area rows under section headers, each drawn as a separator holder inflated from the
 * row-header layout. A header's text comes from the cursor row at its position: the city-area name
 * column when the adapter's filter text is the city-area sort key, the municipality column
 * otherwise, and the Others string when that text is missing.
 */
package app.browser.list;

import android.database.Cursor;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.bridge.PoiActionListener;
import app.browse.DravoLiaBaseFragment;
import app.browser.DravoLiaAdapter;
import app.poi2.SubjectItem;
import app.separator.SeparatorViewHolder;
import app.travel.util.TravelUtils;
import app.database2.TravelDataHelper;
import app.util5.AppUtils;

public final class CityAreaAdapter extends DravoLiaAdapter {
    public CityAreaAdapter(int sectionHeaderRes, SubjectItem sortOrder, Location emptyTextRes, boolean itemLayoutRes, boolean descriptionView, boolean holderFactory, int emptyMessageRes, PoiActionListener actions, DravoLiaBaseFragment locationUpdatesEnabled) {
        super(sectionHeaderRes, sortOrder, emptyTextRes, itemLayoutRes, descriptionView, holderFactory, emptyMessageRes, actions, locationUpdatesEnabled);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new SeparatorViewHolder(TravelUtils.inflateView(viewGroup, R.layout.guide_browser_list_activity_row_header));
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;
        String str = filterText;
        // The item at the header's position is cast to a Cursor, and that cursor's current row
        // supplies the header text.
        Cursor cursor = (Cursor) getItem(i);
        // The comparison ignores case, so "CITYAREA.NAME" also selects the city-area column, while
        // any other filter text, null included, selects the municipality column.
        String columnText = "cityArea.name".equalsIgnoreCase(str) ? TravelDataHelper.getColumnText("ZCITYAREA_ZNAME", cursor) : TravelDataHelper.getColumnText("ZA_ZMUNICIPALITY", cursor);
        TextView textView = separatorViewHolder.separatorTextView;
        // The localized Others string is the fallback that stringOrDefault receives for a missing
        // column value.
        textView.setText(AppUtils.stringOrDefault(columnText, textView.getContext().getString(R.string.Others)));
    }
}
