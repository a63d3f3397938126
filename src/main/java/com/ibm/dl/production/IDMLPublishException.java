package com.ibm.dl.production;

/**
 * Thrown when an exeception occurs within the production library.
  */
public class IDMLPublishException extends IDMLProductionException {

    /**
     * This exception declares no members of its own beyond the licence text constant.
     */
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-M19\n(C)Copyright Acme Corporation 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

    
    
}
