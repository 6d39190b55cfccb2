/*
 * Declares one lookup from a logger path to its effective level.
 */
package com.google.a.a.e;

public interface LevelResolver {

	com.google.a.a.Level getEffectiveLevel(String logPath);

}
