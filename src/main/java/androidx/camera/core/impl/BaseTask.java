package androidx.camera.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.task4.TaskRunner;

/**
 * Base of the app's background tasks (onPreExecute before, doInBackground in the background, onPostExecute with its result, onProgressUpdate
 * with values given to publishProgress), of its preference stores (a named SharedPreferences file) and of its
 * loaders that post into the LiveData held in a_3.
 */
public class BaseTask {
    /** The preference helper of a store, or the LiveData of a loader. */
    public Object a_3;
    public SharedPreferences preferences;

    public BaseTask() {
    }

    public BaseTask(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        a_3 = new io.grpc.okhttp.internal.f_2(preferences);
    }

    public BaseTask(int kind) {
        a_3 = new MutableLiveData();
    }

    public void onPreExecute() {
    }

    public Object doInBackground() throws Exception {
        return null;
    }

    public void onPostExecute(Object result) {
    }

    public void onProgressUpdate(Object... values) {
    }

    /** Hands progress values to onProgressUpdate on the main thread. */
    public final void publishProgress(final Object... values) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    /** Loads without an argument: loadInBackground runs in the background and its result goes to a_3. */
    public Object loadInBackground() {
        return null;
    }

    /** Loads for one argument: loadInBackground runs in the background and its result goes to a_3. */
    public Object loadInBackground(Object input) {
        return null;
    }

    public final void load() {
        BackgroundExecutor.runOnIo(new TaskRunner(this, 2));
    }

    public final void load(Object input) {
        BackgroundExecutor.runOnIo(new DispatchTask(this, input, 16));
    }

    public final void removeObserver(Observer observer) {
        ((MutableLiveData) a_3).removeObserver(observer);
    }

    /** Resource id of the salt of the store; 0 for anything that is not a store. */
    public int r0() {
        return 0;
    }

    public final String q0(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final String l0(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public final int getInt(int defaultValue, String key) {
        return preferences.getInt(key, defaultValue);
    }

    public final long getLong(long defaultValue, String key) {
        return preferences.getLong(key, defaultValue);
    }

    public final float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public final void K0(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public final void F0(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public final void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    public final void putLong(long value, String key) {
        preferences.edit().putLong(key, value).apply();
    }

    public final void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public final void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }

    public final void removeKeys(String... keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
