/*
 * Base for services bound in-process: onBind always hands out the same LocalBinder instance held
 * by each service.
 */
package com.velbevik.dao.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import binder.LocalBinder;

public abstract class BaseService extends Service {
    public final LocalBinder binder = new LocalBinder();
    
    @Override
    public final IBinder onBind(Intent Content) {
        return binder;
    }
}
