/*
 * Reads a whole stream into memory, either as one string in the given charset or as lines. Neither
 * method closes the stream, so that stays the caller's job.
 */
package com.cyvotia.app734538.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class IOUtils {
	public static String read( InputStream in , String charset ) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while( ( n = in.read( buffer ) ) != -1 ) {
			out.write( buffer , 0 , n );
		}
		// Decoding waits until the end, so a multibyte character split across two 4096-byte reads
		// still decodes whole.
		return out.toString( charset );
	}

	public static String[] readLines( InputStream in ) throws IOException {
		// This reader uses the platform default charset, unlike read, which takes one.
		BufferedReader reader = new BufferedReader( new InputStreamReader( in ) );
		List<String> lines = new ArrayList<String>();
		String line;
		while( ( line = reader.readLine() ) != null ) {
			lines.add( line );
		}
		return lines.toArray( new String[lines.size()] );
	}
}
