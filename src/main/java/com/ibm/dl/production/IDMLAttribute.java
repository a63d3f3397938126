package com.ibm.dl.production;

import com.ibm.dl.production.utils.XMLUtilities;

/**
 * An IDMLAttribute class represents an attribute within an IDMLManagedElement.
 *
 */
public class IDMLAttribute {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5724-M19\n(C)Copyright Sample Vendor Inc. 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
    private String name;
    private Object value;
    
    /**
     * Create an IDMLAttribute with the key value pair given.
     * @param keyString The key String.
     * @param valueObject The value Object.
     */
    public IDMLAttribute(String keyString, Object valueObject) {
        // Neither argument is checked here. A null value is only caught later: toElement calls
        // value.toString() and throws NullPointerException.
        name = keyString;
        value = valueObject;
    }
    
    /**
     * Obtain the name of the attribute.
     * @return the name of the attribute.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Obtain the value of the attribute.
     * @return the value of the attribute.
     */
    public Object getValue() {
        return value;
    }
    
    /**
     * Create an XML element string from the IDMLAttribute. An XML element
     * representing the Object is returned.
     * @param indentation The amount to indent the element by.
     * @return an XML element representing the Object.
     */
    public String toElement(String indentation) {
        StringBuffer sb = new StringBuffer();
        this.toElement(indentation, sb);
        return sb.toString();
    }
    
    /**
     * Create an XML element string based on the IDMLAttribute, and
     * append this to the given StringBuffer.
     * @param indentation The amount to indent the element by.
     * @param sb The StringBuffer to write the attribute to.
     */
    public void toElement(String indentation, StringBuffer sb) {
        // Only a non-empty indentation is deepened, by the same four spaces as
        // IDMLBook.INDENT_STRING. This puts attribute lines one level under their element. For
        // example, 12 spaces (level 3) become 16. With indenting off the empty string stays empty
        // and every line starts at column 0.
        if (! "".equals(indentation)){
            indentation += IDMLBook.INDENT_STRING;
        }
        // The name is escaped once and reused for both the start and end tag, so the two tags
        // always match.
        String xmlattributeName = XMLUtilities.escapeXmlCharacters(name);        
        sb.append(indentation);
        sb.append("<");
        sb.append(xmlattributeName);
        sb.append(">");
        // The value is written as its toString() text, escaped the same way as the name.
        sb.append(XMLUtilities.escapeXmlCharacters(value.toString()));
        sb.append("</");
        sb.append(xmlattributeName);
        sb.append(">");
    }
}
