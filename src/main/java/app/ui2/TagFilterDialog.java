/*
 * Shows a category dialog whose entries are tag rows read from the local travel database. show2
 * packs a subject id, a tour flag and a POI id into arguments. onCreate reads the flag and the POI
 * id back, and queryTags uses them to choose one of three queries. getItems turns the cursor rows
 * into CategoryItems. The display-all button is wired to ClickDispatcher type 0.
 */
package app.ui2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.dialog2.CallbackDialog;
import app.list.adapter.ItemCallback;
import app.locale.UserPrefs;
import app.trip.support.TripHelper;
import dravolia.DravoLiaCategoryFragment;
import dravolia.SelectionCallback;
import app.category.CategoryItem;

import java.util.ArrayList;

public class TagFilterDialog extends DravoLiaCategoryFragment {

    /**
     * Set from the is_pass_tour argument; it chooses the tour tag query only when poiId is not
     * positive.
     */
    public boolean isPriteNex;
    /**
     * Set from the poi_for_skip_the_line argument; a positive value selects the related-POI query.
     */
    public int poiId;

    public static void show2(int id, boolean isPriteNexVal, int poiIdVal, FragmentManager fm_) {
        // An earlier dialog under the same tag is removed before the new one is shown with that
        // tag.
        CallbackDialog.removeFragment(fm_, TagFilterDialog.class.toString());
        TagFilterDialog f_ = new TagFilterDialog();
        Bundle b_ = new Bundle();
        // onCreate here does not read this key; queryTags uses currentSubject, which this class
        // inherits rather than declares.
        b_.putInt("KY_CURRENT_SUBJECT", id);
        b_.putBoolean("is_pass_tour", isPriteNexVal);
        b_.putInt("poi_for_skip_the_line", poiIdVal);
        f_.setArguments(b_);
        f_.show(fm_, TagFilterDialog.class.toString());
    }

    @Override
    public final SelectionCallback createDataSource() {
        // Each call returns a new SelectionCallback with argument 1, so the data source and the
        // listener are separate objects.
        return new SelectionCallback(this, 1);
    }

    @Override
    public final SelectionCallback createListener() {
        return new SelectionCallback(this, 1);
    }

    @Override
    public final ArrayList getItems() {
        ArrayList<CategoryItem> items = new ArrayList();
        // 查询或读取失败时返回已读取的条目
        try (Cursor cursor = queryTags(TravelDatabase.getInstance(this.getContext()))) {
            // A null cursor skips the loop and yields an empty list; try-with-resources does not
            // close a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Column 1 is the tag id and column 0 the name. Column 2 counts as selected only
                // when it equals 1, so 0 or any other value is unselected.
                CategoryItem item = new CategoryItem(cursor.getInt(1), cursor.getString(0),
                        cursor.getInt(2) == 1);
                // Duplicates are found with CategoryItem.equals and dropped, so the first occurrence
                // keeps its place.
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
            return items;
        } catch (Exception e) {
            return items;
        }
    }

