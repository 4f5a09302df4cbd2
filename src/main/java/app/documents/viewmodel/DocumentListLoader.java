/*
 * Runs a list load on the background path of ListDispatcher: it hands the stored sort key and date
 * range, with a null search argument and false, to d_2.M, using the TravelDatabase obtained from
 * the view model's Application.
 */
package app.documents.viewmodel;

import com.bumptech.glide.d_2;

import java.time.OffsetDateTime;

import app.base.ListDispatcher;
import app.database.TravelDatabase;
import app.poi.model.PoiListItem;

public final class DocumentListLoader extends ListDispatcher {
    public final ApplicationViewModel viewModel;
    public final String sortKey;
    public final OffsetDateTime startDate;
    public final OffsetDateTime endDate;

    public DocumentListLoader(ApplicationViewModel applicationViewModel, String str, OffsetDateTime offsetDateTime, OffsetDateTime offsetDateTime2) {
        super(applicationViewModel);
        this.viewModel = applicationViewModel;
        this.sortKey = str;
        this.startDate = offsetDateTime;
        this.endDate = offsetDateTime2;
    }

    @Override
    public final Object doInBackground() {
        // The cursor from d_2.M is turned into PoiListItem objects by PoiListItem.fromCursor, and
        // that list is what doInBackground returns.
        return PoiListItem.fromCursor(d_2.M(this.sortKey, this.startDate, this.endDate, (String) null, false, TravelDatabase.getInstance(this.viewModel.application)));
    }

}
