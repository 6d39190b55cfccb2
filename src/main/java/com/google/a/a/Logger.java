package com.google.a.a;

import android.util.Log;

import java.io.IOException;

/**
 * A named logger. Its level is its own or, when unset, the nearest parent's in the repository.
 */
public class Logger {

    private final String name;
    private final com.google.a.a.e.LevelResolver repository;
    /**
     * Null until setLevel; null means the repository resolves the level.
     */
    private Level level;

    public Logger(String name, com.google.a.a.e.LevelResolver repository) {
        this.name = name;
        this.repository = repository;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes a debug line when the effective level is DEBUG.
     */
    public void debug(String message) {
        // Resolved on every call, so a later change to the root's level takes effect at once.
        Level effective = level != null ? level : repository.getEffectiveLevel(name);
        if (effective == Level.DEBUG) {
            Log.d(name, message);
        }
    }

    /**
     * Does nothing; the hierarchy calls it when closing.
     */
    public void close() throws IOException {
    }
}
