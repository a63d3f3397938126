package com.ibm.dl.production;

import com.ibm.dl.production.utils.XMLUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An IDMLManagedElement class represents an element extending a managedElement
 * in the CDM.
 */
public class IDMLManagedElement {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5724-M19\n(C)Copyright Sample Vendor Inc. 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

    /** The type of this IDMLManagedElement. */
    private String type;
    
    /** The local identity of this IDMLManagedElement. */
    private String id;
    
    /** The superior of this IDMLManagedElement. */
    private String superior;
    
    /** Any attributes that belong to this IDMLManagedElement. */
    private ArrayList attributes;
    
    /**
     * The source token for the origin of this managed element. This is an optional member.
     * If not null, an attribute will be placed in the element to represent this
     * meta information about the managed element.
     */
    private String sourceToken;
    
    /**
     * The source contact info for the origin of this managed element. This is an 
     * optional member. If not null, an attribute will be placed in the element to represent this
     * meta information about the managed element.
     */    
    private String sourceContactInfo;
    
    /**
     * Create an IDMLManagedElement.
     * @param typeString Describes the type of the managed element defined by CDM (short hand).
     * @param idString The local identity of the managed element.
     * @param superiorString The superior of the managed element. This can be set to null.
     * @param attributeList A list of IDMLAttributes that the managed element has.
     */    
    public IDMLManagedElement(String typeString, String idString, String superiorString,
                              List attributeList) {
        // attributeList must not be null because size() is called on it. Its entries are copied
        // into a new list, so later changes to the caller's list do not affect this element,
        // though the attribute objects themselves are shared. Entries are not type-checked; a
        // non-IDMLAttribute entry fails with ClassCastException in toElement or getAttribute.
        this.type = typeString;
        this.id = idString;
        this.superior = superiorString;
        this.attributes = new ArrayList(attributeList.size());
        Iterator it = attributeList.iterator();
        
        while (it.hasNext()) {
            this.attributes.add(it.next()); 
        }
    }
    
    /**
     * Create an IDMLManagedElement.
     * @param typeString Describes the type of the managed element defined by CDM (short hand).
     * @param idString The local identity of the managed element.
     * @param attributeList A list of IDMLAttributes that the managed element has.
     */    
    public IDMLManagedElement(String typeString, String idString, List attributeList) {
        // Same copy rules as above, with no superior.
        this.type = typeString;
        this.id = idString;
        this.superior = null;
        this.attributes = new ArrayList(attributeList.size());
        Iterator it = attributeList.iterator();
        
        while (it.hasNext()) {
            this.attributes.add(it.next()); 
        }
    }
    
    /**
     * Create a simple IDMLManagedElement.
     * @param typeString Describes the type of the managed element defined by CDM (short hand).
     * @param idString The local identity of the managed element.
     */  
    public IDMLManagedElement(String typeString, String idString) {
        this.type = typeString;
        this.id = idString;
        this.superior = null;
        // Starts with an empty list, so attributes can only be added afterwards.
        this.attributes = new ArrayList();
    }
    
    /**
     * Add an IDMLAttribute to this IDMLManagedElement.
     * @param idmlAttribute The IDMLAttribute that is part of this managed element.
     * @return Returns itself for convenience in method chaining.
     */
    public IDMLManagedElement addAttribute(IDMLAttribute idmlAttribute) {
        this.attributes.add(idmlAttribute);
        return this;
    }
    
    /**
     * Add a list of IDMLAttribute objects as whole.
     * @param idmlAttributeList The list of IDMLAttribute that are components of this managed element.
     * @return Returns itself for convenience in method chaining.
     */
    public IDMLManagedElement addAttributeList(List idmlAttributeList) {
        // The entries are appended after any existing ones, so duplicate names are kept.
        this.attributes.addAll(idmlAttributeList);
        return this;
    }
    
    /**
     * Add an IDMLAttribute to this IDMLManagedElement.
     * @param name The name of the IDMLAttribute.
     * @param value The value of the IDMLAttribute.
     * @return Returns itself for convenience in method chaining.
     */
    public IDMLManagedElement addAttribute(String name, Object value) {
        this.attributes.add(new IDMLAttribute(name, value));
        return this;
    }
    
    /**
     * Get the type of this IDMLManagedElement.
     * @return The type of this IDMLManagedElement.
     */
    public String getType() {
        return this.type;
    }
    
    /**
     * Get the local identity of this IDMLManagedElement.
     * @return The local identity of this IDMLManagedElement.
     */
    public String getId() {
        return this.id;
    }

