/*
 * Holds a result code, an opened stream, and its length (-1 when unknown).
 */
package com.cyvotia.app734538.net;

import java.io.InputStream;

public class GetResult
{
	public int result;
	public InputStream stream;
	public long totalBytes = -1L;
}
