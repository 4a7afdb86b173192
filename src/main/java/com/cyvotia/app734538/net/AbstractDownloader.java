/*
 * Turns a subclass's opened stream into bytes written to a caller's OutputStream. The public get
 * asks the abstract get for a GetResult. Only when that code is in the success class does
 * processStream copy the stream, reporting progress through the callback and enforcing the size
 * cap. The cap and buffer size are per-instance settings read during the copy, so they must be set
 * before a download starts.
 */
package com.cyvotia.app734538.net;

import android.content.Context;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.IMessageCallback;
import com.cyvotia.app734538.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements IDownloader
{
	/**
	 * Download cap in bytes, 5 * 1024 * 1024; zero or below turns the check off.
	 */
	private long maxDataSizeBytes = 5242880L;
	/**
	 * Used both as the BufferedInputStream size and as the copy array length.
	 */
	private int bufferSize = (4 * 1024);
	
	private final NumberFormat numberFormat = new DecimalFormat("##0");
	private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");
	
	protected Context context;
	
	public AbstractDownloader(Context context)
	{
		this.context = context;
	}
	
	@Override
	public abstract GetResult get(String path, IMessageCallback progress);
	
	/**
	 * Returns a result code. The opened stream is always closed here, whatever the outcome, and an
	 * IOException while copying becomes RESULT_FAIL_IO_ERROR.
	 */
	public final int get(String path, OutputStream output, IMessageCallback messageCallback)
	{
		GetResult getResult;
		
		int result;
		
		InputStream input = null;
		
		try
		{
			// Only the success class (SUCCESS set, RESULT_FAIL clear) gets its stream copied.
			// Any other code is returned unchanged.
			getResult = get(path, messageCallback);

			// Success class of result codes
			if ((getResult.result & Result.MASK) == Result.SUCCESS)
			{
				// Kept in input so the finally block closes it even if copying throws.
				input = getResult.stream;
				
				if (messageCallback != null)
				{
					messageCallback.onMessage(context.getString(R.string.net_downloading));
				}
				
				result = processStream(input, output, getResult, messageCallback);
			}
			else
			{
				if (messageCallback != null)
				{
					messageCallback.onMessage(context.getString(R.string.net_error));
				}
				
				result = getResult.result;
			}
		}
		catch (IOException e)
		{
			ErrorHandler.handleException(e);
			
			// Covers read, write and flush failures in processStream.
			result = Result.RESULT_FAIL_IO_ERROR;
		}
		finally
		{
			if (input != null)
			{
				try		{ input.close(); }
				catch (IOException e)
				{
					ErrorHandler.handleException(e);
				}
			}
		}
		return result;
	}
	
	/**
	 * The result is RESULT_SUCCESS unless the cap is exceeded.
	 */
	private int processStream(InputStream input, OutputStream output, GetResult getResult, IMessageCallback messageCallback) throws IOException
	{
		int result = Result.RESULT_SUCCESS;
		
		input = new BufferedInputStream(input, bufferSize);
		
		byte[] buffer = new byte[bufferSize];
		
		int read = 0;
		
		long totalRead = 0L;
		
		long contentLength = getResult.totalBytes;
		
		do
		{
			// read returns -1 only at end of stream, which ends the loop; a 0 read writes nothing
			// and loops again.
			read = input.read(buffer, 0, buffer.length);
			
			if (read > 0)
			{
				LogSystem.getLogger().debug("Read [" + read + "] bytes");
				
				totalRead += read;
				
				if (messageCallback != null)
				{
					if (contentLength > 0L)
					{
						// For example, 2048 of 8192 bytes formats as 25, so the message ends
						// "25%".
						messageCallback.onMessage(getProgressMessage(contentLength, totalRead));
					}
					else
					{
						// Without a known length, the kilobytes read so far are shown; for
						// example, 3072 bytes gives "3KB".
						messageCallback.onMessage(getBytesMessage(totalRead));
					}
				}
				
				// Data exceeds the size limit
				if (maxDataSizeBytes > 0L && totalRead > maxDataSizeBytes)
				{
					// The chunk that crosses the cap is not written, but earlier chunks already
					// are, so the output holds a partial body on this failure.
					result = Result.RESULT_FAIL_DATA_TOO_LARGE;
					
					break;
				}
				
				LogSystem.getLogger().debug("Writing [" + read + "] bytes");
				
				output.write(buffer, 0, read);
			}
		}
		while (read >= 0);
		
		// Runs on the size-cap exit too, pushing out the chunks written before it.
		output.flush();
		
		return result;
	}
	
	private final String getProgressMessage(long contentLength, long totalRead)
	{
		return this.context.getString(R.string.net_downloading) + this.numberFormat.format((float) totalRead / (float) contentLength * 100.0f) + "%";
	}

	private final String getBytesMessage(long totalRead)
	{
		return this.context.getString(R.string.net_downloading) + bytesFormat.format((float) totalRead / 1024f);
	}
	
	public final long getMaxDataSizeBytes()
	{
		return maxDataSizeBytes;
	}

	public final void setMaxDataSizeBytes(long maxDataSizeBytes)
	{
		this.maxDataSizeBytes = maxDataSizeBytes;
	}

	public final int getBufferSize()
	{
		return bufferSize;
	}

	public final void setBufferSize(int bufferSize)
	{
		this.bufferSize = bufferSize;
	}
}
