package com.ibm.dl.production;

/**
 * Base class of the exceptions thrown while producing IDML books.
 */
public class IDMLProductionException extends Exception {
    /**
     * Both IDMLInvalidOperationException and IDMLFileRenameException extend this checked class, so
     * a single catch handles either.
     */
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5724-M19\n(C)Copyright Sample Vendor Inc. 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
}
