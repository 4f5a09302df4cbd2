package daylist;

import app.live.GatedMutableLiveData;

/** The visits of one itinerary day, in their order, as the visit order list shows them. */
public final class DayListLiveData extends GatedMutableLiveData {
}
