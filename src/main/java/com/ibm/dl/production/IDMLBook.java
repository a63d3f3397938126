package com.ibm.dl.production;

import com.ibm.dl.core.IDLConstants;
import com.ibm.dl.production.interfaces.IDMLBookWriter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

/**
 * A class to write an IDMLBook.
 */
public class IDMLBook implements IDLConstants { 
    
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5724-M19\n(C)Copyright Sample Vendor Inc. 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
    
    /** 
     * The indent string.
     */    
    public static final String INDENT_STRING = "    ";
    
    /**
     * The default CDM model namespace URI.
     */
    public static final String DEFAULT_SCHEMAURI =
        "http://www.ibm.com/xmlns/swg/cdm";
    
    /**
     * The default CDM model schema version.
     */    
    public static final String DEFAULT_SCHEMAVERSION =
        "1.0";
        
    /**
     * The ManagementSoftwareSystem source for this IDML Book.
     */
    private IDMLManagementSoftwareSystem source;
    
    /** The writer the book is written to. */
    private IDMLBookWriter bookWriter = null;
    
    /**
     * The models timestamp written into each operation.
     */
    private Timestamp timestamp;

    /**
     * The page level schema URI.
     */
    private String modelSchemaURI;
    
    /**
     * The model schema version written on the source element, if set.
     */
    private String modelSchemaVersion;
    
    /**
     * The IDML schema version written on the source tag, if set.
     */
    private String modelSchemaVersionIDML;    
    
    /**
     * State for the writing of elements, based on the valid XML defined grammar 
     * and on the definitions of what sections of the document may occur
     * within each other.
     */
    private static final int STATE_INITIAL = 0;
    /**
     * These values are only compared with each other, so each only has to be distinct.
     */
    private static final int STATE_IDML = 1;
    private static final int STATE_OPERATIONSET = 2;
    private static final int STATE_CREATE = 3;
    private static final int STATE_DELETE = 4;
    private static final int STATE_MODIFY = 5;
    private static final int STATE_FINAL = 6;
    private static final int STATE_REFRESH = 7;
    /**
     * Transitions: INITIAL -openBook-> IDML -openOperationSet-> OPERATIONSET -open*Operation->
     * CREATE, DELETE, MODIFY or REFRESH. A create may also be opened inside REFRESH.
     * closeOperation returns to OPERATIONSET, or to REFRESH while a refresh is still open.
     * closeOperationSet returns to IDML, and closeBook moves to FINAL. Every public writer checks
     * the state first and throws IDMLInvalidOperationException before writing anything.
     */
    private int state = STATE_INITIAL;
    
    /**
     * If true each line of the output file will be nicely indented.
     */
    private boolean indent = false;

    /**
     * True while a refresh operation is open.
     */
    private boolean inRefreshOperation = false;
    
    /**
     * Whether or not the IDMLBook is built according to the "refresh" (true)
     * or "delta" (false) processing style.
     */
    private boolean usesRefreshOperation;

    /**
     * This is the standard way to get an IDMLBook.
     * @param sourceElement Identifies the source of this IDMLBook.
     * @param referenceTimestamp The timestamp for this IDMLBook (used in each operation).
     * @return The IDMLBook instance.
     */
    public static IDMLBook create(IDMLManagementSoftwareSystem sourceElement, Timestamp referenceTimestamp) 
    throws IllegalArgumentException {
        // Defaults: standard namespace URI, no model schema version, "delta" style, and no IDML
        // schema version.
        return create(sourceElement, referenceTimestamp, DEFAULT_SCHEMAURI, null, false);
    }
    
    /**
     * This is the standard way to get an IDMLBook.
     * @param sourceElement Identifies the source of this IDMLBook.
     * @param referenceTimestamp The timestamp for this IDMLBook (used in each operation).
     * @param usesRefreshOperation Whether the IDMLBook conforms to the "refresh" processing style.
     * @return The IDMLBook instance.
     */
    public static IDMLBook create(IDMLManagementSoftwareSystem sourceElement, 
                                  Timestamp referenceTimestamp, 
                                  boolean usesRefreshOperation) 
    throws IllegalArgumentException {
        // Same as above, except the processing style is chosen by the caller.
        return create(sourceElement, referenceTimestamp, DEFAULT_SCHEMAURI, null, usesRefreshOperation);
    }    
    
