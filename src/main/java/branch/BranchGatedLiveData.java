package branch;

import app.live.ActiveGatedLiveData;

/** The Branch login panel's events, shared by the screens of one activity. */
public final class BranchGatedLiveData extends ActiveGatedLiveData {

    public final void post(BranchEvent event) {
        postValue(event);
    }
}
