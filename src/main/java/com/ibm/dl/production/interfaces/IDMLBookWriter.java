package com.ibm.dl.production.interfaces;

import com.ibm.dl.production.IDMLInvalidOperationException;

import java.io.IOException;

/**
 * For writing a "book".
 * This interface provides an IDML book's adapter for writing characters to
 * an underlying output device which may be a file, socket, stream, buffer,
 * character array, writer, channel, etc.
  */
public interface IDMLBookWriter {

    /**
     * Interface fields are implicitly public, static and final, so this constant is visible to
     * every implementation and caller. Writers that cannot seek throw
     * IDMLInvalidOperationException from both position methods. write reports the number of
     * characters written, not the number of bytes.
     */
    static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-M19\n(C)Copyright Acme Corporation 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
        
    /**
     * Returns the current absolute position within the character stream
     * of the underlying output mechanism.
     * @return the positions current absolute position
     * @throws IOException if any I/O error occurrs
  	 * @throws IDMLInvalidOperationException (e.g. the stream is not seekable)
     */
    public long position() throws IOException, IDMLInvalidOperationException;

    /**
     * Moves the current position pointer to the specified absolute 
     * position -- if permitted.
     * @param absolutePosition the absolute position the pointer should move to
     * @throws IOException if any I/O error occurrs
     * @throws IDMLInvalidOperationException (e.g. the stream is not seekable)
     */
    public IDMLBookWriter position(long absolutePosition) throws IOException, IDMLInvalidOperationException;
    
    /** 
     * Writes specified character string to this binary output destination
     * using the operation-invoking implementation's default CharSet encoding.
     * @param chars the characters to be written
     * @return int the number of characters actually written
     * @throws IOException if any I/O error occurrs
     */
    public int write(String chars) throws IOException;

    
    
}