    /**
     * This is the standard way to get an IDMLBook.
     * @param sourceElement Identifies the source of this IDMLBook.
     * @param referenceTimestamp The timestamp for this IDMLBook (used in each operation).
     * @param modelSchemaURI The URI of the schema/namespace. If null, uses the default.
     * @param modelSchemaVersion The model schema version in use. May be null.
     * @param usesRefreshOperation Whether the IDMLBook conforms to the "refresh" processing style.
     * @return The IDMLBook instance.
     */
    public static IDMLBook create(IDMLManagementSoftwareSystem sourceElement, 
                                  Timestamp referenceTimestamp,
                                  String modelSchemaURI,
                                  String modelSchemaVersion,
                                  boolean usesRefreshOperation) 
    throws IllegalArgumentException {
        // Only the URI is defaulted. A null modelSchemaVersion is kept and just omits the
        // CDMSchemaVersion attribute on the source element.
        if (modelSchemaURI == null) {
            modelSchemaURI = DEFAULT_SCHEMAURI;
        }
        return new IDMLBook(sourceElement,
                            referenceTimestamp,
                            modelSchemaURI,
                            modelSchemaVersion,
                            usesRefreshOperation,
                            null);
    }
    
    
    /**
     * This is the standard way to get an IDMLBook.
     * @param sourceElement Identifies the source of this IDMLBook.
     * @param referenceTimestamp The timestamp for this IDMLBook (used in each operation).
     * @param modelSchemaURI The URI of the schema/namespace. If null, uses the default.
     * @param modelSchemaVersion The model schema version in use. May be null.
     * @param usesRefreshOperation Whether the IDMLBook conforms to the "refresh" processing style.
     * @param modelSchemaVersionIDML The IDML schema version written on the source tag. May be null.
     * @return The IDMLBook instance.
     */
    public static IDMLBook create(IDMLManagementSoftwareSystem sourceElement, 
                                  Timestamp referenceTimestamp,
                                  String modelSchemaURI,
                                  String modelSchemaVersion,
                                  boolean usesRefreshOperation,
                                  String modelSchemaVersionIDML) 
    throws IllegalArgumentException {
        // A null modelSchemaVersionIDML is kept and makes openBook write a plain <idml:source>
        // tag.
        if (modelSchemaURI == null) {
            modelSchemaURI = DEFAULT_SCHEMAURI;
        }
        return new IDMLBook(sourceElement,
                            referenceTimestamp,
                            modelSchemaURI,
                            modelSchemaVersion,
                            usesRefreshOperation,
                            modelSchemaVersionIDML);
    }
    
    
    /**
     * This constructor requires a source and timestamp.
     * @param sourceElement The CDM source of this IDMLBook.
     * @param referenceTimestamp The base timestamp for this IDMLBook.
     * @param modelSchemaURI The URI of the schema/namespace.
     * @param modelSchemaVersion The model schema version.
     * @param usesRefreshOperation Whether the IDMLBook uses the "refresh" processing style.
     * @param modelSchemaVersionIDML The IDML schema version.
     */
    protected IDMLBook(IDMLManagementSoftwareSystem sourceElement, Timestamp referenceTimestamp,
                       String modelSchemaURI, String modelSchemaVersion,
                       boolean usesRefreshOperation, String modelSchemaVersionIDML)
                       {
        // No argument is checked. A null source fails in getBookName or openBook, and a null
        // timestamp fails in getBookName.
        source = sourceElement;
        timestamp = referenceTimestamp;
        this.modelSchemaURI = modelSchemaURI;
        this.modelSchemaVersion = modelSchemaVersion;
        this.usesRefreshOperation = usesRefreshOperation;
        this.modelSchemaVersionIDML = modelSchemaVersionIDML;
    }
    
