package com.google.a.a.e;

/**
 * Logger repository: the root logger, loggers by name, reset and close.
 */
public interface LoggerRepository {

    com.google.a.a.Logger getRootLogger();

    com.google.a.a.Logger getLogger(String name);

    void reset();

    /**
     * Closes every logger the repository holds, the root included.
     */
    void close();
}
