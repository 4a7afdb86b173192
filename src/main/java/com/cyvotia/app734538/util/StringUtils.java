/*
 * Checks strings for null or blank text; isNull also accepts the literal text null, ignoring
 * whitespace around it.
 */
package com.cyvotia.app734538.util;

public final class StringUtils {
	/**
	 * True for null or blank text.
	 */
	public static boolean isEmpty( String s ) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Also true for the text "null".
	 */
	public static boolean isNull( String s ) {
		return isEmpty( s ) || s.trim().equals( "null" );
	}
}