    public String getBookName() {
        String timeString = this.timestampToString(this.timestamp, true);
        timeString = timeString.replace(':', '.');
        return source.getId() +
               "." +
               timeString +
               (this.usesRefreshOperation == true? ".refresh" : "") +
               ".xml";
    }
    
    /**
     * The ".partial" suffix added here is the one renameBook looks for and strips.
     */
    public String getBookName(boolean partial) {
        if (partial) {
            return this.getBookName() + ".partial";
        } else {
            return this.getBookName();
        }
    }
    
    /**
     * Adds an Managed Element of a create, delete, or modify operation.
     * @param idmlElement The base class for the create, delete, or modify operation element.
     *                          The format of the creates is dependent on the individual creates.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook addManagedElement(IDMLManagedElement idmlElement) 
    throws IDMLInvalidOperationException, IOException {
        // Elements are accepted only while an operation is open.
        if (this.state != STATE_CREATE && 
            this.state != STATE_DELETE &&
            this.state != STATE_MODIFY && 
            this.state != STATE_REFRESH) {
            throw new IDMLInvalidOperationException();
        } else {
            // The element is rendered with level-3 indentation built into its own lines, then
            // written at level 0 so the indentation is not added twice. writeElementTag still
            // escapes "& " and appends one newline.
            this.writeElementTag(0, idmlElement.toElement(this.indentString(3)));
            return this;
        }
    }
    
    /**
     * Convenience method to write out a list of ManagedElements to the IDMLBook.
     *
     * @param idmlElementList a List of IDMLManagedElements
     * @return this IDMLBook for method call chaining
     */    
    public IDMLBook addManagedElementList(List idmlElementList) 
    throws IDMLInvalidOperationException, IOException {
        IDMLManagedElement idmlElement;
        int listSize;
        
        if (this.state != STATE_CREATE && 
            this.state != STATE_DELETE &&
            this.state != STATE_MODIFY && 
            this.state != STATE_REFRESH) {
            throw new IDMLInvalidOperationException();
        } else {
            // A null list is treated as empty. Entries are written one by one, so an entry that is
            // not an IDMLManagedElement throws ClassCastException after the earlier entries are
            // already in the output.
            listSize = 0;
            if (idmlElementList != null)
                listSize = idmlElementList.size();
            
            for (int i=0; i < listSize; i++) {
                idmlElement = (IDMLManagedElement)idmlElementList.get(i);
                this.addManagedElement(idmlElement);
            }           
            return this;
        }
    }
    
    /**
     * There is no state check up front. A null or empty list returns in any state; otherwise the
     * first addRelationship call enforces the state.
     */
    public IDMLBook addRelationshipList(List elementList) 
    throws IDMLInvalidOperationException, IOException {
        IDMLRelationship relationship;
        int listSize;
        

        listSize = 0;
        if (elementList != null)
            listSize = elementList.size();
        
        for (int i=0; i < listSize; i++) {
            relationship = (IDMLRelationship)elementList.get(i);
            this.addRelationship(relationship);
        }           
        return this;
    
    }
    
    public IDMLBook addRelationship(IDMLRelationship relationship) 
    throws IDMLInvalidOperationException, IOException {
        if (this.state != STATE_CREATE && 
            this.state != STATE_DELETE &&
            this.state != STATE_MODIFY && 
            this.state != STATE_REFRESH) {
            throw new IDMLInvalidOperationException();
        } else {
            // Same indentation scheme as addManagedElement: level 3 inside the string, level 0
            // when writing.
            this.writeElementTag(0, relationship.toElement(this.indentString(3)));
            return this;
        }    
    }
    
    /**
     * Closes an IDMLBook, setting it to the final state.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */
    public IDMLBook closeBook() throws IDMLInvalidOperationException, IOException {
        // The book can be closed only at the IDML level, that is, after any open operation set has
        // been closed.
        if (this.state != STATE_IDML) {
            throw new IDMLInvalidOperationException();
        } else {
            // The state moves to FINAL before the write, so even if the write throws IOException
            // the book refuses all further calls.
            this.state = STATE_FINAL;
            this.writeElementTag(0, "</idml:idml>");
            
            return this;
        }
    }
    
