/*
 * Delegates each logger lookup by name to the single shared LoggerHierarchy instance.
 */
package com.google.a.a;

/**
 * Logger factory.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return com.google.a.a.e.LoggerHierarchy.INSTANCE.getLogger(name);
    }
}
