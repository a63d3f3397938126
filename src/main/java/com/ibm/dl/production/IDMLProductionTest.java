/*
 * Builds one sample IDML book and writes it to a file. A management-software-system root element,
 * filled with its attributes, is passed to IDMLBook.create. The book's name becomes the file name,
 * and a FileChannelBookWriter over that file's channel receives the output. The book is then
 * filled through a chained sequence: book, operation set and create operation are each opened and
 * later closed, with managed elements added inside the create operation. Errors are only printed,
 * so the program ends normally even when nothing was written.
 */
package com.ibm.dl.production;

import com.ibm.dl.production.utils.FileChannelBookWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Timestamp;

/**
 * Basic tests for IDML production classes.
 * A set of tests to try and validate IDML production java classes.
  */
public class IDMLProductionTest {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-M19\n(C)Copyright Acme Corporation 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    
    /**
     * The arguments are ignored; everything the book contains is fixed in this method.
     */
    public static void main(String[] arguments) {

        // Starts as null so the finally block can tell whether the stream was ever opened; if the
        // constructor below throws, it stays null and nothing is closed.
        FileOutputStream fileOutputStream = null;
        try {
            
            //-------------------------------------------------------------------------
            // Try ManagementSoftwareSystem Element, as root Element...
            //-------------------------------------------------------------------------
            String rootElementID = "XYZGPS.gps.vendorhost.example";
            IDMLManagementSoftwareSystem root = new IDMLManagementSoftwareSystem(rootElementID);
            root.addAttribute(new IDMLAttribute("cdm:Name", "ibm-cdm:///CDM-ManagementSoftwareSystem/Hostname=gps.vendorhost.example,Feature=XYZGPS"));
            root.addAttribute(new IDMLAttribute("cdm:Label", "XYZ Corp. GPS management system"));
            root.addAttribute(new IDMLAttribute("cdm:Version", "0.1 Beta"));
            root.addAttribute(new IDMLAttribute("cdm:Description", "XYZ Corp. \ufffd we find computers anywhere !"));
            root.addAttribute(new IDMLAttribute("cdm:ActualClass", "CAFEBABE"));
            root.addAttribute(new IDMLAttribute("cdm:ContactInfo", "contact@vendorhost.example"));
            root.addAttribute(new IDMLAttribute("cdm:ManagementSoftwareSystemType", "release"));
            root.addAttribute(new IDMLAttribute("cdm:NameGuid", "1BABE2CA75"));

            IDMLBook idmlBook = IDMLBook.create(root, new Timestamp(System.currentTimeMillis()));
            idmlBook.setIndent(true); 
            String bookId = idmlBook.getBookName();
            // The directory must already exist, or FileNotFoundException is thrown, caught below,
            // and no book is written.
            fileOutputStream = new FileOutputStream("C:/dev/src/idml/books/"+bookId);
            // The writer encodes with FileChannelBookWriter's current charset, UTF-8 unless
            // setCharSet changed it, and writes at the channel's position, which is 0 for this
            // newly created file.
            FileChannel fileChannel = fileOutputStream.getChannel();
            // The closes follow the opens in reverse order: closeOperation ends the create
            // operation before closeOperationSet ends set "1". The two managed elements get ids
            // "100" and "101".
            idmlBook.openBook(FileChannelBookWriter.create(fileChannel))
                    .openOperationSet("1")
                        .openCreateOperation(new Timestamp(System.currentTimeMillis()))
                            .addManagedElement(new IDMLManagedElement("cdm:Machine", "100")
                                               .addAttribute("cdm:Manufacturer", "Acme")
                                               .addAttribute("cdm:SerialNumber", "12:23'18''.327932-RDUW-X7A1") 
                                               .addAttribute("cdm:Description", "1 Sample Street, Exampletown")
                                               .addAttribute("cdm:NameGuid", "407A5431"))
                            .addManagedElement(new IDMLManagedElement("cdm:ComputerSystem", "101")
                                               .addAttribute("cdm:PrimaryMACAddress", "2407BABE"))
                        .closeOperation()
                    .closeOperationSet();
            // The book must be closed before the stream, which the finally below closes, because
            // the writer holds this stream's channel and cannot write once it is closed.
            idmlBook.closeBook();

        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it has to be caught before
            // the IOException clause, or the compiler rejects this later catch as unreachable.
            e.printStackTrace();
        } catch (IDMLInvalidOperationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream, and its channel, also when the book could not be written.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A failure to close is only printed, so main still returns normally.
                    e.printStackTrace();
                }
            }
        }
        

        
    }
    
    


}