    /**
     * Closes an operation writing the end tag.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */
    public IDMLBook closeOperation() throws IOException, IDMLInvalidOperationException {
        
        // Only valid while a create, delete, modify or refresh operation is open.
        //
        if (this.state != STATE_CREATE && 
            this.state != STATE_DELETE &&
            this.state != STATE_MODIFY && 
            this.state != STATE_REFRESH) {
            
            throw new IDMLInvalidOperationException();
        } 
        else {
            // Close the delta xml section in the body.
            //
            if (this.state != STATE_REFRESH) {
                // A refresh has no CDM-ER-Specification wrapper of its own, because
                // openRefreshOperation writes none. A create nested in a refresh is in
                // STATE_CREATE here and does close its wrapper.
                this.writeElementTag(2, "</cdm:CDM-ER-Specification>");
            }
            // Header of the operation result.
            //
            String idmlTag = "</idml:";
            // The check above admits exactly these four states, so the tag always gets a name.
            switch (this.state) {
                case IDMLBook.STATE_CREATE:
                    idmlTag += "create";
                    break;
                case IDMLBook.STATE_DELETE:
                    idmlTag += "delete";
                    break;
                case IDMLBook.STATE_MODIFY:
                    idmlTag += "modify";
                    break;
               case IDMLBook.STATE_REFRESH:
                    idmlTag += "refresh";
                    break;
            }

            // End of the tag.
            //
            idmlTag += ">";
            this.writeElementTag(2, idmlTag);
            // Only closing the refresh itself clears the flag. Closing a create nested in it
            // leaves the flag set, so the next line returns to REFRESH.
            if (this.state == STATE_REFRESH) {
                this.inRefreshOperation = false;
            }
            
            // Go back to the refresh operation if one is still open,
            // otherwise back to the operation set.
            //
            this.state = this.inRefreshOperation == true? IDMLBook.STATE_REFRESH : IDMLBook.STATE_OPERATIONSET;
            return this;        
        }
    }
    
