/*
 * Checks that ClassNameAbbreviator.abbreviate keeps the given number of trailing dot-separated
 * parts of a class name.
 */
package com.google.a.a.d.a.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassNameAbbreviatorTest {
    @Test
    public void keepsTheLastPartsOfADottedName() {
        assertEquals("Logger", ClassNameAbbreviator.abbreviate("com.example.log.Logger", 1));
        assertEquals("log.Logger", ClassNameAbbreviator.abbreviate("com.example.log.Logger", 2));
    }

    @Test
    public void keepsTheWholeNameWhenPrecisionIsNotSmaller() {
        // A name with no more parts than the precision comes back whole: three parts at precision
        // 3, one part at precision 1.
        assertEquals("com.example.Logger", ClassNameAbbreviator.abbreviate("com.example.Logger", 3));
        assertEquals("Logger", ClassNameAbbreviator.abbreviate("Logger", 1));
    }
}