    /**
     * The list of attributes for this model element.
     * @return List of its attributes.
     */
    public List getAttributes() {
        // This is the internal list itself, so changes made through it alter what toElement
        // writes.
        return this.attributes;
    }
    
    /**
     * Sets the superiorId string of the IDMLManagedElement.
     * @param idmlSuperiorIdString The superiorId of the IDMLManagedElement.
     */
    public void setSuperiorId(String idmlSuperiorIdString) {
        // Setting null removes the superior attribute from the output.
        this.superior = idmlSuperiorIdString;
    }
    
    /**
     * Returns the source token for a managed element (or null if unset).
     * @return the source token.
     */
    public String getSourceToken() {
    	return this.sourceToken;
    }
    
    /**
     * Sets the source token for a managed element.
     * @param sourceToken the source token.
     */
    public void setSourceToken(String sourceToken) {
    	this.sourceToken = sourceToken;
    }
    
    /**
     * Returns the source contact info for a managed element (or null if unset).
     * @return the source contact info.
     */
    public String getSourceContactInfo() {
    	return this.sourceContactInfo;
    }
    
    /**
     * Sets the source contact info for a managed element.
     * @param sourceContactInfo the source contact info.
     */
    public void setSourceContactInfo(String sourceContactInfo) {
    	this.sourceContactInfo = sourceContactInfo;
    }
    
    
    /**
     * This method returns an IDMLAttribute for managedElement based on its name.
     * @param name The name of the IDMLAttribute to obtain.
     * @return An IDMLAttribute for this IDMLManagedElement. If one cannot be found null is returned.
     */        
    public IDMLAttribute getAttribute(String name) {
        // Returns the first attribute with the name. Later duplicates are never returned.
        Iterator it = this.attributes.iterator();

        while (it.hasNext()) {
            IDMLAttribute attribute = (IDMLAttribute) it.next();
            if (name.equals(attribute.getName())) {
                return attribute;
            }
        }
        return null;
    }    
    
    /**
     * Returns a String representation of the IDMLManagedElement as an element. The element
     * includes the XML representation of the attributes.
     * @param indentation Is the whitespace necessary to indent the XML text.
     * @return A String representing an element in the IDML while respecting the necessary XML 
     *         rules and format.
     */
    public String toElement(String indentation) {
        // Equivalent to passing no model schema version, so no CDMSchemaVersion attribute is
        // written.
        return this.toElement(indentation, null);
    }
    
    /**
     * Returns a String representation of the IDMLManagedElement as an element. The element
     * includes the XML representation of the attributes.
     * @param indentation Is the whitespace necessary to indent the XML text.
     * @param modelSchemaVersion The version of the CDM model schema that can alternatively be set.
     * @return A String representing an element in the IDML while respecting the necessary XML 
     *         rules and format.
     */
    public String toElement(String indentation, String modelSchemaVersion) {
        StringBuffer out = new StringBuffer();
        String xmlType = XMLUtilities.escapeXmlCharacters(this.type);
        
        out.append(indentation).append("<").append(xmlType);
        // Every attribute is followed by a space, so the tag ends with a space before ">". For
        // example, type "cdm:a.B" and id "x1" with nothing else set give <cdm:a.B id="x1" >.
        out.append(" id=\"").
            append(XMLUtilities.escapeXmlCharacters(this.id)).append("\" ");
        if (this.superior != null) {
            out.append("superior=\"").
                append(XMLUtilities.escapeXmlCharacters(this.superior)).append("\" ");
        }
        // Each optional attribute below is written only when it is non-null.
        if (modelSchemaVersion != null) {
            out.append("CDMSchemaVersion=\"").
            append(XMLUtilities.escapeXmlCharacters(modelSchemaVersion)).append("\" ");            
        }
        if (this.sourceToken != null) {
        	out.append("sourceToken=\"").
            append(XMLUtilities.escapeXmlCharacters(this.sourceToken)).append("\" ");                    	
        }
        if (this.sourceContactInfo != null) {
        	out.append("sourceContactInfo=\"").
            append(XMLUtilities.escapeXmlCharacters(this.sourceContactInfo)).append("\" ");            
        }
        // The start tag ends with a newline and each attribute gets its own line. The closing tag
        // has no trailing newline; the caller adds it.
        out.append(">\n");
            
        Iterator it = this.attributes.iterator();
        // Attributes get the same indentation string, and IDMLAttribute deepens it by one level
        // when it is non-empty.
        while (it.hasNext()) {
            ((IDMLAttribute) it.next()).toElement(indentation, out);
            out.append("\n");
        }
        out.append(indentation).append("</").append(xmlType).append(">");
        return out.toString();
    }
}
