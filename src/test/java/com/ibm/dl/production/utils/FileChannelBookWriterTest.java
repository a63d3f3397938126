/*
 * Checks that FileChannelBookWriter encodes text in the chosen charset and writes at the channel
 * position, and that an unknown charset is refused. The charset setting is static and shared by
 * every writer, so the test restores UTF-8 in finally.
 */
package com.ibm.dl.production.utils;

import static org.junit.Assert.*;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChannelBookWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesInCharSetAtPosition() throws Exception {
        RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw");
        FileChannel channel = file.getChannel();
        FileChannelBookWriter writer = FileChannelBookWriter.create(channel);
        try {
            // An unknown name returns false and leaves the charset at UTF-8.
            assertFalse(FileChannelBookWriter.setCharSet("NO-SUCH-CHARSET"));
            assertEquals("UTF-8", FileChannelBookWriter.getCharSet());
            // write reports four characters while the position moves five bytes, since é takes two
            // bytes in UTF-8.
            assertEquals(4, writer.write("abcé"));
            assertEquals(5, writer.position());
            assertTrue(FileChannelBookWriter.setCharSet("UTF-16BE"));
            assertEquals("UTF-16BE", FileChannelBookWriter.getCharSet());
            // position(1) returns the writer; "X" in UTF-16BE is the two bytes 0 and 'X',
            // overwriting 'b' and 'c' and leaving the position at 3.
            assertSame(writer, writer.position(1));
            writer.write("X");
            assertEquals(3, writer.position());
        } finally {
            FileChannelBookWriter.setCharSet("UTF-8");
            file.close();
        }
        // The file keeps 'a', the two UTF-16BE bytes, then the UTF-8 bytes of é.
        byte[] expected = {'a', 0, 'X', (byte) 0xC3, (byte) 0xA9};
        assertArrayEquals(expected, Files.readAllBytes(folder.getRoot().listFiles()[0].toPath()));
    }
}
