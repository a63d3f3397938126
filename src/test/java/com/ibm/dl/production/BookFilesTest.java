/*
 * Checks book file names, renaming a partial file to its final name, and publishing a finished
 * book to the library, each against real files in a temporary folder. renameBook is expected to
 * refuse null, an already-final name, a missing file, and a target name already taken, leaving
 * files as they were. Publishing copies the book into a library folder under the working directory
 * and refuses missing input.
 */
package com.ibm.dl.production;

import static org.junit.Assert.*;

import com.ibm.dl.production.utils.FileChannelBookWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Book names, renameBook and putBookInLibrary. Run from the project root, where
 * DLConfiguration.properties names stubs/putBookInLibrary.sh.
 */
public class BookFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * IDMLBookTest.T is 2007-01-01T00:00:00.123Z, so every name below is fixed.
     */
    private final IDMLBook book = IDMLBook.create(new IDMLManagementSoftwareSystem("src1"), IDMLBookTest.T);

    @Test
    public void namesAndRenamesBooks() throws Exception {
        assertEquals("src1.2007-01-01T00.00.00.123Z.xml", book.getBookName());
        assertEquals(book.getBookName(), book.getBookName(false));
        File partial = new File(folder.getRoot(), book.getBookName(true));
        assertEquals(book.getBookName() + ".partial", partial.getName());
        assertTrue(partial.createNewFile());

        // Renaming drops the ".partial" suffix and returns the new path in the same folder.
        String renamed = book.renameBook(partial.getPath());
        assertEquals(new File(folder.getRoot(), book.getBookName()).getPath(), renamed);
        assertTrue(new File(renamed).exists());
        assertFalse(partial.exists());

        // A null path, the final file itself and a partial file that no longer exists are each
        // refused.
        assertThrows(IDMLFileRenameException.class, () -> book.renameBook(null));
        assertThrows(IDMLFileRenameException.class, () -> book.renameBook(renamed));
        assertThrows(IDMLFileRenameException.class, () -> book.renameBook(partial.getPath()));
        assertTrue(new File(renamed).exists());

        // The new name is taken by a folder, so the rename fails.
        assertTrue(partial.createNewFile() && new File(renamed).delete() && new File(renamed, "x").mkdirs());
        assertThrows(IDMLFileRenameException.class, () -> book.renameBook(partial.getPath()));
        // A failed rename leaves the partial file where it was.
        assertTrue(partial.exists());
    }

    @Test
    public void publishesBookToLibrary() throws Exception {
        File partial = new File(folder.getRoot(), book.getBookName(true));
        FileOutputStream stream = new FileOutputStream(partial);
        // Writes an empty but complete book through a file channel so the published copy can be
        // compared byte for byte.
        book.openBook(FileChannelBookWriter.create(stream.getChannel())).closeBook();
        stream.close();
        File renamed = new File(book.renameBook(partial.getPath()));

        // "library" is relative, so it resolves against the working directory; it is removed
        // afterwards only if this test created it.
        File library = new File("library");
        boolean hadLibrary = library.exists();
        File published = new File(library, renamed.getName());
        try {
            book.putBookInLibrary(renamed.getPath());
            assertArrayEquals(Files.readAllBytes(renamed.toPath()), Files.readAllBytes(published.toPath()));
        } finally {
            published.delete();
            if (!hadLibrary) {
                library.delete();
            }
        }
        // After the rename the partial path no longer exists, so publishing it is refused, as is
        // null.
        assertThrows(IDMLPublishException.class, () -> book.putBookInLibrary(partial.getPath()));
        assertThrows(IDMLPublishException.class, () -> book.putBookInLibrary(null));
    }

    /**
     * The timeout turns a publish that never returns into a failure instead of a hung run.
     */
    @Test(timeout = 20000)
    public void publishReadsAllScriptOutput() throws Exception {
        // propertyFileDir is set only around this call and cleared in finally, so other tests read
        // the default configuration.
        System.setProperty("propertyFileDir", "/noisy");
        try {
            book.putBookInLibrary("any.xml");
        } finally {
            System.clearProperty("propertyFileDir");
        }
    }
}
