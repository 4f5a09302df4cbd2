/*
 * Lists subjects returned by the type-2 subject query, skipping ids of 900000 and above and seven
 * excluded subject types. Each kept row becomes a SubjectItem2 with a symbol, title, id and color.
 * Unlike the selection dialogs, it sets no selected flag. showSubjectDialog replaces any dialog
 * already shown under this class's tag with a fresh one.
 */
package app.subject2;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.poi2.SubjectItem2;
import app.database2.TravelDataHelper;
import app.util5.AppUtils;
import app.util5.TimeConstants;
import ui.subject.SubjectListFragment;

import java.util.ArrayList;
import java.util.List;

public class FilteredSubjectDialog extends SubjectListFragment {

    public static void showSubjectDialog(FragmentManager fm) {
        // Removal and show use the same tag string, the class's toString(), so the old instance is
        // found and removed before the new one is added.
        CallbackDialog.removeFragment(fm, FilteredSubjectDialog.class.toString());
        FilteredSubjectDialog dialog = new FilteredSubjectDialog();
        // Style 0 is DialogFragment.STYLE_NORMAL; only the theme is customised.
        dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
        // An empty bundle keeps getArguments() non-null for code that reads arguments.
        dialog.setArguments(new Bundle());
        dialog.show(fm, FilteredSubjectDialog.class.toString());
    }

    @Override
    public final List getItems() {
        ArrayList items = new ArrayList();
        try (Cursor cursor = SubjectItem2.querySubjectsByType(2, getRequestManager())) {
            while (cursor != null && cursor.moveToNext()) {
                try {
                    int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                    String type = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
                    // Type checks ignore case, so "Tour" is dropped while "restaurant" is kept. A
                    // null type passes every check, because equalsIgnoreCase(null) is false.
                    if (subjectId < 900000
                            && !"coupon".equalsIgnoreCase(type)
                            && !"tour".equalsIgnoreCase(type)
                            && !"activity".equalsIgnoreCase(type)
                            && !"event".equalsIgnoreCase(type)
                            && !"practical_info".equalsIgnoreCase(type)
                            && !"picture".equalsIgnoreCase(type)
                            && !"advertising".equalsIgnoreCase(type)) {
                        String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                        String strColor = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor);
                        SubjectItem2 item = new SubjectItem2();
                        item.symbol = AppUtils.stringOrDefault(symbol, TimeConstants.UNICODE_MARKER);
                        item.title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
                        item.id = subjectId;
                        // An unparsable or missing color throws, and the row is skipped by the
                        // catch below.
                        item.section = Color.parseColor(strColor);
                        item.color = -1;
                        items.add(item);
                    }
                } catch (Exception e) {
                    // rows that cannot be read are skipped
                }
            }
        } catch (Exception e) {
        }
        return items;
    }
}
