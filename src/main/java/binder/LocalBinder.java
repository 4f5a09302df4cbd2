package binder;

import android.os.Binder;

/** The binder a BaseService hands to the clients bound to it in the same process. */
public class LocalBinder extends Binder {
}
