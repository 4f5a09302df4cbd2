/*
 * A recycler list dialog of AmenityCovidItem entries parsed from a JSON array string stored under
 * "KY_DATA" in the fragment arguments. The base dialog obtains the layout, span count, adapter and
 * items through the overridden factory methods. The back button is wired to the shared click
 * handler.
 */
package app.covid.amenity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.RecyclerListDialog;

import app.list.adapter.BaseListAdapter;
import app.travel.util.TravelUtils;
import app.guide.activity.GuideActivityAdapter;
import ui.ClickDispatcher;
import util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class AmenityCovidListDialog extends RecyclerListDialog<AmenityCovidItem, GuideActivityAdapter, RecyclerView>
{
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // action 20 of the shared click handler
        view.findViewById(R.id.backBtn).setOnClickListener(new ClickDispatcher(this, 20));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.amenity_covid_list_dialog;
    }

    @Override
    public final int getSpanCount() {
        return 34;
    }

    @Override
    public final GuideActivityAdapter createAdapter() {
        return new GuideActivityAdapter(null, 0);
    }

    @Override
    public final ArrayList<AmenityCovidItem> createItems() {
        // A missing or blank value skips parsing and gives an empty list.
        String jsonArray = TravelUtils.getStringCompat(getArguments(), "KY_DATA");
        ArrayList<AmenityCovidItem> covidItems = new ArrayList<>();
        if (!AppUtils.isBlank(jsonArray)) {
            // Any exception is swallowed. A string that is not a JSON array yields an empty list.
            // An element that is not an object makes optJSONObject return null, and the
            // constructor then throws, so only the items before it are kept.
            try {
                JSONArray arr = new JSONArray(jsonArray);
                for (int i = 0; i < arr.length(); i++) {
                    // The loop counter becomes the item index, so indexes match positions in the
                    // JSON array.
                    AmenityCovidItem covidItem = new AmenityCovidItem(i, arr.optJSONObject(i));
                    covidItems.add(covidItem);
                }
            } catch (Exception e) {
            }
        }
        return covidItems;
    }
}
