/*
 * Changes the sort dialog to list sort keys for all active subjects of one type, not for one
 * subject. The type comes from the "subject_type" argument. Only queryCursor is replaced; building
 * the items, handling clicks and notifying the parent stay with the base dialog.
 */
package app.sort.ui;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.database.BaseDao;
import app.dialog2.CallbackDialog;
import app.locale.UserPrefs;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.velbevik.dao.model.container.travel.StringHelper;

/**
 * dialog with sorting options for subjects of one type
 */
public class SubjectSortDialogFragment extends SortDialogFragment {

    public static void showSubjectDialog(@NonNull final FragmentManager owner) {
        // Any dialog already shown under the same tag is removed first, so only one instance is
        // open.
        CallbackDialog.removeFragment(owner, SubjectSortDialogFragment.class.toString());
        final SubjectSortDialogFragment sheet = new SubjectSortDialogFragment();
        Bundle args = new Bundle();
        // This entry point always asks for the "tour" type.
        args.putString("subject_type", "tour");
        sheet.setArguments(args);
        sheet.show(owner, SubjectSortDialogFragment.class.toString());
    }

    public String subjectType;

    public SubjectSortDialogFragment() {
    }

    @Override
    public final Cursor queryCursor() {
        final String id = this.subjectType;

        final BaseDao dbInst = getDatabase();
        // The selected columns end with the sort key and the ascending flag under the alias
        // getItems reads.
        final StringBuilder sbc = new StringBuilder(" SELECT zsortkey.zidmtrip, ");
        // A subject without its own sort configuration, below 1 or empty, uses the configuration
        // of the selected guide.
        StringHelper.appendFormatted("SORTKEYTRANSLATION.zname", "zsortkey.zname", "ZCATEGORY_ZNAME,zsortkey.zsortkey " +
                ",ZSORTKEYCONFITEM.ZASCEND as ZSORTKEYCONFITEM_ZASCEND  FROM zsubject " +
                " left join zguide ON zguide.zisselected=1 " +
                " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                " LEFT JOIN ZSORTKEYCONFITEM on CASE WHEN ZSUBJECT.ZSORTKEYCONF <1 OR ifnull( ZSUBJECT.ZSORTKEYCONF , '') = '' THEN " +
                "ZSORTKEYCONFITEM.ZSORTKEYCONF=zguide.ZSORTKEYCONF ELSE ZSUBJECT.ZSORTKEYCONF=ZSORTKEYCONFITEM.ZSORTKEYCONF END " +
                " LEFT JOIN zsortkey ON zsortkey.zidmtrip=ZSORTKEYCONFITEM.zsortkey ", sbc);
        sbc.append(BaseDao.sortKeyTranslationJoin(UserPrefs.getLanguageCode(dbInst.context)))
                .append(" WHERE " +
                        " zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf AND zsubject.zisactive=1 " +
                        " AND ZSUBJECT.ztype= ?" +
                        " order by ZCATEGORY_ZNAME");

        // The type is bound as a parameter, not joined into the SQL.
        Cursor cursor = dbInst.rawQuery2(sbc.toString(), new String[]{id});
        // As in the base dialog, an empty result is closed and returned as null.
        if (cursor != null && cursor.getCount() > 0) {
            return cursor;
        }
        AppUtils.closeCursor(cursor);
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectType = TravelUtils.getStringCompat(getArguments(), "subject_type");
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        subjectType = null;
    }
}
