/*
 * Mutable holder for one Handler reference, null until assigned.
 */
package app.handler2;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;
}
