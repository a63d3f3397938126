package com.ibm.dl.core;

/**
 * The base class for all Discovery Library Exceptions.
 */
public class DiscoveryLibraryException extends Exception {

	private final static String COPYRIGHT = IDLConstants.DL_COPYRIGHT;

	private static final String CLASS_NAME = DiscoveryLibraryException.class.getName();

	/**
	 * Constructs a new instance with no description message.
	 */
	public DiscoveryLibraryException() {
		super();
	}

	/**
	 * Constructs a new instance with the specified message.
	 * 
	 * @param message
	 *            the description of this exception
	 */
	public DiscoveryLibraryException(String message) {
		// The message is what getMessage() returns; neither constructor takes a cause, so any
		// underlying exception must be reported separately.
		super(message);
	}

}
