/*
 * Receives progress from stream reads and writes: each call gives the chunk's byte count and the
 * running total.
 */
package com.cyvotia.app734538.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface IIOCallback
{
	void onBytesRead(InputStream inputStream, int numberOfBytesRead, long totalNumberOfBytesRead);

	void onBytesWritten(OutputStream outputStream, int numberOfBytesWritten, long totalNumberOfBytesWritten);
}