    /**
     * Closes an operationSet of creates, deletes or modifies.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook closeOperationSet() throws IDMLInvalidOperationException, IOException  {
        // Allowed to only close an operation set if within one.
        if (this.state != STATE_OPERATIONSET) {
            throw new IDMLInvalidOperationException();
        } else {
            // The state changes before the write, as in closeBook.
            this.state = STATE_IDML;
            this.writeElementTag(1, "</idml:operationSet>");
            return this;
        }
    }
    
    /**
     * Opens an IDMLBook, writing out the header tag information.
     * @param output The writer to write the idml to.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */
    public IDMLBook openBook(IDMLBookWriter output) throws IDMLInvalidOperationException, IOException {
        // openBook succeeds only once per book. The writer stored here is used by every later
        // write.
        if (this.state != STATE_INITIAL) {
            throw new IDMLInvalidOperationException();
        } else {
            this.state = STATE_IDML;
            // Every other writing method requires a state past INITIAL, so none of them can reach
            // write before this assignment.
            this.bookWriter = output;
            this.writeElementTag(0, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                                                    
            // The cdm namespace is bound to modelSchemaURI, which is never null because the
            // factory methods default it.
            this.write("<idml:idml\n\txmlns:idml=\"http://www.ibm.com/xmlns/swg/idml\"\n\txmlns:cdm=\"" +
                        modelSchemaURI + "\"\n" +
                        "\txmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
                        "\txsi:schemaLocation=\"http://www.ibm.com/xmlns/swg/idml idml.xsd\"\n");
            this.write(">\n");
            
            // Write the optional version of the IDML schema being used.
            //
            if (this.modelSchemaVersionIDML != null) {
                // This branch is taken only when an IDML schema version was given at creation.
                this.writeElementTag(1, "<idml:source IdMLSchemaVersion=\"" + 
                                                  this.modelSchemaVersionIDML + "\">");
            } else {
                this.writeElementTag(1, "<idml:source>");
            }
                        
            // Pass the model schema version to the source element when one was given.
            //
            if (this.modelSchemaVersion != null) {
                // The source element is rendered at level 2 and written at level 0, like managed
                // elements. The model schema version becomes its CDMSchemaVersion attribute.
                this.writeElementTag(0, source.toElement(this.indentString(2), this.modelSchemaVersion));                
            } else {
                this.writeElementTag(0, source.toElement(this.indentString(2)));
            }
            this.writeElementTag(1, "</idml:source>");
            return this;
        }
    }
    
    /**
     * Writes the header of a create operation.
     * @param timeStamp the timestamp of this operation.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook openCreateOperation(Timestamp timeStamp) 
    throws IDMLInvalidOperationException, IOException {
        return this.openOperation("create", timeStamp);
    }
    
    /**
     * Writes the header of a delete operation.
     * @param timeStamp the timestamp of this operation.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook openDeleteOperation(Timestamp timeStamp) 
    throws IDMLInvalidOperationException, IOException {
        return this.openOperation("delete", timeStamp);
    } 
    
    /**
     * Writes the header of a modify operation.
     * @param timeStamp the timestamp of this operation.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook openModifyOperation(Timestamp timeStamp) 
    throws IDMLInvalidOperationException, IOException {
        return this.openOperation("modify", timeStamp);
    }
    
    /**
     * Writes the header of a refresh operation.
     * @param timeStamp the timestamp of this operation.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook openRefreshOperation(Timestamp timeStamp) 
    throws IDMLInvalidOperationException, IOException {
        
        // A refresh needs both an open operation set and a book in "refresh" style. Once opened,
        // the state leaves OPERATIONSET, so only one refresh can be open at a time.
        if (this.state != STATE_OPERATIONSET) {
            throw new IDMLInvalidOperationException();
        }
        if (this.usesRefreshOperation == false) {
            throw new IDMLInvalidOperationException();
        }
        
        // The flag is set before the tag is written, so that closing a nested create returns to
        // REFRESH rather than to the operation set.
        this.inRefreshOperation = true;
        this.state = IDMLBook.STATE_REFRESH;
        // Operation timestamps use the second-resolution UTC form, not the millisecond form used
        // in the book name.
        this.writeElementTag(2, "<idml:refresh timestamp=\"" + this.timestampToString(timeStamp) +
            "\">");
        return this;
    }
    
    /**
     * Frequently there is duplication in the open function for a create, delete or modify operation.
     * @param operation the operation that is being opened (valid values are create, delete, modify and final).
     * @param timeStamp the timestamp of this operation.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @return the IDMLBook for method call chaining.
     */    
    protected IDMLBook openOperation(String operation, Timestamp timeStamp) 
    throws IDMLInvalidOperationException, IOException {
        
        // Is only allowed to open a create, modify or delete operation if inside a OperationSet.
        if (this.state == STATE_OPERATIONSET) {
            if (operation.equalsIgnoreCase("create")) {
                // Operation names are matched ignoring case.
                this.state = STATE_CREATE;
            } else if (operation.equalsIgnoreCase("delete")) {
                this.state = STATE_DELETE;
            } else if (operation.equalsIgnoreCase("modify")) {
                this.state = STATE_MODIFY;
            } else if (operation.equalsIgnoreCase("final")) {
                this.state = STATE_FINAL;
            } else {
                throw new IDMLInvalidOperationException();
            }
            // The state has already changed when these two tags are written. The
            // CDM-ER-Specification wrapper opened here is closed by closeOperation.
            this.writeElementTag(2, "<idml:" + operation + " timestamp=\"" 
                + this.timestampToString(timeStamp) + "\">");
                                
            // Indent the tags inside of the idml delta header.
            //
            this.writeElementTag(2, "<cdm:CDM-ER-Specification>");            
            return this;
        } else if (this.state == STATE_REFRESH) {
            
            // When in the refresh state, only a create operation may be opened.
            //
            if (operation.equalsIgnoreCase("create")) {
                // Inside a refresh only a create may be opened; delete and modify throw. After
                // closeOperation the refresh is still open.
                this.state = STATE_CREATE;
            } else {
                throw new IDMLInvalidOperationException();
            }
            this.writeElementTag(2, "<idml:" + operation + " timestamp=\"" 
                + this.timestampToString(timeStamp) + "\">");

            // Indent the tags inside of the idml refresh header.
            //

            this.writeElementTag(2, "<cdm:CDM-ER-Specification>");            
            return this;
            
        } else {
            throw new IDMLInvalidOperationException();
        }
    } 
    
    /**
     * Opens the IDML operation set.
     * @param transactional is the operation set to succeed or fail as a whole.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook openOperationSet(boolean transactional) 
    throws IDMLInvalidOperationException, IOException {
        if (this.state != STATE_IDML) {
            throw new IDMLInvalidOperationException();
        } else {
            this.state = STATE_OPERATIONSET;
            
            // The boolean becomes the opid value "transactional" or "non-transactional".
            this.writeElementTag(1, "<idml:operationSet opid=\"" + 
                (transactional ? "transactional" : "non-transactional") + "\">");
            return this;
        }
    }
    
    /**
     * Opens the IDML operation set with the given operation set id.
     * @param operationSetId the string of the operation set.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook openOperationSet(String operationSetId) 
    throws IDMLInvalidOperationException, IOException {
            
        if (this.state != STATE_IDML) {
            throw new IDMLInvalidOperationException();
        } else {
            // Go down one level
            this.state = STATE_OPERATIONSET;
            
            // The caller's id is written as the opid value exactly as given.
            this.writeElementTag(1, "<idml:operationSet opid=\"" + operationSetId + 
                                          "\">");
            return this;
        }
    }
    
    /**
     * Opens the IDML operation set for a transaction guarantee for the period of the start and end timestamp given.
     * @param transactional is the operation set to succeed or fail as a whole.
     * @param startTimestamp the start of the range covered by the operation set.
     * @param endTimestamp the end of the range covered by the operation set.
     * @throws IDMLInvalidOperationException If the IDMLBook is in the wrong state, it cannot write a ManagedElement.
     * @throws IOException If an error on write occurs.
     * @return the IDMLBook for method call chaining.
     */    
    public IDMLBook openOperationSet(boolean transactional, Timestamp startTimestamp, Timestamp endTimestamp) 
    throws IDMLInvalidOperationException, IOException {
        
        if (this.state != STATE_IDML) {
            throw new IDMLInvalidOperationException();
        } else {
            // Go down one level
            this.state = STATE_OPERATIONSET;
            
            // This overload writes a transactional="true" or "false" attribute and two timestamps
            // instead of opid. Both timestamps are truncated to seconds in UTC, and a null
            // timestamp throws NullPointerException.
            this.writeElementTag(1, "<idml:operationSet " + 
                "transactional=\"" + transactional + "\"" +
                " " +
                "startTimestamp=\"" + this.timestampToString(startTimestamp) + "\"" +
                " " +
                "endTimestamp=\"" + this.timestampToString(endTimestamp) + "\"" +
                ">");
            return this;
        }
    }
    
    
    /**
     * Get the source of this book.
     * @return the source of this book.
     */
    public IDMLManagementSoftwareSystem getSource() {
        return this.source;
    }
    
    /**
     * Get the timestamp for this book.
     * @return the timestamp for this book.
     */
    public Timestamp getTimestamp() {
        return this.timestamp;
    }
    
    /**
     * Gets the indent.
     * @return True if indenting assuming 4 spaces per indent level,
     *         False otherwise.
     */
    public boolean getIndent() {
        return this.indent;
    }
    
   
    /**
     * Sets the indent.
     * @param indent True if written file should be indented,
     *               false otherwise.
     */
    public void setIndent(boolean indent) {
        this.indent = indent;
    }
    
    
    /**
     * Method to write a single XML element on a line to the output.
     * @param level The indentation level of the line.
     * @param string String to write to output.
     * @throws IOException If error occurs when flushing.
     */
    private void writeElementTag(int level, String string) throws IOException {
        // "& " is escaped before the indentation is prepended.
        String escaped = this.formatElementString(string);
        String delim = "";
        // Level matters only when indenting is on. With it off, every tag starts at column 0.
        if (this.indent) {
            for (int i=0; i < level; ++i) {
                delim += IDMLBook.INDENT_STRING;
            }
        }
        this.write(delim + escaped + "\n");
    }
    
    /**
     * Writes the string to the book writer.
     * @param str The String to write out.
     * @throws IOException If an IO error occurs. 
     */
    private void write(String str) throws IOException {
        // bookWriter is null until openBook sets it.
        this.bookWriter.write(str);
    }
    
    /**
     * Returns a String for a Timestamp where it has the millisecond and all subsequent
     * parts stripped off.
     * @param timestamp The Timestamp object to write as an ISO 8601 string.
     * @return The ISO 8601 String representation of the Timestamp without milliseconds.
     */
    private String timestampToString(Timestamp timestamp) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // 'Z' is a quoted literal, not an offset pattern, so it is correct only because the zone
        // is set to UTC. Milliseconds are truncated: 12:34:56.789 gives "12:34:56Z".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'");
        formatter.setTimeZone(tz);

        return formatter.format(new Date(timestamp.getTime()));
    }
    
