/*
 * Two-row selection menu offering Load and Save, reported under request code 899.
 */
package app.menu;

import com.alivetravel.app.R;

import app.dialog2.SelectionListFragment;

import java.util.ArrayList;
import java.util.Collections;

import list.model.SelectableRow;

public class LoadSaveMenu extends SelectionListFragment {

    /**
     * Row ids returned with the selection identify which action was chosen; Load is listed first
     * even though its id is larger.
     */
    private final static int ID_LOAD = 2350001;
    private final static int ID_SAVE = 2350000;

    @Override
    public final int getRequestCode() {
        return 899;
    }

    @Override
    public final ArrayList getItems2() {
        // Both rows are built with the same final flag value, true.
        SelectableRow[] values = {
                new SelectableRow(ID_LOAD, "Ê", getString(R.string.Load), true),
                new SelectableRow(ID_SAVE, "Á", getString(R.string.Save), true)
        };
        ArrayList list = new ArrayList();
        Collections.addAll(list, values);
        return list;
    }

}
