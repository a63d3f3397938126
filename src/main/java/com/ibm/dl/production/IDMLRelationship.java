package com.ibm.dl.production;

import com.ibm.dl.production.utils.XMLUtilities;

/**
 * An IDMLRelationship class represents a relationship between two managed
 * elements in the CDM.
 */
public class IDMLRelationship {

    /** The type of this IDMLRelationship. */
    private String type;
    
    /** The local identity of the source element of this IDMLRelationship. */
    private String source;
    
    /** The local identity of the target element of this IDMLRelationship. */
    private String target;
    
    /**
     * Create an IDMLRelationship.
     * @param typeString Describes the type of the relationship defined by CDM (short hand).
     * @param sourceString The local identity of the source element.
     * @param targetString The local identity of the target element.
     */    
    public IDMLRelationship(String typeString, String sourceString, String targetString) {
        this.type = typeString;
        this.source = sourceString;
        this.target = targetString;
    }
    
    /**
     * Returns a String representation of the IDMLRelationship as an empty element.
     * @param indentation Is the whitespace necessary to indent the XML text.
     * @return A String representing a relationship in the IDML while respecting the necessary
     *         XML rules and format, without a trailing newline.
     */
    public String toElement(String indentation) {
        StringBuffer out = new StringBuffer();
        out.append(indentation).append("<").append(XMLUtilities.escapeXmlCharacters(this.type));
        out.append(" source=\"").append(XMLUtilities.escapeXmlCharacters(this.source)).append("\"");
        out.append(" target=\"").append(XMLUtilities.escapeXmlCharacters(this.target)).append("\"");
        out.append(" />");
        return out.toString();
    }
}
