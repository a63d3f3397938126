package com.ibm.dl.production.utils;

/**
 * XML-related utility functions.
  */
public class XMLUtilities {
    
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-M19\n(C)Copyright Acme Corporation 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    
    
    /**
     * Escape XML (CDATA) naughty characters.
     * @param input - the string to be processed
     * @return a possibly modified string with escaped naughty characters.
     */
    public static String escapeXmlCharacters(String input) {
        
        String output;
        
        // A null input yields an empty string rather than an exception.
        if (input != null) {
            
            output = input;
            // '&' has to be escaped first; otherwise the '&' in "&lt;" and "&gt;" would be escaped
            // a second time.
            output = escape(output, '&', "&amp;");
            output = escape(output, '<', "&lt;");
            output = escape(output, '>', "&gt;");
            // NUL characters, which XML cannot contain, are replaced by a space.
            output = escape(output, 0, " ");
            
        } else {
            
            output = "";
            
        }
        
        return output;
        
    }
    
    /**
     * Escape occurrences of specified character with the specified entity name.
     * @param input - the string to be processed
     * @return a possibly modified string with the specified modifications made.
     */
    public static String escape(String input, int character, String entity) {

        StringBuffer output = null;
        
        int replaceCount=0, entityLength=entity.length();
        // input and entity must not be null. The search always runs on the original input, so
        // positions are in input coordinates.
        int position = input.indexOf(character, 0);
 
        while (position > -1) {
          
          if (output==null) output = new StringBuffer(input);
          
          // shift by the length already added through earlier replacements
          int adjustedPosition = position + (replaceCount * (entityLength-1));
          // For example, in "a&b&c" with "&amp;", the second '&' is found at input index 3 and is
          // shifted to 3 + 1*4 = 7 in the buffer.
          output.replace(adjustedPosition, adjustedPosition+1, entity);
          
          ++replaceCount;
          position = input.indexOf(character, position+1);
          
        }

        String result;
        if (output!=null) {
            result = output.toString();
        } else {
            // When nothing matches, the same input instance is returned and no buffer is
            // allocated.
            result = input;
        }
        
        return result;
        
    }

}
