package com.ibm.dl.production;

/**
 * This exception conveys that the renaming of a book file failed.
 */
public class IDMLFileRenameException extends IDMLProductionException {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5724-M19\n(C)Copyright Sample Vendor Inc. 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
    
    /**
     * Thrown by renameBook for a null name, a name without ".partial" after its first character,
     * or a file that does not exist.
     */
    public IDMLFileRenameException() {
		super();
	}
}
