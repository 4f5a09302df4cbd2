// Plain stand-in for a media3 internal that owns a state manager and reapplies its state on message 1,
// named by app/core/MessageDispatcher (default type), which the app never builds.
package session;

public class PoiDao {
    public ArrayUtil manager;
}
