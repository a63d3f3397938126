/*
 * Runs IDMLProductionTest.main and checks that it writes exactly one new book into a fixed books
 * folder, named by source and UTC timestamp, that parses as XML. Afterwards the new book is
 * deleted, and if the top "C:" folder did not exist before, the folders made along the way are
 * removed too.
 */
package com.ibm.dl.production;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SampleBookTest {

    @Test
    public void mainWritesSampleBook() throws Exception {
        // On systems without drive letters "C:" is a relative folder, so the test records whether
        // it existed in order to undo it.
        File top = new File("C:");
        boolean hadTop = top.exists();
        File books = new File("C:/dev/src/idml/books/");
        books.mkdirs();
        String[] before = books.list();
        File book = null;
        try {
            IDMLProductionTest.main(new String[0]);
            for (File file : books.listFiles()) {
                if (!java.util.Arrays.asList(before).contains(file.getName())) {
                    // A second new file fails here, so exactly one book is accepted.
                    assertNull("one new book", book);
                    book = file;
                }
            }
            assertNotNull(book);
            assertTrue(book.getName(), book.getName().matches(
                "XYZGPS\\.gps\\.vendorhost\\.example\\.\\d{4}-\\d\\d-\\d\\dT\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d{3}Z\\.xml"));
            IDMLBookTest.parse(new String(Files.readAllBytes(book.toPath()), "UTF-8"));
        } finally {
            if (book != null) {
                book.delete();
            }
            if (!hadTop) {
                // Walks up from books to the root; delete refuses non-empty folders, so only empty
                // ones go.
                for (File dir = books; dir != null; dir = dir.getParentFile()) {
                    dir.delete();
                }
            }
        }
    }
}
