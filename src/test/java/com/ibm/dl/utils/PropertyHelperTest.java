/*
 * Checks that PropertyHelper writes one key into an existing properties file, either plain or as
 * Base64, while keeping the other keys. Each test starts from a fresh temporary file holding
 * "other" and an old "key".
 */
package com.ibm.dl.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file() throws Exception {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        // ISO-8859-1 matches the encoding Properties.load reads the file back with.
        out.write("other=kept\nkey=old\n".getBytes("ISO-8859-1"));
        out.close();
        return file;
    }

    private static Properties load(File file) throws Exception {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(file);
        props.load(in);
        in.close();
        return props;
    }

    @Test
    public void mainStoresProperty() throws Exception {
        File file = file();
        // The arguments are file, key, value and a flag; with "0" the value is stored as written,
        // spaces included.
        PropertyHelper.main(new String[] {file.getPath(), "key", "hello world", "0"});
        Properties props = load(file);
        assertEquals("hello world", props.getProperty("key"));
        assertEquals("kept", props.getProperty("other"));
    }

    @Test
    public void encryptStoresBase64WhenAsked() throws Exception {
        File file = file();
        new PropertyHelper().encrypt(file.getPath(), "key", "hello world", true);
        // With true, encrypt stores the Base64 form of the value in place of the old one.
        assertEquals("aGVsbG8gd29ybGQ=", load(file).getProperty("key"));
        new PropertyHelper().encrypt(file.getPath(), "new", "hello world", false);
        assertEquals("hello world", load(file).getProperty("new"));
        // Every rewrite keeps keys it was not asked to change.
        assertEquals("kept", load(file).getProperty("other"));
    }
}
