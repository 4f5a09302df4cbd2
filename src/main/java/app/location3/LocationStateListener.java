package app.location3;

import android.location.Location;

/**
 * Callbacks an owner may implement; i is the request id passed to requestLocation and carried by
 * the callback.
 */
public interface LocationStateListener {

    /**
     * 위치 정보 수신
     */
    void onLocationReceived(int i, Location location);

    /**
     * 위치정보 받기 작업 시작
     */
    void onLocationWaitingStart(int i);

    /**
     * 위치정보 받기 작업 종료
     */
    void onLocationWaitingEnd(int i);

    /**
     * 도시 반경 범위 밖임
     */
    void onLocationOutOfBound(int i, Location location);
}
