package com.google.a.a;

/**
 * Logger levels: DEBUG writes, OFF keeps a logger quiet.
 */
public enum Level {
    /**
     * Only DEBUG lets Logger.debug write; any other level, OFF included, is silent.
     */
    DEBUG,
    OFF
}
