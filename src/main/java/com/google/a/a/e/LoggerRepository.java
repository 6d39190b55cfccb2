package com.google.a.a.e;

/**
 * Logger repository: the root logger, loggers by name, reset and close.
 */
public interface LoggerRepository {

    com.google.a.a.Logger a();

    com.google.a.a.Logger b(String name);

    void b();

    void c();
}
