package app.task4;

import androidx.work.ExistingWorkPolicy;

import app.dialog2.BaseDialog;

import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SaveItineraryWorker;

/**
 * Screen that saves the main itinerary once it has a name; TaskRunner task 0 reads the name and
 * asks for one through an input dialog when it is blank.
 */
public class ItineraryNameFragment extends BaseDialog {

    /**
     * Queues the upload of the main itinerary (SaveItineraryWorker, work 2019). A save already
     * queued or running is kept.
     */
    public static void saveItinerary(ItineraryNameFragment fragment) {
        BaseWorker.enqueueUniqueWork(2019, true, "", SaveItineraryWorker.class, null, true, ExistingWorkPolicy.KEEP,
                fragment.requireContext().getApplicationContext());
    }
}
