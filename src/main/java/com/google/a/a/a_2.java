package com.google.a.a;

/**
 * Logger levels: DEBUG writes, OFF keeps a logger quiet.
 */
public enum a_2 {
    DEBUG,
    OFF
}
