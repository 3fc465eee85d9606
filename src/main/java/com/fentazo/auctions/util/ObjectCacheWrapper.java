/*
 * Wraps the static Reservoir disk cache in instance methods, turning an IOException into a false
 * or null result. The constructor initializes Reservoir with a cache size argument, and put, get
 * and exists all depend on that having run.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;

import java.io.IOException;
import java.lang.reflect.Type;

public class ObjectCacheWrapper {

    public ObjectCacheWrapper(Context context, int version) throws IOException {
        try {
            Reservoir.init(context, 2048);
        }
        catch (IOException e) {
        }
    }

    public boolean put(String key, Object object, int version, boolean overWriteExistingData) {
        try {
            Reservoir.put(key, object);
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public Object get(String key, Class<?> clazz, Type type) {
        try {
            // Deserializes with type; a read error returns null, the same as a missing entry.
            return Reservoir.get(key, type);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean put(String key, Object object) {
        return put(key, object, 0, false);
    }

    public <T> boolean exists(String key, Class<T> clazz) {
        try {
            // Reports whether the stored entry deserializes as clazz to a non-null value; a read
            // error also yields false.
            return Reservoir.get(key, clazz) != null;
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
