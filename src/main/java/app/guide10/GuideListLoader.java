/*
 * Reads every guide row from the travel database into GuideItem objects for the delete screen,
 * taking each guide's code and name from its columns.
 */
package app.guide10;

import android.app.Application;
import android.database.Cursor;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import app.database.TravelDatabase;

import app.database2.TravelDataHelper;

import app.viewmodel5.ReloadViewModelFactory;

public class GuideListLoader extends ReloadViewModelFactory {

    public GuideListLoader(Application application) { super(application); }

    @Override
    public final Object loadValue(Object inputData, Application application) {
        TravelDatabase db = TravelDatabase.getInstance(application);
        ArrayList<GuideItem> items = new ArrayList<>();
        try (Cursor cursor = e_2.queryGuides(db)) {
            while (cursor != null && cursor.moveToNext()) {
                // The loop stops early once isReady turns false, and the guides read so far are
                // returned.
                if(!isReady()) break;
                // The id is the cursor position plus one, so the first row gets 1; ids follow
                // query order, not stored keys.
                items.add(new GuideItem(cursor.getPosition() + 1, TravelDataHelper.getColumnString("ZGUIDE_zsku", cursor),
                        TravelDataHelper.getColumnString("ZGUIDE_ZNAME", cursor)));
            }
        } catch (Exception e) {

        }
        // The cursor is closed by try-with-resources. Any failure returns the items read before
        // it.
        return items;
    }

}
