/*
 * Drives IDMLBook's chained writer calls, from openBook through operation sets, operations,
 * elements and relationships, into an in-memory stream. It then parses the text with a
 * namespace-aware DOM parser to check structure, attributes, escaping, timestamps and indentation.
 * The book acts as a state machine in which each call is allowed only in certain states and
 * otherwise throws IDMLInvalidOperationException. Most tests open a book, nest operations inside
 * one operation set and close each level innermost first; refusesCallsOutsideTheirState walks
 * through the refused orders.
 */
package com.ibm.dl.production;

import static org.junit.Assert.*;

import com.ibm.dl.production.utils.OutputStreamBookWriter;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class IDMLBookTest {

    /** 2007-01-01T00:00:00.123Z */
    static final Timestamp T = new Timestamp(1167609600123L);

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty buffer;
     * tests that write two books call reset between them.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness makes getNamespaceURI and lookupNamespaceURI report bound URIs,
        // while getElementsByTagName still matches the prefixed name such as "cdm:Machine".
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private IDMLBook open(IDMLBook book) throws Exception {
        return book.openBook(OutputStreamBookWriter.create(out));
    }

    private IDMLBook openDelta() throws Exception {
        return open(IDMLBook.create(new IDMLManagementSoftwareSystem("src1"), T));
    }

    private String text() throws Exception {
        return out.toString("UTF-8");
    }

    /**
     * Returns null when the tag is absent, so a missing element fails at the caller's first use.
     */
    private static Element first(Document doc, String tag) {
        return (Element) doc.getElementsByTagName(tag).item(0);
    }

    @Test
    public void writesBookToAnyStream() throws Exception {
        OutputStreamBookWriter writer = OutputStreamBookWriter.create(out);
        // A plain output stream has no position, so both position calls are refused.
        assertThrows(IDMLInvalidOperationException.class, () -> writer.position());
        assertThrows(IDMLInvalidOperationException.class, () -> writer.position(0));
        IDMLBook.create(new IDMLManagementSoftwareSystem("src1"), T).openBook(writer)
            .openOperationSet("1").openCreateOperation(T)
            .addManagedElement(new IDMLManagedElement("cdm:Machine", "m1"))
            .closeOperation().closeOperationSet().closeBook();
        Document doc = parse(text());
        assertEquals("http://www.ibm.com/xmlns/swg/idml", doc.getDocumentElement().getNamespaceURI());
        assertEquals("m1", first(doc, "cdm:Machine").getAttribute("id"));
    }

    @Test
    public void writesDeltaOperationsInOperationSets() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Moving the default zone to Tokyo shows that timestamps are written in UTC whatever the
        // JVM zone; finally restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            openDelta().openOperationSet("set1").openCreateOperation(T)
                .addManagedElement(new IDMLManagedElement("cdm:Machine", "m1"))
                .addManagedElementList(Arrays.asList(new IDMLManagedElement("cdm:Machine", "m2"),
                                                     new IDMLManagedElement("cdm:Machine", "m3")))
                .closeOperation().closeOperationSet()
                .openOperationSet(true).openDeleteOperation(T)
                .addManagedElement(new IDMLManagedElement("cdm:Machine", "m1"))
                .closeOperation().closeOperationSet()
                .openOperationSet(false, T, new Timestamp(T.getTime() + 61000))
                .openModifyOperation(T).addManagedElementList(null)
                .closeOperation().closeOperationSet().closeBook();
        } finally {
            TimeZone.setDefault(zone);
        }
        Document doc = parse(text());
        NodeList sets = doc.getElementsByTagName("idml:operationSet");
        // The named set, the transactional set and the timed set each make one idml:operationSet.
        assertEquals(3, sets.getLength());
        assertEquals("set1", ((Element) sets.item(0)).getAttribute("opid"));
        // The boolean-only overload writes "transactional" as the set's opid, as this assertion
        // expects.
        assertEquals("transactional", ((Element) sets.item(1)).getAttribute("opid"));
        Element timed = (Element) sets.item(2);
        assertEquals("false", timed.getAttribute("transactional"));
        // Milliseconds are dropped: T at 00:00:00.123Z becomes 00:00:00Z.
        assertEquals("2007-01-01T00:00:00Z", timed.getAttribute("startTimestamp"));
        // The end is T plus 61000 ms, 00:01:01.123Z, written as 2007-01-01T00:01:01Z.
        assertEquals("2007-01-01T00:01:01Z", timed.getAttribute("endTimestamp"));
        Element create = first(doc, "idml:create");
        assertEquals("2007-01-01T00:00:00Z", create.getAttribute("timestamp"));
        // One single add plus a list of two gives three machines.
        assertEquals(3, create.getElementsByTagName("cdm:Machine").getLength());
        assertEquals(1, first(doc, "idml:delete").getElementsByTagName("cdm:Machine").getLength());
        // The modify operation still holds its specification wrapper although the null list added
        // no elements.
        assertEquals(1, first(doc, "idml:modify").getElementsByTagName("cdm:CDM-ER-Specification").getLength());
    }

    @Test
    public void writesRelationshipsInsideOperations() throws Exception {
        IDMLBook book = IDMLBook.create(new IDMLManagementSoftwareSystem("src1"), T);
        // Indentation makes the exact line matches below possible: relationships sit three levels
        // deep, so they get twelve spaces.
        book.setIndent(true);
        open(book).openOperationSet("1");
        // An operation set alone does not accept relationships; an operation must be open.
        assertThrows(IDMLInvalidOperationException.class,
            () -> book.addRelationship(new IDMLRelationship("cdm:installedOn", "os1", "cs1")));
        // An empty list is no write, so it passes in any state; a non-empty one is refused.
        book.addRelationshipList(null);
        // A non-empty list needs an open operation, just like a single relationship.
        assertThrows(IDMLInvalidOperationException.class,
            () -> book.addRelationshipList(Arrays.asList(new IDMLRelationship("cdm:runsOn", "a", "b"))));
        book.openCreateOperation(T)
            .addManagedElement(new IDMLManagedElement("cdm:OperatingSystem", "os1"))
            .addManagedElement(new IDMLManagedElement("cdm:ComputerSystem", "cs1"))
            .addRelationship(new IDMLRelationship("cdm:installedOn", "os1", "cs1"))
            .addRelationshipList(Arrays.asList(new IDMLRelationship("cdm:runsOn", "a&b", "c<d")))
            .closeOperation().closeOperationSet().closeBook();
        String xml = text();
        assertTrue(xml.contains("\n            <cdm:installedOn source=\"os1\" target=\"cs1\" />\n"));
        // Both ampersand and less-than are escaped in attribute values, and the parser gives back
        // the raw "c<d" below.
        assertTrue(xml.contains("\n            <cdm:runsOn source=\"a&amp;b\" target=\"c&lt;d\" />\n"));
        Element spec = first(parse(xml), "cdm:CDM-ER-Specification");
        assertEquals("c<d", ((Element) spec.getElementsByTagName("cdm:runsOn").item(0)).getAttribute("target"));
        assertEquals(1, spec.getElementsByTagName("cdm:installedOn").getLength());
    }

    @Test
    public void writesRefreshBooks() throws Exception {
        // The trailing true makes a refresh book, which the name marks with ".refresh.xml".
        IDMLBook book = IDMLBook.create(new IDMLManagementSoftwareSystem("src1"), T, true);
        assertTrue(book.getBookName().endsWith(".refresh.xml"));
        open(book).openOperationSet("1").openRefreshOperation(T)
            .addManagedElement(new IDMLManagedElement("cdm:Machine", "r1"));
        // Inside a refresh only create may be opened; delete and modify are refused.
        assertThrows(IDMLInvalidOperationException.class, () -> book.openDeleteOperation(T));
        assertThrows(IDMLInvalidOperationException.class, () -> book.openModifyOperation(T));
        book.openCreateOperation(T).addManagedElement(new IDMLManagedElement("cdm:Machine", "c1"))
            .closeOperation()
            // back in the refresh, not in the operation set
            .addManagedElement(new IDMLManagedElement("cdm:Machine", "r2"))
            .closeOperation().closeOperationSet().closeBook();
        Element refresh = first(parse(text()), "idml:refresh");
        assertEquals("2007-01-01T00:00:00Z", refresh.getAttribute("timestamp"));
        // r1, c1 and r2 all count, since the nested create's machine is also a descendant of the
        // refresh.
        assertEquals(3, refresh.getElementsByTagName("cdm:Machine").getLength());
        assertEquals(1, refresh.getElementsByTagName("idml:create").getLength());

        IDMLBook delta = openDelta().openOperationSet("1");
        // A delta book refuses refresh operations, the mirror case of the checks above.
        assertThrows(IDMLInvalidOperationException.class, () -> delta.openRefreshOperation(T));
    }

    @Test
    public void writesElementsAndSource() throws Exception {
        IDMLManagementSoftwareSystem source = new IDMLManagementSoftwareSystem("src1");
        source.addAttribute("cdm:Label", "label");
        // The strings land as the cdm namespace URI, the source system's CDMSchemaVersion and
        // idml:source's IdMLSchemaVersion, as the assertions below confirm.
        IDMLBook book = IDMLBook.create(source, T, "urn:cdm", "2.1", false, "1.1");
        // Builds an element with a superior id and one starting attribute.
        IDMLManagedElement element = new IDMLManagedElement("cdm:Machine", "m1", "sup1",
            Arrays.asList(new IDMLAttribute("cdm:Name", "first")));
        // addAttribute and addAttributeList return the element, and a repeated name is kept as a
        // second entry, giving two cdm:Name children at 449.
        element.addAttribute(new IDMLAttribute("cdm:Size", Integer.valueOf(42)))
               .addAttributeList(Arrays.asList(new IDMLAttribute("cdm:Name", "second")));
        element.setSourceToken("tok");
        element.setSourceContactInfo("admin");
        // With two cdm:Name entries, getAttribute returns the first added; an unknown name gives
        // null.
        assertEquals("first", element.getAttribute("cdm:Name").getValue());
        assertNull(element.getAttribute("cdm:None"));
        open(book).openOperationSet("1").openCreateOperation(T).addManagedElement(element)
            .closeOperation().closeOperationSet().closeBook();
        Document doc = parse(text());
        assertEquals("urn:cdm", doc.getDocumentElement().lookupNamespaceURI("cdm"));
        assertEquals("1.1", first(doc, "idml:source").getAttribute("IdMLSchemaVersion"));
        Element src = first(doc, "cdm:process.ManagementSoftwareSystem");
        assertEquals("2.1", src.getAttribute("CDMSchemaVersion"));
        assertEquals("label", first(doc, "cdm:Label").getTextContent());
        Element machine = first(doc, "cdm:Machine");
        assertEquals("sup1", machine.getAttribute("superior"));
        assertEquals("tok", machine.getAttribute("sourceToken"));
        assertEquals("admin", machine.getAttribute("sourceContactInfo"));
        // CDMSchemaVersion appears only on the source system, never on managed elements.
        assertFalse(machine.hasAttribute("CDMSchemaVersion"));
        assertEquals("42", first(doc, "cdm:Size").getTextContent());
        assertEquals(2, machine.getElementsByTagName("cdm:Name").getLength());

        out.reset();
        // Null URI and version with the five-argument create fall back to DEFAULT_SCHEMAURI and
        // omit both version attributes.
        open(IDMLBook.create(new IDMLManagementSoftwareSystem("s"), T, null, null, false)).closeBook();
        doc = parse(text());
        assertEquals(IDMLBook.DEFAULT_SCHEMAURI, doc.getDocumentElement().lookupNamespaceURI("cdm"));
        assertFalse(first(doc, "idml:source").hasAttribute("IdMLSchemaVersion"));
        assertFalse(first(doc, "cdm:process.ManagementSoftwareSystem").hasAttribute("CDMSchemaVersion"));
    }

    /**
     * Writes the same book into a freshly reset buffer so the indented and flat outputs can be
     * compared whole.
     */
    private String indentedBook(boolean indent) throws Exception {
        out.reset();
        IDMLManagementSoftwareSystem source = new IDMLManagementSoftwareSystem("src1");
        source.addAttribute("cdm:Label", "label");
        IDMLBook book = IDMLBook.create(source, T, null, null, false, "1.1");
        book.setIndent(indent);
        open(book).openOperationSet("1").openCreateOperation(T)
            .addManagedElement(new IDMLManagedElement("cdm:Machine", "m1").addAttribute("cdm:Name", "n"))
            .closeOperation().closeOperationSet().closeBook();
        return text();
    }

    @Test
    public void indentsByFourSpacesALevel() throws Exception {
        String xml = indentedBook(true);
        // Each level adds four spaces; the specification wrapper sits at its operation's depth,
        // elements open with a space before the bracket, and the closing root tag starts its line.
        assertTrue(xml.contains("\n    <idml:source IdMLSchemaVersion=\"1.1\">\n"
            + "        <cdm:process.ManagementSoftwareSystem id=\"src1\" >\n"
            + "            <cdm:Label>label</cdm:Label>\n"
            + "        </cdm:process.ManagementSoftwareSystem>\n"
            + "    </idml:source>\n"
            + "    <idml:operationSet opid=\"1\">\n"
            + "        <idml:create timestamp=\"2007-01-01T00:00:00Z\">\n"
            + "        <cdm:CDM-ER-Specification>\n"
            + "            <cdm:Machine id=\"m1\" >\n"
            + "                <cdm:Name>n</cdm:Name>\n"
            + "            </cdm:Machine>\n"
            + "        </cdm:CDM-ER-Specification>\n"
            + "        </idml:create>\n"
            + "    </idml:operationSet>\n"
            + "</idml:idml>\n"));
        String flat = indentedBook(false);
        assertFalse(flat.contains("\n "));
        // Stripping the spaces after each newline from the indented text gives the flat text, so
        // indentation changes only leading spaces.
        assertEquals(xml.replaceAll("\n +", "\n"), flat);
    }

    @Test
    public void refusesCallsOutsideTheirState() throws Exception {
        IDMLBook book = IDMLBook.create(new IDMLManagementSoftwareSystem("src1"), T);
        IDMLManagedElement element = new IDMLManagedElement("cdm:Machine", "m1");
        Class<IDMLInvalidOperationException> refused = IDMLInvalidOperationException.class;
        // Pass 0 runs before openBook and pass 1 after closeBook; the same calls must be refused
        // in both.
        for (int pass = 0; pass < 2; pass++) {
            // before openBook, then after closeBook
            assertThrows(refused, () -> book.openOperationSet("1"));
            assertThrows(refused, () -> book.openOperationSet(true));
            assertThrows(refused, () -> book.openOperationSet(true, T, T));
            assertThrows(refused, () -> book.openCreateOperation(T));
            assertThrows(refused, () -> book.openDeleteOperation(T));
            assertThrows(refused, () -> book.openModifyOperation(T));
            assertThrows(refused, () -> book.openRefreshOperation(T));
            assertThrows(refused, () -> book.addManagedElement(element));
            // A null element list is refused outside an operation, unlike the empty relationship
            // list earlier that passes in any state.
            assertThrows(refused, () -> book.addManagedElementList(null));
            assertThrows(refused, () -> book.addRelationship(new IDMLRelationship("cdm:r", "a", "b")));
            assertThrows(refused, () -> book.closeOperation());
            assertThrows(refused, () -> book.closeOperationSet());
            assertThrows(refused, () -> book.closeBook());
            if (pass == 0) {
                // The refused calls wrote nothing.
                assertEquals(0, out.size());
                open(book);
                // A book opens only once.
                assertThrows(refused, () -> open(book));
                assertThrows(refused, () -> book.addManagedElement(element));
                book.openOperationSet("1");
                // An open operation set must be closed before the book.
                assertThrows(refused, () -> book.closeBook());
                // Operation sets do not nest, and an element needs an operation, not just a set.
                assertThrows(refused, () -> book.openOperationSet("2"));
                assertThrows(refused, () -> book.addManagedElement(element));
                assertThrows(refused, () -> book.closeOperation());
                book.openCreateOperation(T);
                // A second create cannot open inside a create, nor can the set close under an open
                // operation.
                assertThrows(refused, () -> book.openCreateOperation(T));
                assertThrows(refused, () -> book.closeOperationSet());
                book.closeOperation().closeOperationSet().closeBook();
                // A closed book cannot be reopened, which also leads into the second pass.
                assertThrows(refused, () -> open(book));
            }
        }
        // Parsing proves the valid calls still produced well-formed XML despite the refused ones.
        parse(text());
    }

    @Test
    public void escapesAmpersandFollowedBySpace() throws Exception {
        // An ampersand followed by a space must still be escaped for the opid to parse back as
        // written.
        openDelta().openOperationSet("R& D").closeOperationSet().closeBook();
        assertTrue(text().contains("opid=\"R&amp; D\""));
        assertEquals("R& D", first(parse(text()), "idml:operationSet").getAttribute("opid"));
    }
}
