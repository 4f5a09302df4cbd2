package com.android.volley.toolbox;

import httpstack.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import support.HttpStackConfig;

/**
 * The request queue's disk cache: one file per URL in the folder the config gives. An entry's
 * lastModified is the time its body was stored.
 */
public final class DiskBasedCache {
    public final HttpStackConfig config;

    public DiskBasedCache(HttpStackConfig config) {
        this.config = config;
    }

    private File fileFor(String key) {
        File root = config.get();
        if (!root.exists()) {
            root.mkdirs();
        }
        int firstHalfLength = key.length() / 2;
        String name = String.valueOf(key.substring(0, firstHalfLength).hashCode())
                + String.valueOf(key.substring(firstHalfLength).hashCode());
        return new File(root, name);
    }

    public synchronized HttpRequest.CacheEntry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        HttpRequest.CacheEntry entry = new HttpRequest.CacheEntry();
        entry.lastModified = file.lastModified();
        return entry;
    }

    public synchronized void put(String key, byte[] data) {
        File file = fileFor(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
    }
}