    /**
     * Returns a String for a Timestamp.
     * @param timestamp The Timestamp object covert to a String.
     * @param writeTime A flag indicating that we want the highest resolution available,
     * which is down to the millisecond.
     * @return The ISO 8601 String representation of the Timestamp.
     */
    private String timestampToString(Timestamp timestamp, boolean writeTime) {
        if (writeTime) {
            TimeZone tz = TimeZone.getTimeZone("UTC");
            // Milliseconds follow a colon rather than a dot. For example, 12:34:56.789 gives
            // "12:34:56:789Z".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss':'SSS'Z'");
            formatter.setTimeZone(tz);
    
            return formatter.format(new Date(timestamp.getTime()));
        } else {
        
            return this.timestampToString(timestamp);
        }
    }
    
    /**
     * Gets the indent string to use for this level.
     * @param level The level to indent for, for each level 4 spaces.
     * @return a string representing the whitespace for this level.
     */
    private String indentString(int level) {
        // Level n gives 4n spaces when indenting is on, and the empty string otherwise. For
        // example, level 3 gives 12 spaces.
        String spaces = "";
        if (this.indent) {
            for (int i=0; i < level; ++i) {
                spaces += IDMLBook.INDENT_STRING;
            }
        }
        return spaces;
    }
    
    /**
     * Escapes each ampersand that is followed by a space in the given XML string.
     * @param str The XML string to transform.
     * @return the transformed String.
     */
    private String formatElementString(String str) {
        // replaceAll takes a regex, but "& " contains no metacharacters. Only an ampersand
        // followed by a space is changed, so an entity such as "&amp;" passes through unchanged.
        return str.replaceAll("& ", "&amp; ");
    }

