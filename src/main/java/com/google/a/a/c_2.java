package com.google.a.a;

/**
 * Logger factory.
 */
public final class c_2 {

    private c_2() {
    }

    public static b_2 a(String name) {
        return com.google.a.a.e.c_2.INSTANCE.b(name);
    }
}
