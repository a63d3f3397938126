/*
 * Checks XMLUtilities escaping of markup characters, null input and single-character replacement.
 */
package com.ibm.dl.production.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class XMLUtilitiesTest {

    @Test
    public void escapesXmlCharacters() {
        // The NUL character becomes a space, and each ampersand is escaped separately.
        assertEquals("a&amp;b&lt;c&gt;d e&amp;&amp;", XMLUtilities.escapeXmlCharacters("a&b<c>d\0e&&"));
        assertEquals("", XMLUtilities.escapeXmlCharacters(null));
        assertEquals("plain", XMLUtilities.escapeXmlCharacters("plain"));
        // escape replaces every occurrence of the character with the given text.
        assertEquals("x--y--z", XMLUtilities.escape("x-y-z", '-', "--"));
    }
}
