/*
 * LiveData type with no members of its own; its behavior comes from ActiveGatedLiveData.
 */
package viewmodels;

import app.live.ActiveGatedLiveData;

final public class DefaultViewModel extends ActiveGatedLiveData {

}