    /**
     * Does the document use the "refresh" operation? (As opposed to the "delta" design?)
     * @return true if the "refresh" operation is used.
     */
    public boolean usesRefreshOperation() {
        return this.usesRefreshOperation;
    }    
    
        
    /**
     * Set whether the document uses the "refresh" operation. (As opposed to the "delta" design?)
     * @param usesRefreshOperation true to use the "refresh" operation.
     */
    public void setUsesRefreshOperation(boolean usesRefreshOperation) {
        // A change after creation affects later openRefreshOperation checks and getBookName.
        this.usesRefreshOperation = usesRefreshOperation;
    }

    
    /**
     * Renames a book file by removing its ".partial" suffix.
     * @param filename The name of the partial book file.
     * @return the new file name.
     * @throws IDMLFileRenameException If the name is null, has no ".partial" suffix,
     *         or the file does not exist or cannot be renamed.
     */
    public String renameBook(String filename) throws IDMLFileRenameException {
    	int period = -1;
    	String renamed = null;
    	
    	if (filename != null) {
    		// indexOf finds the first ".partial" anywhere in the name, and everything from it
    		// onward is dropped. "a.xml.partial" becomes "a.xml". A name that starts with
    		// ".partial" (index 0) is rejected like one without it.
    		period = filename.indexOf(".partial");
			if (period > 0) {
				// Strip away the .partial extension.
				//
				renamed = filename.substring(0, period);
				java.io.File oldFile = new java.io.File(filename);
				java.io.File newFile = new java.io.File(renamed);
				if (oldFile.exists()) {
					if (! oldFile.renameTo(newFile)) {
						throw new IDMLFileRenameException();
					}
				} else {
					throw new IDMLFileRenameException();
				}
			} else {
				// It wasn't a partial to start.
				throw new IDMLFileRenameException();
			}
    	} else {
    		throw new IDMLFileRenameException();    		
    	}
    	// Returns the name without the suffix.
    	return renamed;
    }
    
