package tripdata;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.api.TravelApi;
import app.live.AppContextLiveData;
import app.net.http.HttpResult;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import common.CommonUtils;
import tripstate.RefreshResult;

/**
 * Refreshes the user's voyages from the server. The code is 505 without a connection, -500 without
 * a response, 203 when the session is no longer valid, -501 when the answer cannot be stored, else
 * the server's status. flag carries whether the bookings must be reloaded from the server too.
 */
public final class GuidesState extends AppContextLiveData {
    public GuidesState(Application application) {
        super(application);
    }

    public final void subscribe(LifecycleOwner owner, Observer observer) {
        observe(owner, observer);
    }

    @Override
    public final Object buildState(boolean refresh, Application application) {
        RefreshResult result = new RefreshResult();
        result.flag = refresh;
        if (!CommonUtils.hasInternetConnection(application)) {
            result.code = 505;
            return result;
        }
        HttpResult response = TravelApi.getUserVoyages(application);
        if (response == null) {
            result.code = -500;
        } else if (response.statusCode == 203) {
            result.code = 203;
        } else if (!HttpResult.isSuccessWithBody(response)
                || TravelUtils.syncVoyages(AppUtils.parseJsonOrEmpty((String) response.body), null, application) != -10) {
            result.code = -501;
        } else {
            result.code = response.statusCode;
        }
        return result;
    }
}