    public final Cursor queryTags(TravelDatabase travelDatabase) {
        // A positive poiId wins over isPriteNex; with 0 or a negative value the next branch is
        // tried.
        if (this.poiId > 0) {
            String lang = UserPrefs.getLanguageCode(travelDatabase.context);
            // Restricts rows to POIs related to poiId, to the fixed tag 202 and to tags in the
            // guide's tag configuration. GROUP BY on the tag collapses the rows to one per tag.
            String sql = "" +
                    " SELECT "
                    + PoiQueryColumns.coalesceEmpty("TAGTRANSLATION.zname", "TAGTO.zname") +
                    " AS ZCATEGORYTRANSLATION_zname , TAGTO.zidmtrip , TAGTO.ZISSELECTED " +
                    "FROM zsubject  " +
                    "left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  " +
                    "left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  " +
                    "left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  " +
                    "left join zpoi on zpoi.zcity=city.zidmtrip  " +
                    "LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip " +
                    "LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  " +
                    "AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  " +
                    "AND MODELTAGTO.zmodeltype ='poi'  " +
                    "LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf " +
                    "AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  " +
                    "LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip " +
                    BaseDao.tagTranslationJoin(lang) + " WHERE  " +
                    "zguide.zisselected=1 " +
                    " AND ZTAGCONFITEM.ztag >0 " +
                    " AND zsubject.zisactive = 1 " +
                    " AND TAGTO.zidmtrip>0 " +
                    " AND zpoi.zsubject=zsubject.zidmtrip " +
                    " AND ZPOI.ZISACTIVE=1 " +
                    " AND zpoi.ZHIDDEN  = 0 " +
                    " AND ZPOIRELATION.ztopoi =" + String.valueOf(this.poiId) + " " +
                    "AND MODELTAGTO.ztag =202 GROUP BY MODELTAGTO.ztag  " +
                    "order by ZCATEGORYTRANSLATION_zname COLLATE NOCASE asc";
            // No bind arguments are passed; every value is already in the SQL text.
            return travelDatabase.rawQuery2(sql, null);
        } else if (this.isPriteNex) {
            // Tour tags for the current subject are read through TripHelper instead of a query
            // built here.
            return TripHelper.getTourTags(this.currentSubject, travelDatabase);
        } else {
            int id = this.currentSubject;
            String lang = UserPrefs.getLanguageCode(travelDatabase.context);
            // Here the POI filters sit in the join's ON clause, not in WHERE. Rows whose tag
            // columns are null are dropped in WHERE.
            String sql = "" +
                    " SELECT "
                    + PoiQueryColumns.coalesceEmpty("TAGTRANSLATION.zname", "TAGTO.zname") +
                    " AS ZCATEGORYTRANSLATION_zname , TAGTO.zidmtrip , TAGTO.ZISSELECTED " +
                    "FROM ZSUBJECT LEFT JOIN ZSUBJECTCONFITEM ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject  " +
                    "left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  " +
                    "left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  " +
                    "left join zpoi on zpoi.zcity=city.zidmtrip  " +
                    "AND zpoi.zsubject= zsubject.zidmtrip " +
                    "AND ZPOI.ZISACTIVE=1  " +
                    "AND zpoi.ZHIDDEN  = 0  " +
                    "LEFT JOIN zmodeltag MODELTAGTO ON MODELTAGTO.zmodelid = zpoi.zidmtrip  " +
                    "AND MODELTAGTO.ZMODELIDSHARE = zpoi.zidshare  " +
                    "AND MODELTAGTO.zmodeltype ='poi'  " +
                    "LEFT JOIN ZTAGCONFITEM ON ZTAGCONFITEM.ztagconf = zguide.ztagconf " +
                    "AND ZTAGCONFITEM.ztag = MODELTAGTO.ztag  " +
                    "LEFT JOIN ztag TAGTO ON MODELTAGTO.ztag = TAGTO.zidmtrip " +
                    BaseDao.tagTranslationJoin(lang) + " WHERE zguide.zisselected=1 AND TAGTO.zidmtrip>0 and  zsubject.zidmtrip="
                    + String.valueOf(id) +
                    " GROUP BY  MODELTAGTO.ztag  order by " +
                    PoiQueryColumns.coalesceEmpty("TAGTRANSLATION.ZNAME_NFD", "TAGTO.ZNAME") +
                    " COLLATE NOCASE asc";
            // Sorting uses the NFD translation column here, while the poiId query sorts by the
            // name alias.
            return travelDatabase.rawQuery2(sql, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments both fields keep their defaults, false and 0, so queryTags uses the
        // subject query.
        if (bundle != null) {
            this.isPriteNex = bundle.getBoolean("is_pass_tour");
            this.poiId = bundle.getInt("poi_for_skip_the_line");
        }
    }

    @Override
    public final void onViewCreated(View itemView, Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        // Display-all clicks go through ClickDispatcher type 0, which queues action 10 with this
        // dialog on the render executor.
        itemView.findViewById(R.id.displayAllBtn)
                .setOnClickListener(new ClickDispatcher(this, 0));
    }
}
