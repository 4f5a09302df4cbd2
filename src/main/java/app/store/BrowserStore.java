/*
 * Gated live-data type with no behaviour of its own, used as the browser store.
 */
package app.store;

import app.live.GatedMutableLiveData;

public final class BrowserStore extends GatedMutableLiveData {
}
