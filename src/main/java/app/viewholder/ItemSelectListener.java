/*
 * Callback that receives an Identifiable item when one is selected.
 */
package app.viewholder;

import app.list.adapter.Identifiable;

public interface ItemSelectListener {
    void onItemSelected(Identifiable item);
}