    /**
     * Publishes the book by running the script named in the configuration
     * properties, with the book file name as its argument.
     * @throws FileNotFoundException If the configuration properties cannot be found.
     * @throws IOException If the properties cannot be read or the script cannot be run.
     * @throws InterruptedException If interrupted while waiting for the script.
     * @throws IDMLPublishException If the file name is null or the script exits with a non-zero status.
     */
    public void putBookInLibrary(String filename) throws FileNotFoundException, IOException, 
                            InterruptedException, IDMLPublishException {
    	if (filename != null) {
    		String configPropertyFilename = this.getConfigPropertyFileName();
    		Properties cfgProps = this.loadConfigProperties(configPropertyFilename);
    		
    		// If the property is absent, scriptName is null and String.valueOf turns it into the
    		// text "null". The command then starts with that word.
    		String scriptName = cfgProps.getProperty(SCRIPT_FILENAME);
    		// The file name is passed as one argument so that it cannot be split or add arguments.
    		java.util.StringTokenizer tokens = new java.util.StringTokenizer(String.valueOf(scriptName));
    		// The property is split on whitespace into a program and its own arguments, plus one
    		// slot for the file name. For example, "sh publish.sh" gives {"sh", "publish.sh",
    		// filename}.
    		String[] cmd = new String[tokens.countTokens() + 1];
    		for (int t = 0; tokens.hasMoreTokens(); t++) {
    			cmd[t] = tokens.nextToken();
    		}
    		cmd[cmd.length - 1] = filename;
    		// An array starts the program directly, without a shell, so each element
    		// reaches it as one argument. Its error output is merged into its standard output.
    		Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    		// Standard output is read before waitFor so the child cannot stall on a full
    		// output pipe.
    		java.io.InputStream inputStream = proc.getInputStream();
    		// Drain the script's output, then release the process's pipes.
    		while (inputStream.read() != -1) {
    		}
    		inputStream.close();
    		proc.getOutputStream().close();
    		// Any non-zero exit status is reported as IDMLPublishException.
    		int exVal = proc.waitFor();
    		if (exVal != 0)
    			throw new IDMLPublishException();
    		return;
    	} else {
    		throw new IDMLPublishException();
    	}
    }
        
    /**
     * Builds the path of the configuration properties file from the
     * "propertyFileDir" system property, defaulting to the root.
     * 
     * @return the path of the configuration properties file.
     */
    private String getConfigPropertyFileName() {
        // The directory defaults to "/" and always ends in "/". For example, "conf" gives
        // "conf/DLConfiguration.properties".
        String result = System.getProperty(SYSPROP_FILEDIR_NAME, DEFAULT_PROP_LOCATION);
        if (! result.endsWith("/")) {
            result += '/';
        }
        return result + CONFIG_FILENAME;
    }
    
    /**
     * The file is looked up as a class resource, not on the file system. A name without a leading
     * "/" is resolved relative to this class's package. A missing resource becomes
     * FileNotFoundException carrying the name.
     */
    private Properties loadConfigProperties(String configPropertyFilename) throws FileNotFoundException, IOException {
        Properties props = new Properties();
        InputStream is = null;
        try {
        	
        	is = IDMLBook.class.getResourceAsStream(configPropertyFilename);
            if (is != null) {
                // successful read from library path
                props.load(is);
            } else {
                // unsuccessful
                throw new FileNotFoundException(configPropertyFilename);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return props;
    }
}
