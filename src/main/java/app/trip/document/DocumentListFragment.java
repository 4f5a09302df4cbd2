package app.trip.document;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.DescriptionDialog;

import com.alivetravel.app.R;

import app.dialog2.ItemListFragment;

import app.list.adapter.ItemCallback;

import app.guide4.GuideItemViewHolder;

import app.recycler2.ItemViewHolder;

import app.links.TalbeVo;

import app.travel.util.TravelUtils;

import app.database.TravelDatabase;
import app.database.BaseDao;

import app.database2.TravelDataHelper;

import app.executor2.BackgroundExecutor;

import app.guide3.GuideActionTask;

import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the documents of type 2 linked to the main trip role,
 * filtered by their {@code position} column: {@code "before"} or
 * {@code "after"}, chosen by the {@code "isBefore"} argument.
 */
public class DocumentListFragment extends ItemListFragment<Void, TalbeVo> {

    /**
     * Indicates whether to show documents positioned before or after the trip.
     */
    public boolean isBefore;

    /**
     * Returns the dialog layout.
     *
     * @return the layout id of the dialog
     */
    @Override
    public final int getLayoutId() {
        return R.layout.recycler_view_dialog_center_with_title;
    }

    /**
     * Perform a database query to retrieve a list of documents.
     *
     * @return a list of trip document objects
     */
    @Override
    public final List<TalbeVo> getItems() {
        // Copied into a local so one value drives the whole query.
        boolean before = isBefore;
        BaseDao db = TravelDatabase.getInstance(getContext());
        List<TalbeVo> list = new ArrayList<>();
        // The query covers the main trip role only, relations with model type 16, and documents of
        // type 2, in ascending ZORDER. Only one of two fixed literals is appended, so the SQL
        // holds no caller text.
        try (Cursor c = db.rawQuery(new StringBuilder(" SELECT  ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP,ZDOCUMENT.ZFILE_NAME as ZDOC_ZFILE_NAME,ZDOCUMENT.ZURL as ZDOC_ZURL,ZDOCUMENT.ZURL_TMP as ZDOC_ZURL_TMP,ZDOCUMENTRELATION.ZTRAVELID as ZDOC_ZTRAVELID,ZDOCUMENT.ZORDER as ZDOC_ZORDER,ZDOCUMENT.ZDOCUMENTTYPE as ZDOC_ZDOCUMENTTYPE,ZDOCUMENT.ZDESCRIPTION as ZDOC_ZDESCRIPTION FROM  ZTI_TRIPROLE_RELATION  LEFT JOIN ZDOCUMENTRELATION on ZDOCUMENTRELATION.ZTRAVELID=ZTI_TRIPROLE_RELATION.ZVOYAGEID and ZDOCUMENTRELATION.ZMODELTYPE=16 left join ZDOCUMENT on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP where   ZTI_TRIPROLE_RELATION.zismain=1  and ZDOCUMENTRELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID and ZDOCUMENT.ZTYPE= 2 and ZDOCUMENT.ZPOSITION='")
                .append(before ? "before" : "after").append("' order by  ZDOCUMENT.ZORDER asc ").toString(), null)) {
            // A null cursor yields an empty list.
            while (c != null && c.moveToNext()) {
                TalbeVo link = new TalbeVo();
                link.id = TravelDataHelper
                        .getIntColumn("ZDOC_ZIDMTRIP", c);
                link.name = TravelDataHelper
                        .getStringColumn("ZDOC_ZFILE_NAME", c);
                link.url = TravelDataHelper
                        .getStringColumn("ZDOC_ZURL", c);
                link.presignedUrl = TravelDataHelper
                        .getStringColumn("ZDOC_ZURL_TMP", c);
                link.document_type = TravelDataHelper
                        .getStringColumn("ZDOC_ZDOCUMENTTYPE", c);
                link.order = TravelDataHelper
                        .getIntColumn("ZDOC_ZORDER", c);
                // rank is filled from the travel id column, not from an order value.
                link.rank = TravelDataHelper
                        .getIntColumn("ZDOC_ZTRAVELID", c);
                link.text = TravelDataHelper
                        .getStringColumn("ZDOC_ZDESCRIPTION", c);
                list.add(link);
            }
        } catch (Throwable ignore) {
        }
        // Any failure while querying or reading is swallowed. The list then holds whatever rows
        // were read before it, possibly none.
        return list;
    }

    /**
     * Retrieves the isBefore parameter passed into the fragment.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Set from the arguments on every creation, including after recreation.
        isBefore = TravelUtils.getBooleanCompat(bundle, "isBefore");
    }

    /**
     * Sets the dialog title.
     *
     * @param view               the view
     * @param savedInstanceState the saved instance state
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTV = view.findViewById(R.id.titleTV);
        titleTV.setText(R.string.button_text_trip_information);
    }

    /**
     * Creates a view holder for each item.
     *
     * @param parent      the parent for view hierarchy
     * @param viewType    the view type
     * @param dataSource  the callback that receives clicked items
     * @return the item view holder for this list item
     */
    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback dataSource) {
        View view = TravelUtils.inflateView(parent, R.layout.trip_document_view_holder);
        // dataSource must be the DocumentCallbackAdapter made by createDataSource, or the cast
        // throws.
        return new GuideItemViewHolder(view, (DocumentCallbackAdapter) dataSource);
    }

    /**
     * Creates a new data source.
     *
     * @return a {@link ItemCallback}
     */
    @Override
    public final ItemCallback createDataSource() {
        return new DocumentCallbackAdapter(this);
    }

    /**
     * Opens a given item view.
     *
     * @param item the item that was clicked
     */
    @Override
    public final void onItemClick(TalbeVo item) {
        // A null type becomes empty and matches neither branch, so the click does nothing.
        String documentType = AppUtils.stringOrDefault(item.document_type, "");
        if ("link".equals(documentType)) {
            String url = item.url;
            FragmentActivity activity = getActivity();
            // The link opens only while the activity is not destroyed.
            if (!TravelUtils.isActivityDestroyed(activity)) {
                BackgroundExecutor.runOnRender(new GuideActionTask(activity, url, 5));
            }
        } else if ("text".equals(documentType)) {
            String title = item.name;
            String description = item.text;
            // Newlines become HTML breaks, for example "a\nb" becomes "a<br/>b". A null
            // description shows as empty.
            String htmlDescription = (description != null) ? (description.replaceAll("\n", "<br/>")) : "";
            DescriptionDialog.showDescriptionDialog(title, htmlDescription, getChildFragmentManager());
        }
    }
}
