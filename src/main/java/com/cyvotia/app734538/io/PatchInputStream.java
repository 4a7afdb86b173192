/*
 * skip keeps calling the wrapped skip until n bytes are consumed. It returns fewer only at end of
 * stream, and 0 when n is zero or negative.
 */
package com.cyvotia.app734538.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * skip(n) skips n bytes unless the stream ends first, even where the wrapped skip returns 0.
 */
public class PatchInputStream extends FilterInputStream {
	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long s = in.skip(n - skipped);
			if (s == 0) {
				// A zero skip is told apart from the end by reading one byte: -1 stops the loop,
				// and any byte counts as one skipped.
				if (in.read() < 0) {
					break;
				}
				s = 1;
			}
			skipped += s;
		}
		return skipped;
	}
}
