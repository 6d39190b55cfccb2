package com.google.a.a;

/**
 * Logging switch: a() sets the root logger to its release level (quiet) once start-up is done,
 * b() turns debug logging on (the About page's hidden taps).
 */
public final class LogSwitch {

    private LogSwitch() {
    }

    public static void a() {
        com.google.a.a.e.LoggerHierarchy.INSTANCE.a().a(Level.OFF);
    }

    public static void b() {
        com.google.a.a.e.LoggerHierarchy.INSTANCE.a().a(Level.DEBUG);
    }
}
