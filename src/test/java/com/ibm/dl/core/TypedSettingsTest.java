/*
 * Checks the typed getters of IDLMUnitTest against a settings file written at the file-system root
 * before any test runs. Any file already there is moved aside first and restored after the class.
 * The values cover a mixed-case true, a false, a non-boolean word, a number, a malformed number, a
 * plain string and an empty value.
 */
package com.ibm.dl.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IDLMUnitTest reads discoveryLibrary.properties at the file-system root once per JVM, so the
 * file is written before the class is first used.
 */
public class TypedSettingsTest {

    private static final File SETTINGS = new File(File.separator + "discoveryLibrary.properties");
    private static final File SAVED = new File(File.separator + "discoveryLibrary.properties.saved");

    @BeforeClass
    public static void writeSettings() throws Exception {
        if (SETTINGS.exists()) {
            // REPLACE_EXISTING lets a saved copy left by an earlier aborted run be overwritten
            // instead of stopping the move.
            Files.move(SETTINGS.toPath(), SAVED.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // ISO-8859-1 matches the encoding Properties.load reads, and "empty=" yields a key whose
        // value is the empty string.
        Files.write(SETTINGS.toPath(), ("on=TRUE\noff=false\nyes=yes\n"
            + "count=42\nbad=4x\nname=value\nempty=\n").getBytes("ISO-8859-1"));
    }

    @AfterClass
    public static void restoreSettings() throws Exception {
        // The written file is deleted first because Files.move without REPLACE_EXISTING fails when
        // the target exists.
        SETTINGS.delete();
        if (SAVED.exists()) {
            Files.move(SAVED.toPath(), SETTINGS.toPath());
        }
    }

    @Test
    public void readsTypedSettings() {
        assertTrue(IDLMUnitTest.getBooleanProperty("on"));
        assertEquals(42, IDLMUnitTest.getIntProperty("count"));
        assertEquals(42, IDLMUnitTest.getIntProperty("count", 7));
        assertEquals("value", IDLMUnitTest.getStringProperty("name"));
        assertEquals("value", IDLMUnitTest.getStringProperty("name", "default"));
    }

    @Test
    public void fallsBackOnMissingOrMalformedValues() {
        // "yes" is not a boolean: without a default it reads as false, while at 179 the default
        // true wins instead.
        assertFalse(IDLMUnitTest.getBooleanProperty("yes"));
        assertFalse(IDLMUnitTest.getBooleanProperty("missing"));
        assertTrue(IDLMUnitTest.getBooleanProperty("yes", true));
        assertTrue(IDLMUnitTest.getBooleanProperty("missing", true));
        // A real "false" beats the default true, just as "TRUE" beats the default false on the
        // next line.
        assertFalse(IDLMUnitTest.getBooleanProperty("off", true));
        assertTrue(IDLMUnitTest.getBooleanProperty("on", false));
        // Without a default, a malformed or missing number reads as -1; with one, as 7 below.
        assertEquals(-1, IDLMUnitTest.getIntProperty("bad"));
        assertEquals(-1, IDLMUnitTest.getIntProperty("missing"));
        assertEquals(7, IDLMUnitTest.getIntProperty("bad", 7));
        assertEquals(7, IDLMUnitTest.getIntProperty("missing", 7));
        assertNull(IDLMUnitTest.getStringProperty("missing"));
        assertEquals("default", IDLMUnitTest.getStringProperty("missing", "default"));
        // A present but empty key returns "" and not the default: only a missing key falls back.
        assertEquals("", IDLMUnitTest.getStringProperty("empty", "default"));
    }
}
