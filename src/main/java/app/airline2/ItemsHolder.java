/*
 * Mutable holder that pairs an item list with a loaded flag, which starts false.
 */
package app.airline2;

import java.util.ArrayList;

public final class ItemsHolder {

    public final ArrayList items = new ArrayList<>();
    public boolean loaded = false;
}
