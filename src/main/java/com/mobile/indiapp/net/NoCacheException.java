package com.mobile.indiapp.net;

/**
 * Delivered to onResponseFailure when a request limited to the cache (FORCE_CACHE) finds no
 * cached response.
 */
public class NoCacheException extends Exception {

    /**
     * The URL is in the message so a log shows which request missed the cache.
     */
    public NoCacheException(String url) {
        super("No cached response for " + url);
    }
}
