/*
 * Stand-in for the UC block monitor's factory (com.uc.a.d, the name the app calls): a() returns
 * the one monitor.
 */
package com.uc.a;

public final class d {

    private static final b_2 MONITOR = new b_2();

    private d() {
    }

    public static b_2 a() {
        return MONITOR;
    }
}
