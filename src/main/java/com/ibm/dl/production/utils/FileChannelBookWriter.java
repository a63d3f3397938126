package com.ibm.dl.production.utils;

import com.ibm.dl.production.interfaces.IDMLBookWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * For writing a "book".
 * This class provides an IDML book's adapter for writing characters to
 * an underlying file channel.
  */
public class FileChannelBookWriter implements IDMLBookWriter {
        
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-M19\n(C)Copyright Acme Corporation 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

    FileChannel fileChannel = null;
    
    /**
     * This is public, static and mutable, so it is shared by every FileChannelBookWriter in the
     * JVM. A change applies to all later writes of every instance. setCharSet checks a name before
     * setting it; assigning this field directly does not.
     */
    public static String FILECHANNEL_CHARSET = "UTF-8";

    private FileChannelBookWriter() {
        //hide default constructor;
    }
    
    private FileChannelBookWriter(FileChannel fileChannel) {
        this.fileChannel = fileChannel;
    }
    
    /**
     * Opens a new IDMLBookWriter to the specified fileChannel.
     * @param fileChannel the file-channel
     * @return the newly opened IDMLBookWriter
     */
    public static FileChannelBookWriter create(final FileChannel fileChannel) {
        // The channel is stored as given. A null channel fails only on the first position or write
        // call.
        return new FileChannelBookWriter(fileChannel);
    }
    
    /**
     * @see com.ibm.dl.production.interfaces.IDMLBookWriter#position()
     */
    public long position() throws IOException {
        // This is the channel's byte offset. With a multibyte charset it differs from the number
        // of characters written so far.
        return fileChannel.position();
    }

    /**
     * @see com.ibm.dl.production.interfaces.IDMLBookWriter#position(long)
     */
    public IDMLBookWriter position(long absolutePosition) throws IOException {
        fileChannel.position(absolutePosition);
        return this;
    }

    /**
     * @see com.ibm.dl.production.interfaces.IDMLBookWriter#write(java.lang.String)
     */
    public int write(String chars) throws IOException {
        byte[] bytes = chars.getBytes(FILECHANNEL_CHARSET);
        // The buffer is sized to the encoded bytes exactly. flip sets the limit to those bytes and
        // the position to zero, so the write starts at the first byte.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        fileChannel.write(buffer);
        // This returns the character count, not the byte count: "é" counts as 1 here but is 2
        // bytes in UTF-8.
        return chars.length();
    }

    
    /**
     * @return CharSet in effect for FileChannelWriter.
     */
    public static String getCharSet () {
        return FILECHANNEL_CHARSET;
    }
    
    /**
     * 
     * @param charSet the encoding-scheme.
     * @return true if the charsetName is known and supported by the JVM.
     */
    public static boolean setCharSet(String charSet) {
        
        // Encoding a sample string tests whether the charset is supported. An unsupported name
        // returns false and leaves the current charset unchanged.
        try { "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".getBytes(charSet);
        } catch (UnsupportedEncodingException e) {
        	return false; 
        }
        FILECHANNEL_CHARSET = charSet; 
    	return true; 
    }

}
