package com.ibm.dl.production;

/**
 * An IDMLInvalidOperationException occurs if the operation tried by a client
 * in an interface is illegal within the current state of the class.
 */
public class IDMLInvalidOperationException extends IDMLProductionException {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5724-M19\n(C)Copyright Sample Vendor Inc. 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

    
    
    /**
     * Carries no message; the type alone signals that an IDMLBook method was called in a state
     * that does not allow it.
     */
    public IDMLInvalidOperationException() {
        super();
    }
}
