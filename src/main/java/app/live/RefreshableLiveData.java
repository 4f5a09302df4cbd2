package app.live;

/**
 * LiveData that supports on-demand refresh and gates updates while inactive.
 */
public abstract class RefreshableLiveData extends ActiveGatedLiveData implements Refreshable {
}
