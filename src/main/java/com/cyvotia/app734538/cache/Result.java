/*
 * Result codes for cache and load operations, packed into ints. A category bit in the high byte
 * marks success or failure, and a detail pattern sits in the low bits. Callers test the category
 * with MASK. Two maps turn a code into a localized description or into its constant name for
 * logging.
 */
package com.cyvotia.app734538.cache;

import android.content.Context;

import com.cyvotia.app734538.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Operation result status.
 *
 */
public final class Result {
	/**
	 * Covers both category bits, so (code & MASK) == SUCCESS tests for success, as AsyncTTLCache
	 * does; for example, RESULT_SUCCESS_CACHE 0x01000010 & 0x11000000 gives 0x01000000.
	 */
	public static final int MASK = 0x11000000;

	public static final int SUCCESS = 0x01000000;
	public static final int RESULT_FAIL = 0x10000000;

	/**
	 * Masked, this gives 0x01000000, the same as SUCCESS, so a mask test counts RESULT_NEW as a
	 * success.
	 */
	public static final int RESULT_NEW = 0x01111111;

	public static final int RESULT_SUCCESS = SUCCESS | 0x01;
	public static final int RESULT_SUCCESS_CACHE = SUCCESS | 0x10;
    public static final int RESULT_SUCCESS_FILE = SUCCESS | 0x11;
	public static final int RESULT_SUCCESS_EXPIRED = SUCCESS | 0x100;
	
	public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL | 0x101;
    public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL | 0x1;
	public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL | 0x10;
    public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL | 0x11;
    /**
     * The detail patterns reuse bit positions: BAD_FEED is 0x10000111 and INTERNAL_ERROR is
     * 0x10001011, and both contain NOT_FOUND's 0x1. Codes must therefore be compared whole, not
     * tested bit by bit. All the fail values are distinct, so neither map collides.
     */
    public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL | 0x100 | 0x10 | 0x1;
	public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL | 0x1000 | 0x100 | 0x10;

	public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL | 0x1000;
	public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL | 0x1000 | 0x1;

	public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL | 0x1000 | 0x10;
	public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL | 0x100;
	public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL | 0x1000 | 0x10 | 0x1;

    /**
     * Maps a fail code to a string resource id. Only fail codes have entries here.
     */
    private static final Map<Integer, Integer> resultDescriptions;
	/**
	 * Maps a code to its constant name. RESULT_SUCCESS_EXPIRED has no entry, so decode returns
	 * null for it.
	 */
	private static Map<Integer, String> decoded;

	static
	{
        resultDescriptions = new TreeMap<Integer, Integer>();
        resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
        resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
        resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
        resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
        resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
        resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
        resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
        resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
        resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
        resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
        resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);

        decoded = new TreeMap<Integer, String>();
		decoded.put(RESULT_FAIL, "FAIL");
		decoded.put(SUCCESS, "SUCCESS");
        decoded.put(RESULT_NEW, "RESULT_NEW");
        decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
        decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
        decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
        decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
        decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
        decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
        decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
        decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
        decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
        decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
        decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
        decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
        decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
        decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
	}
	
	public static final String decode(int errorCode) {
		// This is an exact lookup, so any code not listed, including an OR of two codes, returns
		// null.
		return decoded.get(errorCode);
	}
	public static final void debugPrint()
	{
		// Because decoded is a TreeMap, the codes print in ascending numeric order.
		Set<Integer> keys = decoded.keySet();
		for (Integer integer : keys)
		{
			System.out.println(decoded.get(integer) + "\t\t" + integer);
		}
	}

    public static final String getResultDescription(Context context, int errorCode)
    {
        // The localized string is preferred, then the constant name, then null.
        // RESULT_SUCCESS_CACHE has no resource, so this returns "RESULT_SUCCESS_CACHE".
        Integer ident = resultDescriptions.get(errorCode);
        if (ident != null)
            return context.getString(resultDescriptions.get(errorCode));
        else
            return decode(errorCode);
    }
}
