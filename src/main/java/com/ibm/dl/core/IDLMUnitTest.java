package com.ibm.dl.core;

import java.io.File;
import java.net.URL;
import java.util.Properties;

/**
 * Provides access to some properties needed for unit testing.
 * 
 */
public class IDLMUnitTest {

	private final static String COPYRIGHT = IDLConstants.DL_COPYRIGHT;

	private static final String CLASS_NAME = "IDMLUnitTest";
	/**
	 * Static fields initialize in textual order. This call loads the properties, and then the
	 * properties_ initializer below resets them to null, so the file is read again on first use.
	 * DEBUG is still false during this call, so the lookup prints nothing.
	 */
	private static final boolean DEBUG = getDebugMode(CLASS_NAME);

	private static Properties properties_ = null;

	private static final String CLASSNAME = "IDMLUnitTest";

	/**
	 * The constructor is private because the class offers only static lookups.
	 */
	private IDLMUnitTest() {
	}

	public static boolean getDebugMode(String className) {
		return getBooleanProperty(className);
	}

	/**
	 * Return true if and only if the named property is set to "true" (ignoring
	 * case), any other case returning false.
	 * 
	 * @param key
	 *            the name of the property
	 * @return the boolean value of the property
	 */
	public static boolean getBooleanProperty(String key) {
		boolean result = false;
		if (loadProperties() != null) {
			// Boolean(String) yields true only for "true" in any case. A missing key (null), "yes"
			// or "1" all give false.
			result = new Boolean(properties_.getProperty(key)).booleanValue();
		}
		if (DEBUG) {
			System.out.println(CLASSNAME + ".getBooleanProperty(" + key + ") returning " + result);
		}
		return result;
	}

	/**
	 * Return the boolean value of the named property, or defaultValue if the
	 * property is not set to "true" or "false" (ignoring case).
	 * 
	 * @param key
	 *            the name of the property
	 * @param defaultValue
	 *            the value to return if the property is not a valid boolean
	 * @return the boolean value of the property or defaultValue
	 */
	public static boolean getBooleanProperty(String key, boolean defaultValue) {
		boolean result = defaultValue;
		if (loadProperties() != null) {
			String property = properties_.getProperty(key);
			// Any value other than true or false, including a missing key, leaves the default in
			// place.
			if (null != property && (property.equalsIgnoreCase("true") || property.equalsIgnoreCase("false"))) {
				result = new Boolean(property).booleanValue();
			}
		}
		if (DEBUG) {
			System.out.println(CLASSNAME + ".getBooleanProperty(" + key + ", " + defaultValue + ") returning "
					+ result);
		}
		return result;
	}

	/**
	 * Return the integer value of the named property, or -1 if it could not be
	 * represented as an integer value.
	 * 
	 * @param key
	 *            the name of the property
	 * @return -1 if the property cannot be represented as an integer value
	 */
	public static int getIntProperty(String key) {
		int result = -1;
		if (loadProperties() != null) {
			try {
				// A missing key also ends up here, because parsing null throws
				// NumberFormatException. A stored "-1" therefore cannot be told apart from an
				// absent or malformed value.
				result = new Integer(properties_.getProperty(key)).intValue();
			} catch (NumberFormatException e) {
				// keep -1
			}
		}
		if (DEBUG) {
			System.out.println(CLASSNAME + ".getIntProperty(" + key + ") returning " + result);
		}
		return result;
	}

	/**
	 * Return the integer value of the named property, or defaultValue if it
	 * could not be represented as an integer value.
	 * 
	 * @param key
	 *            the name of the property
	 * @param defaultValue
	 *            the value to return if the property is not a valid integer
	 * @return defaultValue if the property cannot be represented as an integer
	 *         value
	 */
	public static int getIntProperty(String key, int defaultValue) {
		int result = defaultValue;
		if (loadProperties() != null) {
			String property = properties_.getProperty(key);
			try {
				// A null property also throws NumberFormatException, so an absent key returns
				// defaultValue.
				result = new Integer(property).intValue();
			} catch (NumberFormatException e) {
				if (DEBUG) {
					System.out.println(CLASSNAME + ".getIntProperty(" + key + ", " + defaultValue
							+ ") caught a NumberFormatException from returned value of: " + property);
				}
			}
		}
		if (DEBUG) {
			System.out.println(CLASSNAME + ".getIntProperty(" + key + ", " + defaultValue + ") returning " + result);
		}
		return result;
	}

	/**
	 * Return a string which is the value of the named property or null if the
	 * property is not set.
	 * 
	 * @param key
	 *            the name of the property
	 * @return the value of the property, or null
	 */
	public static String getStringProperty(String key) {
		String result = null;
		if (loadProperties() != null) {
			result = properties_.getProperty(key);
		}
		if (DEBUG) {
			System.out.println(CLASSNAME + ".getStringProperty(" + key + ") returning " + result);
		}
		return result;
	}

	/**
	 * Return the value of the named property, or defaultValue if the property
	 * is not set.
	 * 
	 * @param key
	 *            the name of the property
	 * @param defaultValue
	 *            the value to return if the property is not set
	 * @return the value of the property or defaultValue
	 */
	public static String getStringProperty(String key, String defaultValue) {
		String result = defaultValue;
		if (loadProperties() != null) {
			String property = properties_.getProperty(key);
			// Only an absent key falls back to the default. An empty value is returned as it is.
			result = (null == property ? defaultValue : property);
		}
		if (DEBUG) {
			System.out.println(CLASSNAME + ".getStringProperty(" + key + ", " + defaultValue + ") returning " + result);
		}
		return result;
	}

	/**
	 * Load the properties from the file discoveryLibrary.properties in the root
	 * directory, once. If the file cannot be read the properties stay empty.
	 * 
	 * @return the loaded properties
	 */
	private static Properties loadProperties() {
		if (properties_ == null) {
			try {
				// The object is assigned before loading, so a failed load still leaves an empty,
				// non-null Properties. The getters' null checks then always pass, and the file is
				// never tried again.
				properties_ = new Properties();
				URL url = new URL("file", "localhost", File.separator+"discoveryLibrary.properties");
				java.io.InputStream in = url.openStream();
				try {
					properties_.load(in);
				} finally {
					in.close();
				}
			} catch (Throwable e) {
				// no property file
			}
		}
		return properties_;
	}
}
