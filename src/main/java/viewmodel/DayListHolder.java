/*
 * Mutable holder for a raw item list and a selected index, starting as null and 0.
 */
package viewmodel;

import java.util.ArrayList;

public final class DayListHolder {
    public ArrayList items;
    public int selectedIndex;
}
