// Stand-in for com.anupcowkur.reservoir.Reservoir (not served by Maven Central): a key/value
// object cache on disk. Objects are stored as Gson JSON, one file per key under
// <cache dir>/reservoir; the total size in bytes given to init() is kept by dropping the least
// recently used entries. An object larger than the whole cache is not kept (get gives null).
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reservoir {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SUFFIX = ".json";

    private static final Gson GSON = new Gson();

    private static File dir;
    private static long maxSize;
    private static long size;
    /** File name -> size, least recently used first. */
    private static final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(16, 0.75f, true);

    private Reservoir() {
    }

    public static synchronized void init(Context context, long maxSizeBytes) throws IOException {
        File d = new File(context.getCacheDir(), "reservoir");
        if (!d.isDirectory() && !d.mkdirs()) {
            throw new IOException("cannot create " + d);
        }
        dir = d;
        maxSize = maxSizeBytes;
        entries.clear();
        size = 0;
        File[] files = d.listFiles();
        List<File> existing = new ArrayList<File>(files != null ? Arrays.asList(files) : new ArrayList<File>());
        existing.sort(new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : existing) {
            if (f.isFile() && f.getName().endsWith(SUFFIX)) {
                entries.put(f.getName(), f.length());
                size += f.length();
            }
        }
        trim();
    }

    public static synchronized void put(String key, Object object) throws IOException {
        checkInit();
        byte[] data = GSON.toJson(object).getBytes(UTF8);
        String name = fileName(key);
        Long old = entries.remove(name);
        if (old != null) {
            size -= old;
            new File(dir, name).delete();
        }
        if (data.length > maxSize) {
            // larger than the whole cache: not kept, and nothing else is dropped for it
            return;
        }
        File tmp = new File(dir, name + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        File target = new File(dir, name);
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot write " + target);
        }
        entries.put(name, (long) data.length);
        size += data.length;
        trim();
    }

    /**
     * Returns null when nothing is stored under the key; a stored value that no longer parses as
     * the type gives an IOException.
     */
    public static <T> T get(String key, Class<T> classOfT) throws IOException {
        return get(key, (Type) classOfT);
    }

    public static synchronized <T> T get(String key, Type typeOfT) throws IOException {
        checkInit();
        String name = fileName(key);
        if (!entries.containsKey(name)) {
            return null;
        }
        File f = new File(dir, name);
        byte[] data = readAll(f);
        f.setLastModified(System.currentTimeMillis());
        try {
            return GSON.fromJson(new String(data, UTF8), typeOfT);
        } catch (JsonParseException e) {
            throw new IOException("cannot read the object stored under " + key, e);
        }
    }

    private static void trim() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            new File(dir, eldest.getKey()).delete();
            size -= eldest.getValue();
            it.remove();
        }
    }

    private static void checkInit() {
        if (dir == null) {
            throw new IllegalStateException("Reservoir.init() has not been called");
        }
    }

    private static byte[] readAll(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    throw new IOException("unexpected end of " + f);
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    /** Keys may hold any character, so the file is named by the key's SHA-1. */
    private static String fileName(String key) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-1").digest(key.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.append(SUFFIX).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
