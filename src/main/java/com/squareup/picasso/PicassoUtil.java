/*
 * Placed in Picasso's package so package access reaches the cache field; the private constructor
 * prevents instances.
 */
package com.squareup.picasso;

/**
 * Reaches Picasso's package-private memory cache, which its public API does not expose.
 */
public class PicassoUtil {

    private PicassoUtil() {
    }

    /**
     * Empties the memory cache of the given Picasso instance.
     */
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
