/*
 * Thin wrappers over the basic encoder and decoder of java.util.Base64. decode throws
 * IllegalArgumentException on text outside the alphabet, and decodeAsString uses the platform
 * default charset.
 */
package com.cyvotia.app734538.util;

/**
 * Standard alphabet with padding and no line breaks.
 */
public final class Base64 {
	public static String encodeBytes( byte[] source ) {
		return java.util.Base64.getEncoder().encodeToString( source );
	}

	public static byte[] encodeBytesToBytes( byte[] source ) {
		return java.util.Base64.getEncoder().encode( source );
	}

	public static byte[] decode( String s ) {
		return java.util.Base64.getDecoder().decode( s );
	}

	public static String decodeAsString( String s ) {
		return new String( decode( s ) );
	}
}
