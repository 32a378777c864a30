package com.example.littleanywell.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 18: the text helpers. */
public class StringutilsTest {

    @Test
    public void locationTimeAndJsonText() {
        assertEquals("116.400000", Stringutils.getLocationFormat(116.4));
        assertEquals(12.30f, Stringutils.getFloatByTime("12:30"), 0);
        assertEquals(0f, Stringutils.getFloatByTime("noon"), 0);
        assertEquals("{\"a\":{\"b\":1}}", Stringutils.getJsonObjectString("ok:{\"a\":{\"b\":1}}\n"));
        assertEquals("[1,[2]]", Stringutils.getJsonArrayString("list=[1,[2]];"));
    }
}
