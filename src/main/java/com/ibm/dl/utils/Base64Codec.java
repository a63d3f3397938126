package com.ibm.dl.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base 64 encoding of property values, handed on to java.util.Base64.
 */
public class Base64Codec {

	/**
	 * Encodes a value in standard Base 64.
	 * @param value - the String to encode
	 * @return the Base 64 encoding of the value's UTF-8 bytes
	 */
	public static String encode(String value) {
		return java.util.Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}
}
