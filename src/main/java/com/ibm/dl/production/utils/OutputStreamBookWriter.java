package com.ibm.dl.production.utils;

import com.ibm.dl.production.IDMLInvalidOperationException;
import com.ibm.dl.production.interfaces.IDMLBookWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStreamBookWriter can be used as a means for writing an IDML "book".
 * to a specified stream. 
 * <p>
 * <strong>NOTE!</strong> Because an OutputStream has no requirement to support
 * repositioning, there is no guarantee of consistency or availability.
 * Therefore, the use of an OutputStreamBookWriter can easily result in the 
 * creation of an IDML book-stream that is not self-consistent.
 * </p> 
  */
public class OutputStreamBookWriter implements IDMLBookWriter {
        
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-M19\n(C)Copyright Acme Corporation 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

    /**
     * The OutputStream that was passed to create.
     */
    OutputStream outputStream = null;
    
    /**
     * This charset is separate from FileChannelBookWriter's. Changing that class's charset does
     * not affect this one, and nothing here validates a value assigned to it.
     */
    public static String FILECHANNEL_CHARSET = "UTF-8";

    private OutputStreamBookWriter() {
        //hide default constructor
    }
    
    private OutputStreamBookWriter(OutputStream outputStream) {
        this.outputStream = outputStream;
    }
    
    /**
     * Opens a new OutputStreamBookWriter to the specified output-stream. 
     * @param outputStream the output-stream to which the book is to be written
     * @return the newly opened IDMLBookWriter
     */
    public static OutputStreamBookWriter create(final OutputStream outputStream) {
        // The stream is stored as given and is never closed by this writer; the caller owns it.
        return new OutputStreamBookWriter(outputStream);
    }
    
    /**
     * @see com.ibm.dl.production.interfaces.IDMLBookWriter#position()
     */
    public long position() throws IOException, IDMLInvalidOperationException {
        // Streams cannot report a position, so any book step that needs one fails when this writer
        // is used.
        throw new IDMLInvalidOperationException();
    }

    /**
     * @see com.ibm.dl.production.interfaces.IDMLBookWriter#position(long)
     */
    public IDMLBookWriter position(long absolutePosition) throws IOException, IDMLInvalidOperationException {
        // Seeking always fails, so content already written can never be revisited.
        throw new IDMLInvalidOperationException();
    }

    /**
     * @see com.ibm.dl.production.interfaces.IDMLBookWriter#write(java.lang.String)
     */
    public int write(String chars) throws IOException {
        byte[] bytes = chars.getBytes(FILECHANNEL_CHARSET);
        // The bytes are encoded with the charset in effect at call time, but the method returns
        // the character count, not the byte count.
        outputStream.write(bytes);
        return chars.length();
    }

}
