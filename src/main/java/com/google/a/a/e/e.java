package com.google.a.a.e;

/**
 * Logger repository: the root logger, loggers by name, reset and close.
 */
public interface e {

    com.google.a.a.b_2 a();

    com.google.a.a.b_2 b(String name);

    void b();

    void c();
}
