package com.google.a.a;

/**
 * Logging switch: setReleaseLevel() sets the root logger to its release level (quiet) once start-up is done,
 * enableDebug() turns debug logging on (the About page's hidden taps).
 */
public final class LogSwitch {

    private LogSwitch() {
    }

    /**
     * Loggers without a level of their own inherit the root's, so this quiets them all.
     */
    public static void setReleaseLevel() {
        com.google.a.a.e.LoggerHierarchy.INSTANCE.getRootLogger().setLevel(Level.OFF);
    }

    public static void enableDebug() {
        com.google.a.a.e.LoggerHierarchy.INSTANCE.getRootLogger().setLevel(Level.DEBUG);
    }
}
