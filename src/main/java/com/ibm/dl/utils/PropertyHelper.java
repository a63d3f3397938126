package com.ibm.dl.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyHelper {
	
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-M19\n(C)Copyright Acme Corporation 2006.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public PropertyHelper (){
	}
	
	/**
	 *  Stores a single property into a properties file, optionally
	 *  Base 64 encoding its value.
	 * @param pPropertiesFileName - String
	 * @param pProperty - String 
	 * @param pValue - String
	 * @param pEncode - whether the value is Base 64 encoded
	 * @throws IOException If the file cannot be read or written.
	 */
	public void encrypt(String pPropertiesFileName, String pProperty, String pValue, boolean pEncode) throws IOException {
		try {
			// The file must already exist. Any failure is printed by the outer catch and thrown
			// on; nothing is stored.
			FileInputStream in = new FileInputStream(pPropertiesFileName);
			Properties props = new java.util.Properties();
			try {
				props.load(in);
			} finally {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (pEncode) {
				props.setProperty(pProperty, Base64Codec.encode(pValue));
			} else {
				props.setProperty(pProperty, pValue);
			}

			// The whole file is rewritten from the loaded properties, so its original comments and
			// ordering are lost. store also writes a timestamp comment line.
			FileOutputStream out = new FileOutputStream(pPropertiesFileName);
			try {
				props.store(out, null);
			} finally {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			System.err.println(ex);
			throw ex;
		}
	}
	
	public static void main (String args[]) throws IOException {
		PropertyHelper p = new PropertyHelper();
		// main expects at least four arguments; with fewer, this line throws
		// ArrayIndexOutOfBoundsException.
		boolean isAppSpecific = (args[3].equals("0"));
		// Passing false means the value is stored as given, not Base64 encoded.
		p.encrypt(args[0], args[1], args[2], false);
	}
}
