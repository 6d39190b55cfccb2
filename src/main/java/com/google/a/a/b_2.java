package com.google.a.a;

import android.util.Log;

import java.io.IOException;

/**
 * A named logger. Its level is its own or, when unset, the nearest parent's in the repository.
 */
public class b_2 {

    private final String name;
    private final com.google.a.a.e.b_2 repository;
    private a_2 level;

    public b_2(String name, com.google.a.a.e.b_2 repository) {
        this.name = name;
        this.repository = repository;
    }

    public void a(a_2 level) {
        this.level = level;
    }

    public a_2 a() {
        return level;
    }

    public String c() {
        return name;
    }

    /**
     * Writes a debug line when the effective level is DEBUG.
     */
    public void a(String message) {
        a_2 effective = level != null ? level : repository.a(name);
        if (effective == a_2.DEBUG) {
            Log.d(name, message);
        }
    }

    public void g() throws IOException {
    }
}
