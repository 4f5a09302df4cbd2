/*
 * Abstract ActiveGatedLiveData with no members of its own; ListDispatcher writes its lists into
 * it.
 */
package app.base;

import app.live.ActiveGatedLiveData;

public abstract class ListViewModel extends ActiveGatedLiveData {

    public ListViewModel() {
        super();
    }
}
