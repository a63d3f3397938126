package com.ibm.dl.production;

import java.util.List;

/**
 * The source element of an IDMLBook.
 */
public class IDMLManagementSoftwareSystem extends IDMLManagedElement {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5724-M19\n(C)Copyright Sample Vendor Inc. 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
     
    /** Defines the type of the ManagementSoftwareSystem.*/
    public static String CDM_MSS_CLASSNAME =
        "cdm:process.ManagementSoftwareSystem";

    /**
     * Creates a ManagementSoftwareSystem ManagedElement with a list of attributes.
     * @param id The instanceId of the ManagementSoftwareSystem.
     * @param attributes A List of IDMLAttributes belonging to the ManagementSoftwareSystem.
     */
    public IDMLManagementSoftwareSystem(String id, List attributes) {
        // The type is always CDM_MSS_CLASSNAME, read at construction. The superior is null, so no
        // superior attribute is written. The attribute list must not be null.
        super(IDMLManagementSoftwareSystem.CDM_MSS_CLASSNAME, id, null, attributes);
    }
    
    /**
     * Creates a ManagementSoftwareSystem with no attributes.
     * @param id The instanceId of the ManagementSoftwareSystem.
     */
    public IDMLManagementSoftwareSystem(String id) {
        // With no attributes, the source element is written with only its id and any optional
        // metadata set later.
        super(IDMLManagementSoftwareSystem.CDM_MSS_CLASSNAME, id);
    }
}
