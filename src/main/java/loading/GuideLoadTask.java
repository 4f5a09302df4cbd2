package loading;

import android.location.Location;

import java.time.OffsetDateTime;

import app.base.ListDispatcher;
import app.database.TravelDatabase;
import app.viewmodel10.ApplicationViewModel;
import app.poi.model.PoiListItem;
import app.poi2.SubjectItem;

/**
 * Loads a guide subject's POI list for the guide map (kind 1): the same query as the guide list,
 * for a sort key and a date range, with no search text and the last known location.
 */
public final class GuideLoadTask extends ListDispatcher {
    public final ApplicationViewModel viewModel;
    public final int subjectId;
    public final SubjectItem subject;
    public final String sortKey;
    public final OffsetDateTime startDate;
    public final OffsetDateTime endDate;
    public final Location location;
    public final int kind;

    public GuideLoadTask(ApplicationViewModel viewModel, int subjectId, SubjectItem subject, String sortKey, OffsetDateTime startDate, OffsetDateTime endDate, Location location, int kind) {
        super(viewModel);
        this.viewModel = viewModel;
        this.subjectId = subjectId;
        this.subject = subject;
        this.sortKey = sortKey;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public final Object j0() {
        // A null subject means not a tour and no category tags, as in the guide list.
        boolean isTour = subject != null && "tour".equalsIgnoreCase(subject.type);
        boolean byCategory = subject != null && subject.hasCategoryTags();
        return PoiListItem.fromCursor(app.util3.AppUtils.queryPoiCursor(subjectId, isTour, byCategory, sortKey, startDate, endDate, null, false, location, TravelDatabase.getInstance(viewModel.application)));
    }
}
