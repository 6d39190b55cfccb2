package com.google.a.a.d.a.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassNameAbbreviatorTest {
    @Test
    public void keepsTheLastPartsOfADottedName() {
        assertEquals("Logger", a_2.a("com.example.log.Logger", 1));
        assertEquals("log.Logger", a_2.a("com.example.log.Logger", 2));
    }

    @Test
    public void keepsTheWholeNameWhenPrecisionIsNotSmaller() {
        assertEquals("com.example.Logger", a_2.a("com.example.Logger", 3));
        assertEquals("Logger", a_2.a("Logger", 1));
    }
}
